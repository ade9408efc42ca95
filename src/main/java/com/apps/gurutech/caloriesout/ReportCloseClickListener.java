/*
 * Closes the report by finishing its activity when clicked.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class ReportCloseClickListener implements View.OnClickListener {
    final TargetReportActivity activity;

    ReportCloseClickListener(TargetReportActivity reportAct) {
        activity = reportAct;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
