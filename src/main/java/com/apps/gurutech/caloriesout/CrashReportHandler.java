/*
 * Uncaught-exception handler that sends an analytics hit for crashes on threads whose names start
 * with "AdWorker" instead of passing them on, and hands every other crash to the handler it wraps.
 */
package com.apps.gurutech.caloriesout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

class CrashReportHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler defaultHandler;
    final CaloriesOut app;

    CrashReportHandler(CaloriesOut app, Thread.UncaughtExceptionHandler defaultHandler) {
        this.app = app;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (thread.getName().startsWith("AdWorker")) {
            final Tracker tracker = ((CaloriesOut) app.getApplicationContext()).getTracker(TrackerType.APP_TRACKER);
            tracker.a("Adworker Crash");
            tracker.send(new HitBuilders.AppViewBuilder().build());
        } else {
            // With no wrapped handler, the exception is rethrown inside a RuntimeException.
            if (defaultHandler == null)
                throw new RuntimeException("No default uncaught exception handler.", ex);
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
