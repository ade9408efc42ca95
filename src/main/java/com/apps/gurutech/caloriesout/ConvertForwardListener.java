/*
 * On click, converts the typed weight with AppUtils.lbToKg and sets the shared static
 * WeightActivity.isMetric flag to true.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class ConvertForwardListener implements View.OnClickListener {

    final WeightActivity activity;

    ConvertForwardListener(WeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only acts while the flag is false, so a second click never converts again; an empty
        // field skips parsing but still flips it.
        if(!WeightActivity.isMetric){
            if(!activity.weightInput.getText().toString().isEmpty()){
                int weight = Integer.parseInt(activity.weightInput.getText().toString());
                activity.weightInput.setText(String.valueOf(AppUtils.lbToKg(weight)));
            }
            WeightActivity.isMetric = true;
        }
    }
}
