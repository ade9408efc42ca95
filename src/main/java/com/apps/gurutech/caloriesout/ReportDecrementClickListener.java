/*
 * Steps the report mode back by one through setMode, then redraws the results so the display
 * matches the new mode.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class ReportDecrementClickListener implements View.OnClickListener {
    final TargetReportActivity activity;

    ReportDecrementClickListener(TargetReportActivity reportAct) {
        activity = reportAct;
    }

    @Override
    public void onClick(View v) {
        activity.setMode(activity.reportMode - 1);
        activity.showResults();
    }
}
