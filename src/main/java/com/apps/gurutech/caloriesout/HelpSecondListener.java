/*
 * Opens the how-to page through the help activity when the view is clicked.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class HelpSecondListener implements View.OnClickListener {
    final HelpActivity activity;

    HelpSecondListener(HelpActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.openHowTo();
    }
}
