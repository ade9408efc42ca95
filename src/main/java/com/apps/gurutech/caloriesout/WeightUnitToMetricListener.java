/*
 * Click handler that switches the weight field to pounds: while metricWeight is true it converts
 * any entered kilograms with AppUtils.kgToLb and sets metricWeight false, so repeat clicks do
 * nothing.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class WeightUnitToMetricListener implements View.OnClickListener {
	
	final SetupPreferencesActivity activity;

	WeightUnitToMetricListener(SetupPreferencesActivity a) {
		activity = a;
	}	

	public void onClick(View v) {
		if (activity.metricWeight) {
			if (activity.weightField.getText().toString()
					.isEmpty() == false) {
			int weight = Integer.parseInt(activity.weightField
					.getText().toString());
			activity.weightField.setText(String
					.valueOf(AppUtils.kgToLb(weight)));
		}		
			activity.metricWeight = false;
		}
	}
}
