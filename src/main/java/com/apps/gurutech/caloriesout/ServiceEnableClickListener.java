/*
 * Saves the service checkbox state as the "serviceRunning" preference on every click.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;
import android.widget.CheckBox;

class ServiceEnableClickListener implements View.OnClickListener {
    final SetupServiceActivity activity;

    ServiceEnableClickListener(SetupServiceActivity setupActivity) {
        this.activity = setupActivity;
    }

    @Override
    public void onClick(View v) {
        // The checkbox is looked up again on each click and stored on the activity, replacing any
        // earlier reference.
        this.activity.enableServiceCheckBox = (CheckBox) this.activity.findViewById(R.id.enableservice);
        if (this.activity.enableServiceCheckBox.isChecked()) {
            AppUtils.setBooleanPreference(v.getContext(), "serviceRunning", true);
        } else {
            AppUtils.setBooleanPreference(v.getContext(), "serviceRunning", false);
        }
    }
}
