/*
 * Runnable whose only work is calling showMainView on the CaloriesOutActivity given to its
 * constructor.
 */
package com.apps.gurutech.caloriesout;

class UpdateRunnable implements Runnable {

    final CaloriesOutActivity activity;

    UpdateRunnable(CaloriesOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showMainView();
    }
}
