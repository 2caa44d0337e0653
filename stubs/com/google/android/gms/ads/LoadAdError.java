package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads LoadAdError.
 */
public final class LoadAdError {
}
