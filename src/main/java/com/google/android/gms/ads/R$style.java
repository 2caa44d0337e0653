/*
 * Exposes one theme style's resource ID as an uninstantiable constant.
 */
package com.google.android.gms.ads;

public final class R$style {
    public static final int Theme_IAPTheme = 2131952174;

    private R$style() {
    }
}
