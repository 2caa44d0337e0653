package ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Decides from the launch count, kept in preferences, when ads and the rating prompt show.
 * Banner and interstitial show from the second launch on; the rating prompt shows once, at the
 * third launch.
 */
public final class AdManager {
    public static final AdManagerCompanion companion = new AdManagerCompanion();
    private static final int RATING_LAUNCH = 3;
    private static AdManager instance;
    private final SharedPreferences prefs;

    private AdManager(Context context) {
        // The application context keeps the single instance from holding on to an activity.
        prefs = context.getApplicationContext().getSharedPreferences("ad_manager", Context.MODE_PRIVATE);
    }

    public void registerLaunch() {
        prefs.edit().putInt("launches", getLaunches() + 1).apply();
    }

    /**
     * True once: at the rating launch, and never after it has asked.
     */
    public boolean shouldAskForRating() {
        if (getLaunches() < RATING_LAUNCH || prefs.getBoolean("rating_asked", false)) {
            return false;
        }
        // The flag is saved before true is returned, so later calls return false even if no prompt
        // is then shown.
        prefs.edit().putBoolean("rating_asked", true).apply();
        return true;
    }

    public boolean shouldShowBanner() {
        return getLaunches() >= 2;
    }

    public boolean shouldShowInterstitial() {
        return getLaunches() >= 2;
    }

    private int getLaunches() {
        return prefs.getInt("launches", 0);
    }

    public static final class AdManagerCompanion {
        private AdManagerCompanion() {
        }

        /**
         * Only the first call's context is used; later contexts are ignored once the instance
         * exists.
         */
        public AdManager getInstance(Context context) {
            if (instance == null) {
                instance = new AdManager(context);
            }
            return instance;
        }
    }
}
