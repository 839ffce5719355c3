/*
 * Builds a native task that adds a purchase for a user, from the native pointers of a CloudUser
 * and a CloudPurchase.
 */
package com.renrovel.libs.HWCloud.Tasks.jni;

import com.renrovel.libs.HWCloud.Models.jni.CloudPurchase;
import com.renrovel.libs.HWCloud.Models.jni.CloudUser;
import com.renrovel.libs.HWCore.jni.Task.HWTask;

public class CloudPurchaseAddTask extends HWTask {
    public CloudPurchaseAddTask(CloudUser user, CloudPurchase purchase)
    {
        // The user pointer goes first and the purchase pointer second, matching init(userPtr,
        // purchasePtr); swapping them would still compile.
        super(init(user.getNativePtr(), purchase.getNativePtr()));
    }

    protected CloudPurchaseAddTask(long nativePtr)
    {
        super(nativePtr);
    }

    protected native static long init(long userPtr, long purchasePtr);
}
