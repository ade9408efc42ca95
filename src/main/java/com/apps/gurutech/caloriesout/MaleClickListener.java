/*
 * On click, unchecks the activity's maleRadio button and does nothing else.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;
import android.widget.RadioButton;

class MaleClickListener implements View.OnClickListener {
    final SetupPreferencesActivity activity;

    MaleClickListener(SetupPreferencesActivity preferencesAct) {
        this.activity = preferencesAct;
    }

    @Override
    public void onClick(View v) {
        ((RadioButton) this.activity.findViewById(R.id.maleRadio)).setChecked(false);
    }
}
