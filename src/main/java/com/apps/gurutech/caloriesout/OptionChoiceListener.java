/*
 * Multi-choice dialog listener that forwards each item's checked state to setGpsAlertDisabled on
 * the activity, ignoring which item changed.
 */
package com.apps.gurutech.caloriesout;

import android.content.DialogInterface;

class OptionChoiceListener implements DialogInterface.OnMultiChoiceClickListener{

    final CaloriesOutActivity activity;

    OptionChoiceListener(CaloriesOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id, boolean isChecked) {
        activity.setGpsAlertDisabled(isChecked);
    }

}
