/*
 * On click, opens the preferences activity's help dialog.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class SetupPrefsLClickListener implements View.OnClickListener {
    final SetupPreferencesActivity activity;

    SetupPrefsLClickListener(SetupPreferencesActivity preferencesAct) {
        activity = preferencesAct;
    }

    @Override
    public void onClick(View v) {
        this.activity.showHelpDialog();
    }
}
