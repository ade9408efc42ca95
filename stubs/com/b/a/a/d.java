// Stand-in for the billing library's helper: setup succeeds, the inventory owns nothing (unless a test's own
// call to markOwned marks a product), and a purchase answers "not bought". Callbacks come at once.
package com.b.a.a;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class d {

    /** Products owned; only markOwned adds to it. */
    private static final Set<String> owned = new HashSet<String>();

    public d(Context context) { }

    /** Marks a product as owned: for a test's own use only. */
    public static void markOwned(String sku) { owned.add(sku); }

    public void startSetup(i listener) {
        listener.a(new k(0, "Setup successful."));
    }

    /** Queries the inventory of owned products. */
    public void a(j listener) {
        listener.a(new k(0, "Inventory refresh successful."), new l(owned));
    }

    /** Answers "not bought": no purchase can be made here. */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, h listener) {
        Log.i("billing", "purchase of " + sku + " not available");
        listener.a(new k(1, "Purchase not available."), null);
    }
}
