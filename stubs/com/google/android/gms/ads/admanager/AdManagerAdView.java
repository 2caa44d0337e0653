package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Mobile Ads banner view: it logs each request and draws no ad.
 */
public final class AdManagerAdView extends FrameLayout {
    public AdManagerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads an ad. */
    public void loadAd(AdManagerAdRequest request) {
        // Only logs here; the real view fetches and shows an ad.
        Log.d("AdManagerAdView", "banner requested");
    }
}
