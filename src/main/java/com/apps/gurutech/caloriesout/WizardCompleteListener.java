/*
 * Finishes the setup wizard. It turns on the "serviceRunning" and "SetupRel5Complete" preferences,
 * opens the health bar settings, then closes the wizard.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class WizardCompleteListener implements View.OnClickListener {
    final SetupWizardActivity activity;

    WizardCompleteListener(SetupWizardActivity setupActivity) {
        this.activity = setupActivity;
    }

    @Override
    public void onClick(View v) {
        // Both preferences are written before finish, so they are saved even though the wizard
        // closes straight away.
        AppUtils.setBooleanPreference(v.getContext(), "serviceRunning", true);
        AppUtils.setBooleanPreference(v.getContext(), "SetupRel5Complete", true);
        this.activity.openHealthBarSettings();
        this.activity.finish();
    }
}
