package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Stand-in for Firebase Crashlytics (not served on Maven Central): a recorded exception is logged.
 */
public final class FirebaseCrashlytics {
    /** Records a non-fatal exception. */
    public void recordException(Throwable throwable) {
        // Only logged here; Crashlytics would report it as non-fatal.
        Log.w("Crashlytics", "recorded", throwable);
    }
}
