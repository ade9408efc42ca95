/*
 * Cancels the dialog when one of its buttons is clicked, whichever button id arrives, and takes no
 * other action.
 */
package com.apps.gurutech.caloriesout;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener{

    final WeightActivity activity;

    CancelDialogListener2(WeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }

}
