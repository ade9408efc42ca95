/*
 * Click handler that stores the "imperialWeight" preference as true at once, unlike the distance
 * choice, which waits for the save button.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class ImperialWeightListener implements View.OnClickListener {
	
	final PreferencesActivity activity;

	ImperialWeightListener(PreferencesActivity a) {
		activity = a;
	}	

	public void onClick(View v) {
		AppUtils.setBooleanPreference(v.getContext(), "imperialWeight", true);
	}
}
