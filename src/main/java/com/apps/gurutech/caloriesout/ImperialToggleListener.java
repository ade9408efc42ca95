/*
 * Multi-choice dialog listener that passes each item's new checked state to the activity's
 * setServiceRunningAlert, whatever item id was toggled.
 */
package com.apps.gurutech.caloriesout;

import android.content.DialogInterface;

class ImperialToggleListener implements DialogInterface.OnMultiChoiceClickListener{

    final CaloriesOutActivity activity;

    ImperialToggleListener(CaloriesOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id, boolean isChecked) {
        activity.setServiceRunningAlert(isChecked);
    }
}
