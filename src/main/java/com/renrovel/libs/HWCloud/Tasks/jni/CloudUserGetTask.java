/*
 * Builds a native task from a CloudUser's pointer. getReturnedUser() later exposes the task's
 * native result as a CloudUser wrapper.
 */
package com.renrovel.libs.HWCloud.Tasks.jni;

import com.renrovel.libs.HWCloud.Models.jni.CloudUser;
import com.renrovel.libs.HWCore.jni.Task.HWTask;
import com.renrovel.libs.jnisupport.jni.JNIObject;

public class CloudUserGetTask extends HWTask {
    public CloudUserGetTask(CloudUser user)
    {
        // A null user throws NullPointerException here, before super runs and before any native
        // task is created.
        super(init(user.getNativePtr()));
    }

    protected CloudUserGetTask(long nativePtr)
    {
        super(nativePtr);
    }

    /**
     * Each call asks native code for the pointer again and wraps it through JNIObject.getObject as
     * a CloudUser.
     */
    public CloudUser getReturnedUser()
    {
        return JNIObject.getObject(getReturnedUserPtr(), CloudUser.class);
    }

    protected native static long init(long userPtr);
    private native long getReturnedUserPtr();
}
