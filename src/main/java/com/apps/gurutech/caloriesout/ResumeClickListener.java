/*
 * Handles a click by calling openSettings on the CaloriesOutActivity it holds, whichever view was
 * clicked.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class ResumeClickListener implements View.OnClickListener{

    final CaloriesOutActivity activity;

    ResumeClickListener(CaloriesOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openSettings();
    }
}
