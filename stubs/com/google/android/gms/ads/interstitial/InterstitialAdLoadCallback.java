package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for the Google Mobile Ads InterstitialAdLoadCallback.
 */
public abstract class InterstitialAdLoadCallback {
    /** Called with the loaded ad. */
    public void onAdLoaded(InterstitialAd ad) {
    }

    /** Called when loading failed. */
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
