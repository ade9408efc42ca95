// Stand-in for the billing library's result: a response code (0 = success) and a message.
package com.b.a.a;

public class k {

    public final int response;
    public final String message;

    public k(int response, String message) {
        this.response = response;
        this.message = message;
    }

    /** Success. */
    public boolean b() { return response == 0; }

    /** Failure. */
    public boolean c() { return !b(); }
}
