/*
 * On click, converts the typed weight with AppUtils.kgToLb and clears the shared static
 * WeightActivity.isMetric flag.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class ConvertBackListener implements View.OnClickListener {

    final WeightActivity activity;

    ConvertBackListener(WeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A click while the flag is already false does nothing, so repeated clicks never convert
        // twice; an empty field still flips it.
        if(WeightActivity.isMetric){
            if(!activity.weightInput.getText().toString().isEmpty()){
                int weight = Integer.parseInt(activity.weightInput.getText().toString());
                activity.weightInput.setText(String.valueOf(AppUtils.kgToLb(weight)));
            }
            WeightActivity.isMetric = false;
        }
    }
}
