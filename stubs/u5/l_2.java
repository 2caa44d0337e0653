package u5;

/**
 * Stand-in for the Google Mobile Ads LoadAdError.
 */
public final class l_2 {
}
