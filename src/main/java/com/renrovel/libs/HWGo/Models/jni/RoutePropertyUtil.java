/*
 * Native-backed property helper for routes. The no-argument constructor allocates its native side
 * through init(), and CommonDataContextKey provides a fixed string key.
 */
package com.renrovel.libs.HWGo.Models.jni;

public class RoutePropertyUtil extends BaseObjectPropertyUtil {
    static public final String CommonDataContextKey = "RoutePropertyUtil";

    protected static native long init();

    protected RoutePropertyUtil(long ptr) {
        super(ptr);
    }

    public RoutePropertyUtil() {
        super(init());
    }
}
