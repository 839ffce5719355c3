package com.renrovel.libs.HWGo.Models.jni;

public class UserPropertyUtil extends BaseObjectPropertyUtil
{
    /** DataContext Key for register this objects in common data context */
    public static final String CommonDataContextKey = "UserPropertyUtil";

    // Constructor
    public UserPropertyUtil() {
        // Creates a new native object. The protected constructor wraps an existing pointer
        // instead.
        super( init() );
    }

    protected UserPropertyUtil(long nativePtr) {
        super(nativePtr);
    }

    protected static native long init();
}
