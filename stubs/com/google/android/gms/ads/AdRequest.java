// Stand-in for AdMob's AdRequest (Google Mobile Ads SDK): a request carries nothing here.
package com.google.android.gms.ads;

public class AdRequest {
    /** Reported when the ad unit id is empty. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
