/*
 * Holds network error constants whose values are set by native code when the class is initialized.
 */
package com.renrovel.libs.HWCore.jni.Task;

public class HWNetwork {
    public static String ErrorDomain;
    public static int    ErrorServerInternal;
    public static int    ErrorClientInternal;

    static {
        configure();
    }

    private static native void configure();
}
