/*
 * Dialog button handler that finishes the ManualActivity and then cancels the dialog; the cancel
 * still runs because finish only requests teardown and returns.
 */
package com.apps.gurutech.caloriesout;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
	
	final ManualActivity activity;

	ExitDialogListener(ManualActivity a) {
		activity = a;
	}	
		
	public void onClick(DialogInterface dialog, int id) {
		activity.finish();
		dialog.cancel();	
	}

}
