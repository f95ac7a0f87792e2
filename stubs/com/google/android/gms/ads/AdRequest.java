// Stand-in for Google Mobile Ads (not the real SDK): ads "load" at once and show nothing real.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
