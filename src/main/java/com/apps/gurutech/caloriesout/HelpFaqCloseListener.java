/*
 * Closes the help FAQ screen when the view is clicked, and does nothing else.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class HelpFaqCloseListener implements View.OnClickListener {
    final HelpFAQActivity activity;

    HelpFaqCloseListener(HelpFAQActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
