package e6;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the Google Mobile Ads InterstitialAd: a load calls back loaded on the main thread,
 * and a show logs that it showed.
 */
public class a_2 {
    /** Loads an interstitial. */
    public static void b(Context context, String adUnitId, u5.f_2 request, b_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.b(new a_2()));
    }

    /** Shows the interstitial. */
    public void e(Activity activity) {
        Log.d("InterstitialAd", "interstitial shown");
    }
}
