/*
 * On click, opens the activity's feet-and-inches height dialog through showHeightInchDialog.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class RecalculateClickListener implements View.OnClickListener {
    final SetupPreferencesActivity activity;

    RecalculateClickListener(SetupPreferencesActivity preferencesAct) {
        activity = preferencesAct;
    }

    @Override
    public void onClick(View v) {
        activity.showHeightInchDialog();
    }
}
