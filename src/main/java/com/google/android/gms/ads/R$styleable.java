/*
 * Groups the three ad attribute IDs into one array, with constants giving each attribute's index
 * in it.
 */
package com.google.android.gms.ads;

public final class R$styleable {
    public static final int[] AdsAttrs;
    public static final int AdsAttrs_adSize = 0;
    public static final int AdsAttrs_adSizes = 1;
    public static final int AdsAttrs_adUnitId = 2;

    static {
        // Order matches R$attr, so index AdsAttrs_adSizes (1) yields the adSizes ID.
        int[] attrs = new int[]{2130903081, 2130903082, 2130903083};
        AdsAttrs = attrs;
    }

    private R$styleable() {
    }
}
