/*
 * Switches distance display to metric: it unchecks the imperial radio, checks the metric one, and
 * stores false under "imperialDistance".
 */
package com.apps.gurutech.caloriesout;

import android.view.View;
import android.widget.RadioButton;

class DistanceMetricClickListener implements View.OnClickListener {
    final SetupPreferencesActivity activity;

    DistanceMetricClickListener(SetupPreferencesActivity preferencesAct) {
        activity = preferencesAct;
    }

    @Override
    public void onClick(View v) {
        ((RadioButton) this.activity.findViewById(R.id.distanceImperialRadio)).setChecked(false);
        ((RadioButton) this.activity.findViewById(R.id.distanceMetricRadio)).setChecked(true);
        AppUtils.setBooleanPreference(v.getContext(), "imperialDistance", false);
    }
}
