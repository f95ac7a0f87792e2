// Stand-in for Google Mobile Ads (not the real SDK): ads "load" at once and show nothing real.
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {
    public static class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
