/*
 * Click handler that restarts tracking by calling startRun on the ManualActivity.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	
	final ManualActivity activity;

	ReloadClickListener(ManualActivity a) {
		activity = a;
	}	

	public void onClick(View v) {
		activity.startRun();
	}

}
