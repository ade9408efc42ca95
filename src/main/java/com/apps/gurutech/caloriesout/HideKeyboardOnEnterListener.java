/*
 * Editor action handler that hides the soft keyboard when an Enter key event arrives and returns
 * true to consume it.
 */
package com.apps.gurutech.caloriesout;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class HideKeyboardOnEnterListener implements TextView.OnEditorActionListener {
	
	final SetupPreferencesActivity activity;

	HideKeyboardOnEnterListener(SetupPreferencesActivity a) {
		activity = a;
	}
	
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// IME action buttons arrive with a null event, so they fall through and return false,
		// which lets the editor's default handling run.
		if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			InputMethodManager in = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			in.hideSoftInputFromWindow(activity
					.getWindow().getCurrentFocus().getWindowToken(),
					0);
			handled = true;
		} 
		return handled;
	}

}
