/*
 * Ends the CalibrateActivity when its view is clicked, by calling finish on that activity.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener{

    final CalibrateActivity activity;

    FinishClickListener2(CalibrateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
