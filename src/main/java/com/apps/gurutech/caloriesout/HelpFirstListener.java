/*
 * Opens the features page through the help activity when the view is clicked.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class HelpFirstListener implements View.OnClickListener {
    final HelpActivity activity;

    HelpFirstListener(HelpActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.openFeatures();
    }
}
