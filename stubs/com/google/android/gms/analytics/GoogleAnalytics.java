// Stand-in for the analytics library's entry point: one instance, which makes trackers and logs the
// activities it is told of.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    /** A tracker configured by an R.xml resource. */
    public Tracker newTracker(int xmlRes) { return new Tracker(xmlRes); }

    public void reportActivityStart(Activity activity) {
        Log.i("analytics", "start " + activity.getClass().getSimpleName());
    }

    public void reportActivityStop(Activity activity) {
        Log.i("analytics", "stop " + activity.getClass().getSimpleName());
    }
}
