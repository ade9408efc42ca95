/*
 * Dialog button handler that resets the session while ManualActivity.running is true and otherwise
 * finishes the activity, cancelling the dialog in both cases.
 */
package com.apps.gurutech.caloriesout;

import android.content.DialogInterface;

class StopOrExitListener implements DialogInterface.OnClickListener {
	
	final ManualActivity activity;

	StopOrExitListener(ManualActivity a) {
		activity = a;
	}	
		
	public void onClick(DialogInterface dialog, int id) {
		if (ManualActivity.running) {
			activity.resetSession();
		} else {
			activity.finish();
		}
		dialog.cancel();	
	}

}
