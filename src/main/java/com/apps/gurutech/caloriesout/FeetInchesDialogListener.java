/*
 * Turns feet and inches typed into a dialog into one height in inches, checks it, and on success
 * stores it on the activity and updates the height display.
 */
package com.apps.gurutech.caloriesout;

import android.content.DialogInterface;
import android.widget.EditText;

class FeetInchesDialogListener implements DialogInterface.OnClickListener {
    final SetupPreferencesActivity activity;
    private final EditText feetField;
    private final EditText inchesField;

    FeetInchesDialogListener(SetupPreferencesActivity preferencesAct, EditText feetControl, EditText inchesControl) {
        this.activity = preferencesAct;
        this.feetField = feetControl;
        this.inchesField = inchesControl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int feetIn = 0;
        int inchesIn = 0;
        // An empty field counts as zero; text that isn't an integer makes parseInt throw
        // NumberFormatException.
        if (!this.feetField.getText().toString().isEmpty()) {
            feetIn = Integer.parseInt(this.feetField.getText().toString());
        }
        if (!this.inchesField.getText().toString().isEmpty()) {
            inchesIn = Integer.parseInt(this.inchesField.getText().toString());
        }
        // Example: 5 ft 10 in gives 70 inches, checked with the non-metric rule; if the check
        // fails, the stored height stays unchanged.
        if (this.activity.validateHeight((feetIn * 12) + inchesIn, false)) {
            this.activity.heightInches = (feetIn * 12) + inchesIn;
            this.activity.refreshHeightDisplay(this.activity.heightInches);
        }
    }
}
