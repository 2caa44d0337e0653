package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Google Mobile Ads SDK entry point (not served on Maven Central): it only logs.
 */
public final class MobileAds {
    private MobileAds() {
    }

    /** Initializes the SDK. */
    public static void initialize(Context context) {
        // Only logs here; the real initialize starts the SDK.
        Log.d("MobileAds", "initialized");
    }

    /** Sets the request configuration. */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
        // The configuration is ignored here; the real call applies it to later requests.
        Log.d("MobileAds", "request configuration set");
    }
}
