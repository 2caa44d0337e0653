package frequency;

/**
 * Shows an ad on the first count and every third one after it.
 */
public final class AdFrequencyPolicy {
    public static final AdFrequencyPolicy companion = new AdFrequencyPolicy();

    private AdFrequencyPolicy() {
    }

    public boolean shouldShow(int count) {
        // Counts 1, 4 and 7 show an ad; 0, 2, 3, 5 and 6 don't.
        return count % 3 == 1;
    }
}
