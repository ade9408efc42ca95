/*
 * Click handler that puts string d4 into the static dialogMessage first, then creates dialog 2
 * through createDialog and shows it.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {
	
	final ManualActivity activity;

	ShowDialogClickListener(ManualActivity a) {
		activity = a;
	}	
		
	public void onClick(View v) {
		ManualActivity.dialogMessage = activity.getString(R.string.d4);
		activity.createDialog(2).show();
	}
}
