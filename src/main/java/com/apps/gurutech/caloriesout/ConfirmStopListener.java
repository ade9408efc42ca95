/*
 * Dialog button handler that calls resetSession on the ManualActivity and then cancels the dialog
 * that raised the click.
 */
package com.apps.gurutech.caloriesout;

import android.content.DialogInterface;

class ConfirmStopListener implements DialogInterface.OnClickListener {
	
	final ManualActivity activity;

	ConfirmStopListener(ManualActivity a) {
		activity = a;
	}	
		
	public void onClick(DialogInterface dialog, int id) {
		activity.resetSession();
		dialog.cancel();	
	}

}
