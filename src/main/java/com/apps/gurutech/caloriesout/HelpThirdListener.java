/*
 * Opens the FAQ page through the help activity when the view is clicked.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class HelpThirdListener implements View.OnClickListener {
    final HelpActivity activity;

    HelpThirdListener(HelpActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {    
        activity.openFaq();
    }
}
