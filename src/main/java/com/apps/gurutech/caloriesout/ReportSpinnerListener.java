/*
 * Selection handler shared by the report screen's two spinners, which it tells apart by view id.
 * The report spinner stores its position and label on MainReportActivity and copies
 * getSpinnerPosition into TargetReportActivity.defaultReportType. The unit spinner stores its
 * position and label and then refreshes the radio buttons.
 */
package com.apps.gurutech.caloriesout;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

public class ReportSpinnerListener implements AdapterView.OnItemSelectedListener {

	Activity hostActivity;
	ArrayAdapter spinnerAdapter;
	final MainReportActivity reportActivity;
	
	public ReportSpinnerListener(MainReportActivity activity, Activity host, ArrayAdapter adapter) {
		reportActivity = activity;
		hostActivity = host;
		spinnerAdapter = adapter;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {		
		switch(parent.getId()) {
		case R.id.reportSpinner:
		reportActivity.spinnerPosition = pos;
		reportActivity.spinnerSelection = parent.getItemAtPosition(pos).toString();
		TargetReportActivity.defaultReportType = reportActivity.getSpinnerPosition();
			break;
		case R.id.unitSpinner:
			// The static initialized flag is cleared by the first unit event after it is set, so
			// that event changes nothing and later selections update the unit.
			if (MainReportActivity.initialized) {
				// Skips the selection event raised on initialization.
				MainReportActivity.initialized = false;
			} else {
				reportActivity.unitPosition = pos;
				reportActivity.unitSelection = parent.getItemAtPosition(pos).toString();
				reportActivity.updateRadioButtons(R.id.unitSpinner);
			}
			break;		
		}		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// do nothing					
	}
}
