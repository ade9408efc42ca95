/*
 * Handles a click by calling openHelp on the CaloriesOutActivity it holds; the clicked view is
 * ignored.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class PauseClickListener implements View.OnClickListener{

    final CaloriesOutActivity activity;

    PauseClickListener(CaloriesOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openHelp();
    }
}
