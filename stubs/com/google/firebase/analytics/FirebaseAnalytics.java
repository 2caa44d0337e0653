package com.google.firebase.analytics;

import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Firebase Analytics (not served on Maven Central): events are logged.
 */
public final class FirebaseAnalytics {
    /** Logs an event. */
    public void logEvent(String name, Bundle params) {
        // Params are dropped in this stub; Firebase records them.
        Log.d("FirebaseAnalytics", name);
    }
}
