/*
 * Opens the preferences screen and then sets the shared static currentStep to FINAL, so the wizard
 * sees its last step.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class WizardFinalStepAltListener implements View.OnClickListener {
    final SetupWizardActivity activity;

    WizardFinalStepAltListener(SetupWizardActivity setupActivity) {
        this.activity = setupActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openPreferences();
        SetupWizardActivity.currentStep = SetupStep.FINAL;
    }
}
