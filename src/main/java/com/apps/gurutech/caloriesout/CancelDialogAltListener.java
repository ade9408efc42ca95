/*
 * Handles a dialog button by cancelling the dialog; the stored activity is not used in the click.
 */
package com.apps.gurutech.caloriesout;

import android.content.DialogInterface;

class CancelDialogAltListener implements DialogInterface.OnClickListener {
    final SetupPreferencesActivity activity;

    CancelDialogAltListener(SetupPreferencesActivity preferencesAct) {
        activity = preferencesAct;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
