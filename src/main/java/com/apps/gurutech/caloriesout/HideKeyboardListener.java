/*
 * Hides the soft keyboard when the Enter key ends an edit in a text field, reporting the event as
 * handled only in that case.
 */
package com.apps.gurutech.caloriesout;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class HideKeyboardListener implements TextView.OnEditorActionListener{

    final WeightActivity activity;

    HideKeyboardListener(WeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId,
                                  KeyEvent keyEvent) {
        boolean handled = false;
        // Editor actions that arrive without a key event (null) fall through unhandled, so the
        // default editor action still runs.
        if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER){
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getWindow().getCurrentFocus().getWindowToken(), 0);
            handled = true;
        }
        return handled;
    }

}
