/*
 * Native-backed property helper for addresses. The no-argument constructor allocates its native
 * side through init(), and CommonDataContextKey gives the class a fixed string key.
 */
package com.renrovel.libs.HWGo.Models.jni;

public class AddressPropertyUtil extends BaseObjectPropertyUtil {
    static public final String CommonDataContextKey = "AddressPropertyUtil";

    protected static native long init();

    protected AddressPropertyUtil(long ptr) {
        super(ptr);
    }

    public AddressPropertyUtil() {
        super(init());
    }
}
