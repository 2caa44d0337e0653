package v5;

/**
 * Stand-in for the Google Mobile Ads AdManagerAdRequest.
 */
public final class a_2 {
    public static final class a_3 {
        /** Builds the request. */
        public a_2 c() {
            return new a_2();
        }
    }
}
