// Stand-in for the analytics library's tracker: keeps the screen name and every hit it is sent, in memory,
// and logs them.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    /** The R.xml resource id the tracker was made from. */
    public final int configRes;
    public String screenName;
    /** The hits sent, each with the screen name current when it was sent (key "&cd"). */
    public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

    Tracker(int configRes) { this.configRes = configRes; }

    /** Sets the screen name. */
    public void a(String name) { screenName = name; }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(params);
        if (screenName != null) hit.put("&cd", screenName);
        // The hit is only kept in memory; the library sends it to its servers.
        hits.add(hit);
        Log.i("analytics", "hit " + hit);
    }
}
