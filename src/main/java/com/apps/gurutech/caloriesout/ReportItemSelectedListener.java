/*
 * Keeps the report's spinner choice in step with the chart: each selection stores the position and
 * the item's text on the report, then redraws the chart.
 */
package com.apps.gurutech.caloriesout;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

public class ReportItemSelectedListener implements AdapterView.OnItemSelectedListener {
    ArrayAdapter adapter;
    Activity parentActivity;
    final TargetReportActivity report;

    /**
     * The parent activity and adapter are stored but are not read by either callback.
     */
    public ReportItemSelectedListener(TargetReportActivity reportObj, Activity sendingParent, ArrayAdapter sendingAdapter) {
        this.report = reportObj;
        this.parentActivity = sendingParent;
        this.adapter = sendingAdapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
        // Both fields are set before drawChart so the redraw uses the new selection.
        this.report.spinnerPosition = position;
        this.report.spinnerSelection = parent.getItemAtPosition(position).toString();
        this.report.drawChart();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
