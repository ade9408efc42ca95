/*
 * On click, unchecks the activity's femaleRadio button and does nothing else.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;
import android.widget.RadioButton;

class FemaleClickListener implements View.OnClickListener {
    final SetupPreferencesActivity activity;

    FemaleClickListener(SetupPreferencesActivity preferencesAct) {
        this.activity = preferencesAct;
    }

    @Override
    public void onClick(View v) {
        ((RadioButton) this.activity.findViewById(R.id.femaleRadio)).setChecked(false);
    }
}
