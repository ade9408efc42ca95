/*
 * Handles the wizard's exit dialog by finishing the wizard activity, whichever button was pressed.
 */
package com.apps.gurutech.caloriesout;

import android.content.DialogInterface;

class WizardExitDialogListener implements DialogInterface.OnClickListener {
    final SetupWizardActivity activity;

    WizardExitDialogListener(SetupWizardActivity setupActivity) {
        this.activity = setupActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
