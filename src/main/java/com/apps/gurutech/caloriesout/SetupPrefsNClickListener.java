/*
 * On click, asks the preferences activity to show the BMI result.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class SetupPrefsNClickListener implements View.OnClickListener {
    final SetupPreferencesActivity activity;

    SetupPrefsNClickListener(SetupPreferencesActivity preferencesAct) {
        activity = preferencesAct;
    }

    @Override
    public void onClick(View v) {
        this.activity.showBmiResult();
    }
}
