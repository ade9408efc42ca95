/*
 * Click handler that stores the "imperialWeight" preference as false at once, without waiting for
 * the save button.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class MetricWeightListener implements View.OnClickListener {
	
	final PreferencesActivity activity;

	MetricWeightListener(PreferencesActivity a) {
		activity = a;
	}	
		
	public void onClick(View v) {
		AppUtils.setBooleanPreference(v.getContext(), "imperialWeight", false);		
	}
}
