// Plain stand-in for Google Mobile Ads' AdRequest (an ad service, not served by any registry here).
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
