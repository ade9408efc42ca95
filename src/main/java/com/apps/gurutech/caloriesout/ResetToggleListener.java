/*
 * Dialog button handler that starts the activity's service, passes false to
 * setServiceRunningAlert, then cancels the dialog.
 */
package com.apps.gurutech.caloriesout;

import android.content.DialogInterface;

class ResetToggleListener implements DialogInterface.OnClickListener{

    final CaloriesOutActivity activity;

    ResetToggleListener(CaloriesOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.startService();
        activity.setServiceRunningAlert(false);
        dialog.cancel();
    }
}
