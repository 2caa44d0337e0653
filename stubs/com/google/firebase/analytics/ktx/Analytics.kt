// Stand-in for Firebase Analytics (not served on Maven Central): events are logged.
package com.google.firebase.analytics.ktx

import android.os.Bundle
import android.util.Log
import com.google.firebase.ktx.Firebase

class FirebaseAnalytics {
    fun logEvent(name: String, params: Bundle?) {
        Log.d("FirebaseAnalytics", name)
    }
}

private val instance = FirebaseAnalytics()

val Firebase.analytics: FirebaseAnalytics
    get() = instance
