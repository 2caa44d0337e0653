package e6;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Google Mobile Ads InterstitialAd: a load calls back loaded on the main thread,
 * and a show logs that it showed; like the real ad, it shows once, and a second show logs that it
 * was already shown.
 */
public class a_2 {
    /** Loads an interstitial. */
    public static void b(Context context, String adUnitId, u5.f_2 request, b_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.b(new a_2()));
    }

    private boolean shown;

    /** Shows the interstitial. */
    public void e(Activity activity) {
        Log.d("InterstitialAd", shown ? "interstitial already shown" : "interstitial shown");
        shown = true;
    }
}
