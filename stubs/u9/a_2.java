package u9;

import android.util.Log;

/**
 * Stand-in for Firebase Crashlytics (not served on Maven Central): a recorded exception is logged.
 */
public final class a_2 {
    private static final a_2 instance = new a_2();

    /** The Crashlytics instance of the Firebase app. */
    public static a_2 a(ka.a_2 firebase) {
        return instance;
    }

    /** Records a non-fatal exception. */
    public void c(Throwable throwable) {
        Log.w("Crashlytics", "recorded", throwable);
    }
}
