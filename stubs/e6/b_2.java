package e6;

/**
 * Stand-in for the Google Mobile Ads InterstitialAdLoadCallback.
 */
public abstract class b_2 {
    /** Called with the loaded ad. */
    public void b(Object ad) {
    }

    /** Called when loading failed. */
    public void a(u5.l_2 error) {
    }
}
