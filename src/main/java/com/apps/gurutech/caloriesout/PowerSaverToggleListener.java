/*
 * Click handler that flips the stored "powerSavingDisabled" preference and relabels
 * activity.titleText to match the new value.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class PowerSaverToggleListener implements View.OnClickListener {
	
	final PowerSettingsActivity activity;

	PowerSaverToggleListener(PowerSettingsActivity a) {
		activity = a;
	}
	
	public void onClick(View v) {
		// The label follows the new value: a stored true becomes false and shows powerSaverOn, and
		// a stored false becomes true and shows powerSaverOff.
		if (AppUtils.getBooleanPreference(v.getContext(),
				"powerSavingDisabled")) {
			AppUtils.setBooleanPreference(v.getContext(),
					"powerSavingDisabled", false);
			activity.titleText.setText(v.getContext().getString(
					R.string.powerSaverOn));
		} else {
			AppUtils.setBooleanPreference(v.getContext(),
					"powerSavingDisabled", true);
			activity.titleText.setText(v.getContext().getString(
					R.string.powerSaverOff));
		}
	}
}
