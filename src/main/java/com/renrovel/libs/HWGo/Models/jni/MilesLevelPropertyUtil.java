/*
 * Native-backed property helper for miles levels. The no-argument constructor allocates its native
 * side through init(), and CommonDataContextKey provides a fixed string key.
 */
package com.renrovel.libs.HWGo.Models.jni;

public class MilesLevelPropertyUtil extends BaseObjectPropertyUtil {
    static public final String CommonDataContextKey = "MilesLevelPropertyUtil";

    protected static native long init();

    protected MilesLevelPropertyUtil(long ptr) {
        super(ptr);
    }

    public MilesLevelPropertyUtil() {
        super(init());
    }
}
