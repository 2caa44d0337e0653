package u5;

/**
 * Stand-in for the Google Mobile Ads AdRequest.
 */
public final class f_2 {
    public static final class a_2 {
        /** Builds the request. */
        public f_2 c() {
            return new f_2();
        }
    }
}
