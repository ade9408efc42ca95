/*
 * Handles a click by calling openTools on the CaloriesOutActivity it holds, whichever view was
 * clicked.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class StartClickListener implements View.OnClickListener{

    final CaloriesOutActivity activity;

    StartClickListener(CaloriesOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openTools();
    }

}
