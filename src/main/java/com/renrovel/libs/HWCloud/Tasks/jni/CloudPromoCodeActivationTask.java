/*
 * Builds a native task that activates a promo code for a user, from the native pointers of a
 * CloudUser and a CloudPromoCode.
 */
package com.renrovel.libs.HWCloud.Tasks.jni;

import com.renrovel.libs.HWCloud.Models.jni.CloudPromoCode;
import com.renrovel.libs.HWCloud.Models.jni.CloudUser;
import com.renrovel.libs.HWCore.jni.Task.HWTask;

public class CloudPromoCodeActivationTask extends HWTask{
    public CloudPromoCodeActivationTask(CloudUser user, CloudPromoCode code)
    {
        // getNativePtr() runs on both arguments before super, so a null user or code throws
        // NullPointerException and no native task is made.
        super(init(user.getNativePtr(), code.getNativePtr()));
    }

    protected CloudPromoCodeActivationTask(long nativePtr)
    {
        super(nativePtr);
    }

    protected native static long init(long userPtr, long codePtr);
}
