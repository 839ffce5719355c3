/*
 * Native-backed property helper for promo miles. The no-argument constructor allocates its native
 * side through init(), and CommonDataContextKey provides a fixed string key.
 */
package com.renrovel.libs.HWGo.Models.jni;

public class PromoMilesPropertyUtil extends BaseObjectPropertyUtil {
    static public final String CommonDataContextKey = "PromoMilesPropertyUtil";

    protected static native long init();

    protected PromoMilesPropertyUtil(long ptr) {
        super(ptr);
    }

    public PromoMilesPropertyUtil() {
        super(init());
    }
}
