/*
 * Accepts a click on a report view and deliberately does nothing.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class ReportNoOpClickListener implements View.OnClickListener {
    final TargetReportActivity activity;

    ReportNoOpClickListener(TargetReportActivity reportAct) {
        activity = reportAct;
    }

    @Override
    public void onClick(View v) {
    }
}
