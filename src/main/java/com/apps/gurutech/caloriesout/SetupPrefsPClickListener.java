/*
 * On click, asks the preferences activity to show the BMR result.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class SetupPrefsPClickListener implements View.OnClickListener {
    final SetupPreferencesActivity activity;

    SetupPrefsPClickListener(SetupPreferencesActivity preferencesAct) {
        activity = preferencesAct;
    }

    @Override
    public void onClick(View v) {
        this.activity.showBmrResult();
    }
}
