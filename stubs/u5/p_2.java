package u5;

import java.util.List;

/**
 * Stand-in for the Google Mobile Ads RequestConfiguration.
 */
public final class p_2 {
    public static final class a_2 {
        /** Sets the test device ids. */
        public a_2 b(List<String> testDeviceIds) {
            return this;
        }

        /** Builds the configuration. */
        public p_2 a() {
            return new p_2();
        }
    }
}
