// Stand-in for the billing library's inventory-query-finished listener.
package com.b.a.a;

public interface j {
    void a(k result, l inventory);
}
