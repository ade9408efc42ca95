/*
 * Saves the four health bar goal values from the settings activity as preferences when a view is
 * clicked, then closes that activity.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class HealthBarSaveListener implements View.OnClickListener {
    final HealthBarSettingsActivity activity;

    HealthBarSaveListener(HealthBarSettingsActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
      // The values are read from the activity's fields at click time, not when this listener was
      // built.
      AppUtils.setPreference(v.getContext(), PrefKey.CALORIES_HB, Integer.valueOf(activity.calories));
      AppUtils.setPreference(v.getContext(), PrefKey.DURATION_HB, Integer.valueOf(activity.duration));
      AppUtils.setPreference(v.getContext(), PrefKey.INTENSITY_HB, Integer.valueOf(activity.intensity));
      AppUtils.setPreference(v.getContext(), PrefKey.TOTAL_DURATION_HB, Integer.valueOf(activity.totalDuration));
      activity.finish();
    }
}
