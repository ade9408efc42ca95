/*
 * On click, calls clearWeights on the activity's database, then clearWeightCursor, so the cursor
 * reset follows the database change.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class ResetWeightClickListener implements View.OnClickListener {

    final WeightActivity activity;

    ResetWeightClickListener(WeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.database.clearWeights();
        activity.clearWeightCursor();
    }
}
