/*
 * Application class that, when constructed, installs a crash-report handler wrapping the previous
 * default uncaught-exception handler, and lazily creates one analytics Tracker per tracker type.
 */
package com.apps.gurutech.caloriesout;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class CaloriesOut extends Application {
    HashMap trackers = new HashMap();
    public static int activeCount = 0;


    public CaloriesOut() {

        Thread.UncaughtExceptionHandler defaultUEH = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this, defaultUEH));
    }

    /**
     * Synchronized, so concurrent callers share one cached Tracker per key; APP_TRACKER uses the
     * app config and any other type uses the global config.
     */
    synchronized Tracker getTracker(TrackerType trackerId) {
        if (!trackers.containsKey(trackerId)) {
            Tracker t;
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

            if (trackerId == TrackerType.APP_TRACKER) {
                t = analytics.newTracker(R.xml.app_tracker);
            } else
                t = analytics.newTracker(R.xml.global_tracker);
            trackers.put(trackerId, t);
        }

        return (Tracker) trackers.get(trackerId);
    }
}
