/*
 * Saves the chosen activity level and shows the calorie result, but only when the activity's BMR
 * inputs read back as valid.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class ActivityLevelSaveListener implements View.OnClickListener {
    final SetupPreferencesActivity activity;

    ActivityLevelSaveListener(SetupPreferencesActivity preferencesAct) {
        activity = preferencesAct;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.readBmrInputs()) {
            // The spinner position (0–4) is stored as the level index that CalorieCalculator uses
            // to pick its activity multiplier.
            this.activity.bmiCalculator.setActivityLevel(this.activity.activityLevelSpinner.getSelectedItemPosition());
            this.activity.showCaloriesResult();
        }
    }
}
