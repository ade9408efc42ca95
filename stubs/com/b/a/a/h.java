// Stand-in for the billing library's purchase-finished listener.
package com.b.a.a;

public interface h {
    void a(k result, m purchase);
}
