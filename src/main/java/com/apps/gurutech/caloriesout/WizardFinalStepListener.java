/*
 * Opens the preferences screen, then marks the wizard's static currentStep as FINAL for later
 * checks.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class WizardFinalStepListener implements View.OnClickListener {
    final SetupWizardActivity activity;

    WizardFinalStepListener(SetupWizardActivity setupActivity) {
        this.activity = setupActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.openPreferences();
        SetupWizardActivity.currentStep = SetupStep.FINAL;
    }
}
