/*
 * Dialog button handler that cancels the dialog its button belongs to, whichever button was
 * pressed.
 */
package com.apps.gurutech.caloriesout;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener
{
	final MainReportActivity activity;
	DialogCancelListener(MainReportActivity m) { activity = m; }

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
