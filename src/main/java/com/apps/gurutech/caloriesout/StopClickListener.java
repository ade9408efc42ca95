/*
 * Handles a click by calling openMainReport on the CaloriesOutActivity it holds, whichever view
 * was clicked.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class StopClickListener implements View.OnClickListener{

    final CaloriesOutActivity activity;

    StopClickListener(CaloriesOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openMainReport();
    }
}
