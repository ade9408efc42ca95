/*
 * Runnable whose only work is calling setupMainView on the CaloriesOutActivity passed to its
 * constructor.
 */
package com.apps.gurutech.caloriesout;

class RefreshRunnable implements Runnable {

    final CaloriesOutActivity activity;

    RefreshRunnable(CaloriesOutActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.setupMainView();
    }

}
