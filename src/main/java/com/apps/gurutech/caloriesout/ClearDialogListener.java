/*
 * Dialog button handler that asks the activity to open location settings and then cancels the
 * dialog, whichever button id was clicked.
 */
package com.apps.gurutech.caloriesout;

import android.content.DialogInterface;

class ClearDialogListener implements DialogInterface.OnClickListener{

    final CaloriesOutActivity activity;

    ClearDialogListener(CaloriesOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.openLocationSettings();
        dialog.cancel();
    }
}
