/*
 * Closes the answer screen of the help section when the view is clicked.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class HelpAnswerCloseListener implements View.OnClickListener {
    final HelpAnswerActivity activity;

    HelpAnswerCloseListener(HelpAnswerActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
