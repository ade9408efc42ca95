// Stand-in for the billing library's inventory: the products owned.
package com.b.a.a;

import java.util.Set;

public class l {

    private final Set<String> owned;

    l(Set<String> owned) { this.owned = owned; }

    /** Whether the product is owned. */
    public boolean a(String sku) { return owned.contains(sku); }
}
