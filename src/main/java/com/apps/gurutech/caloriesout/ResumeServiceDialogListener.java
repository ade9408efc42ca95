/*
 * Dialog button handler that updates the row held in selectedView, setting its tag text, detail
 * text and a play icon, then calls pauseService and cancels the dialog.
 */
package com.apps.gurutech.caloriesout;

import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.TextView;

class ResumeServiceDialogListener implements DialogInterface.OnClickListener {
	
	final PowerSettingsActivity activity;

	ResumeServiceDialogListener(PowerSettingsActivity a) {
		activity = a;
	}			
		
	public void onClick(DialogInterface dialog, int id) {
		// selectedView has to be set on the activity before this dialog is clicked, because every
		// lookup below reads it.
		TextView title = (TextView) activity.selectedView.findViewById(R.id.tag);
		TextView detail = (TextView) activity.selectedView.findViewById(R.id.text);
		title.setText(AppUtils.PAUSED_TITLE);
		detail.setText(activity.getString(R.string.resumeServiceDetail));
		title.setText(AppUtils.RESUMED_TITLE);
		ImageView img = (ImageView) activity.selectedView.findViewById(R.id.img);
		img.setImageResource(R.drawable.play);
		activity.pauseService();
		dialog.cancel();	
	}

}
