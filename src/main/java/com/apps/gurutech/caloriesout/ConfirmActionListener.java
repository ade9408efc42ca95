/*
 * Dialog button handler that calls pauseService on the SettingsActivity and then cancels the
 * dialog that raised the click.
 */
package com.apps.gurutech.caloriesout;

import android.content.DialogInterface;

class ConfirmActionListener implements DialogInterface.OnClickListener {
	
	final SettingsActivity activity;

	ConfirmActionListener(SettingsActivity a) {
		activity = a;
	}
	
	public void onClick(DialogInterface dialog, int id) {
		activity.pauseService();
		dialog.cancel();	
	}

}
