package com.google.android.gms.ads.admanager;

/**
 * Stand-in for the Google Mobile Ads AdManagerAdRequest.
 */
public final class AdManagerAdRequest {
    public static final class Builder {
        /** Builds the request. */
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
