/*
 * Click handler that only sets imperialDistance on the preferences screen; nothing is stored until
 * SavePreferencesListener writes it.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class ImperialDistanceListener implements View.OnClickListener {
	
	final PreferencesActivity activity;

	ImperialDistanceListener(PreferencesActivity a) {
		activity = a;
	}	
	
	public void onClick(View v) {
		activity.imperialDistance = true;
	}
}
