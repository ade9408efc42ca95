package com.apps.gurutech.caloriesout;

import android.os.AsyncTask;

class CalibrateTask extends AsyncTask<Void, Integer, Integer> {

    final CalibrateActivity activity;

    CalibrateTask(CalibrateActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        activity.registerSensor();
        // Samples for five seconds; the loop waits again after an early wake or interruption until
        // the deadline passes. A wait of 0 would never end, so each wait lasts at least 1 ms.
        long endTime = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < endTime) {
            synchronized (this) {
                try {
                    wait(Math.max(1L, endTime - System.currentTimeMillis()));
                } catch (Exception e) {

                }
            }
        }
        activity.saveCalibration();
        activity.unregisterSensor();
        // Dismissed from the worker thread before onPostExecute shows the result.
        activity.progressDialog.dismiss();
        return 1;
    }

    @Override
    protected void onPostExecute(Integer result) {
        activity.showEndScreen(result);
    }
}
