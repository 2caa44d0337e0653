package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads AdRequest.
 */
public final class AdRequest {
    public static final class Builder {
        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
