/*
 * Wraps a native promo-code object and adds a native getter and setter for the code string;
 * CloudPromoCodeActivationTask takes one of these together with a user.
 */
package com.renrovel.libs.HWCloud.Models.jni;

public class CloudPromoCode extends CloudBaseObject {
    public CloudPromoCode()
    {
        super(init());
    }
    
    protected CloudPromoCode(long nativePtr)
    {
        super(nativePtr);
    }

    public native  String getCode();
    public native  void setCode(String string);

    protected native static long init();
}
