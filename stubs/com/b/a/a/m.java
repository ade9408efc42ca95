// Stand-in for the billing library's purchase: the product bought.
package com.b.a.a;

public class m {

    private final String sku;

    m(String sku) { this.sku = sku; }

    /** The product id. */
    public String b() { return sku; }
}
