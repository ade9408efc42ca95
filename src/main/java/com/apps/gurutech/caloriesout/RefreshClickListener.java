/*
 * Handles a click by calling clearWeightCursor on the WeightActivity, without the database
 * clearWeights call ResetWeightClickListener makes first.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final WeightActivity activity;

    RefreshClickListener(WeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.clearWeightCursor();
    }
}
