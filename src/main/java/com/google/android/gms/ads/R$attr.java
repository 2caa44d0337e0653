/*
 * Holds integer resource IDs for three ad attributes, as uninstantiable constants.
 */
package com.google.android.gms.ads;

public final class R$attr {
    public static final int adSize = 2130903081;
    public static final int adSizes = 2130903082;
    public static final int adUnitId = 2130903083;

    private R$attr() {
    }
}
