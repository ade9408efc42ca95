/*
 * Accepts a dialog button click and performs no action of its own.
 */
package com.apps.gurutech.caloriesout;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final SetupPreferencesActivity activity;

    NoOpDialogListener(SetupPreferencesActivity preferencesAct) {
        activity = preferencesAct;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
