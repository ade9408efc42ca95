// Stand-in for the billing library's setup-finished listener.
package com.b.a.a;

public interface i {
    void a(k result);
}
