/*
 * Click handler that closes the setup preferences screen by calling finish, without storing
 * anything entered there.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class CancelSetupListener implements View.OnClickListener {
	
	final SetupPreferencesActivity activity;

	CancelSetupListener(SetupPreferencesActivity a) {
		activity = a;
	}	

	public void onClick(View v) {
		activity.finish();
	}
}
