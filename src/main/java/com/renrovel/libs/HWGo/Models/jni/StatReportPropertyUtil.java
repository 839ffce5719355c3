/*
 * Native-backed property helper for stat reports. The no-argument constructor allocates its native
 * side through init(), and CommonDataContextKey provides a fixed string key.
 */
package com.renrovel.libs.HWGo.Models.jni;

public class StatReportPropertyUtil extends BaseObjectPropertyUtil {

    protected static native long init();

    public StatReportPropertyUtil() {
        super(init());
    }

    protected StatReportPropertyUtil(long ptr) {
        super(ptr);
    }

    public static final String CommonDataContextKey = "StatReportPropertyUtil";
}
