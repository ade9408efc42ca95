/*
 * Click handler that writes the in-memory imperialDistance choice to the "imperialDistance"
 * preference and closes the preferences screen.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class SavePreferencesListener implements View.OnClickListener {
	
	final PreferencesActivity activity;

	SavePreferencesListener(PreferencesActivity a) {
		activity = a;
	}	
	
	public void onClick(View v) {
		AppUtils.setBooleanPreference(v.getContext(), "imperialDistance", activity.imperialDistance);
		activity.finish();
	}
}
