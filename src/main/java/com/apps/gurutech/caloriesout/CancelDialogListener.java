/*
 * Handles a dialog button by cancelling the dialog; the click does not read the stored activity.
 */
package com.apps.gurutech.caloriesout;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final SetupPreferencesActivity activity;

    CancelDialogListener(SetupPreferencesActivity preferencesAct) {
        activity = preferencesAct;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
