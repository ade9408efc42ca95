/*
 * Builds the help activity's dialog with id 1 and shows it on each click.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class HelpShowDialogListener implements View.OnClickListener {
    final HelpActivity activity;

    HelpShowDialogListener(HelpActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
      activity.createDialog(1).show();
    }
}
