/*
 * Leaves the service setup screen by finishing its activity when clicked.
 */
package com.apps.gurutech.caloriesout;

import android.view.View;

class ServiceCancelClickListener implements View.OnClickListener {
    final SetupServiceActivity activity;

    ServiceCancelClickListener(SetupServiceActivity setupActivity) {
        this.activity = setupActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
