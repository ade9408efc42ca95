/*
 * Hides the soft keyboard from the focused window when an editor action arrives with an Enter key
 * event.
 */
package com.apps.gurutech.caloriesout;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class ReportEditorActionListener implements TextView.OnEditorActionListener
{
	final MainReportActivity activity;
	ReportEditorActionListener(MainReportActivity a) {activity = a;}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		boolean handled = false;
		// IME actions without a key event, and all other keys, return false so that the TextView's
		// default action handling still runs.
		if ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
		{
			InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.getWindow().getCurrentFocus().getWindowToken(), 0);
			handled = true;
		}
		return handled;
	}
}
