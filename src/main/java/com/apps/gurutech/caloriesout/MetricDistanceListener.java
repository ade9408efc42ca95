/*
 * Click handler that only clears imperialDistance on the preferences screen;
 * SavePreferencesListener stores it later.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class MetricDistanceListener implements View.OnClickListener {
	
	final PreferencesActivity activity;

	MetricDistanceListener(PreferencesActivity a) {
		activity = a;
	}	
	
	public void onClick(View v) {
		activity.imperialDistance = false;
	}
}
