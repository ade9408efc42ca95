/*
 * Dialog button handler that asks the activity to open setup preferences, then cancels the dialog;
 * the button id is ignored.
 */
package com.apps.gurutech.caloriesout;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener{

    final CaloriesOutActivity activity;

    ConfirmDialogListener(CaloriesOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        activity.openSetupPreferences();
        dialog.cancel();
    }
}
