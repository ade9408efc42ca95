/*
 * Shows a cancelable spinner dialog on click, then starts a background CalibrateTask on the same
 * activity.
 */
package com.apps.gurutech.caloriesout;

import android.app.ProgressDialog;
import android.view.View;

class CalibrateClickListener implements View.OnClickListener{

    final CalibrateActivity activity;

    CalibrateClickListener(CalibrateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Kept on the activity field because CalibrateTask dismisses it through that field once
        // sampling ends.
        activity.progressDialog = new ProgressDialog(v.getContext());
        activity.progressDialog.setCancelable(true);
        activity.progressDialog.setMessage("Calibrating ...");
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        activity.progressDialog.show();
        new CalibrateTask(activity).execute();
    }

}
