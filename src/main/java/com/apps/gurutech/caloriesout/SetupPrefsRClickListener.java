/*
 * On click, asks the preferences activity to show its calories result screen.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class SetupPrefsRClickListener implements View.OnClickListener {
    final SetupPreferencesActivity activity;

    SetupPrefsRClickListener(SetupPreferencesActivity preferencesAct) {
        activity = preferencesAct;
    }

    @Override
    public void onClick(View v) {
        this.activity.showCaloriesResult();
    }
}
