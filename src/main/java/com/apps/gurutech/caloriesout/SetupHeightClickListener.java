/*
 * Switches height entry from centimetres to feet and inches. It acts only while metricHeight is
 * true: it reads and checks the centimetre value, converts it to inches, hides the text field,
 * shows the display button and opens the inch dialog.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

class SetupHeightClickListener implements View.OnClickListener {
    final SetupPreferencesActivity activity;

    SetupHeightClickListener(SetupPreferencesActivity preferencesAct) {
        activity = preferencesAct;
    }

    @Override
    public void onClick(View v) {
        this.activity.heightField = (EditText) this.activity.findViewById(R.id.heightValue);
        this.activity.heightDisplayButton = (Button) this.activity.findViewById(R.id.heightInDisplay);
        // Once metricHeight is cleared at the end, later clicks do nothing until something sets it
        // again.
        if (SetupPreferencesActivity.metricHeight) {
            // An empty field skips parsing and keeps the stored heightInches; the field takes at most
            // three digits, so parseInt always reads it.
            if (!this.activity.heightField.getText().toString().isEmpty()) {
                int heightValue = Integer.parseInt(this.activity.heightField.getText().toString());
                // An invalid value re-checks the cm radio and returns before metricHeight is
                // cleared, so the screen stays in metric mode.
                if (this.activity.validateHeight(heightValue, SetupPreferencesActivity.metricHeight)) {
                    this.activity.heightInches = AppUtils.convertHeight(heightValue);
                } else {
                    ((RadioButton) this.activity.findViewById(R.id.cmRadio)).setChecked(true);
                    return;
                }
            }
            // Runs with the old heightInches when the field was empty, so the display shows the
            // last stored height.
            this.activity.refreshHeightDisplay(this.activity.heightInches);
            this.activity.heightField.setVisibility(View.GONE);
            this.activity.heightDisplayButton.setVisibility(View.VISIBLE);
            this.activity.showHeightInchDialog();
            SetupPreferencesActivity.metricHeight = false;
        }
    }
}
