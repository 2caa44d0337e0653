package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

/**
 * Stand-in for the Google Mobile Ads InterstitialAd: a load calls back loaded on the main thread,
 * and a show logs that it showed; like the real ad, it shows once, and a second show logs that it
 * was already shown.
 */
public class InterstitialAd {
    /** Loads an interstitial. */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // Always reports success in this stub, unlike the real load, which can fail.
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new InterstitialAd()));
    }

    private boolean shown;

    /** Shows the interstitial. */
    public void show(Activity activity) {
        Log.d("InterstitialAd", shown ? "interstitial already shown" : "interstitial shown");
        shown = true;
    }
}
