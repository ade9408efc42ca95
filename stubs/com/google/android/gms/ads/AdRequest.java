// Stand-in for the ads library's ad request: a plain value made by its builder.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {}

    public static final class Builder {

        public AdRequest build() { return new AdRequest(); }
    }
}
