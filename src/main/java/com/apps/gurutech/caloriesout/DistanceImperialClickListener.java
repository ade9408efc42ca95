/*
 * Switches distance display to imperial: it sets the two distance radio buttons by hand so only
 * the imperial one is checked, then saves the choice.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;
import android.widget.RadioButton;

class DistanceImperialClickListener implements View.OnClickListener {
    final SetupPreferencesActivity activity;

    DistanceImperialClickListener(SetupPreferencesActivity preferencesAct) {
        activity = preferencesAct;
    }

    @Override
    public void onClick(View v) {
        ((RadioButton) this.activity.findViewById(R.id.distanceImperialRadio)).setChecked(true);
        ((RadioButton) this.activity.findViewById(R.id.distanceMetricRadio)).setChecked(false);
        // The "imperialDistance" preference is true for imperial and false for metric, matching
        // the metric listener.
        AppUtils.setBooleanPreference(v.getContext(), "imperialDistance", true);
    }
}
