/*
 * Click handler that closes the ManualActivity by calling its finish method.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	
	final ManualActivity activity;

	FinishClickListener(ManualActivity a) {
		activity = a;
	}	

	public void onClick(View v) {
		activity.finish();
	}

}
