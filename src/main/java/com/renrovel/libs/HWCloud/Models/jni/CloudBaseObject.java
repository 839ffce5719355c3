/*
 * Abstract base for the cloud model wrappers around native objects. It adds native accessors for
 * local and server identifiers, change and conflict flags, and state-marking calls. It also
 * exposes the object's properties as an HWPropertyArray. The subclasses hand their native pointer
 * in through the protected constructor.
 */
package com.renrovel.libs.HWCloud.Models.jni;

import com.renrovel.libs.HWCore.jni.Property.HWPropertyArray;
import com.renrovel.libs.jnisupport.jni.JNIObject;

public abstract class CloudBaseObject extends JNIObject {
    /**
     * Calls this class's own init(). Subclass constructors bypass it by calling the long
     * constructor.
     */
    public CloudBaseObject()
    {
        super(init());
    }

    protected CloudBaseObject(long nativePtr)
    {
        super(nativePtr);
    }

    /**
     * Each call fetches the pointer again and wraps it through JNIObject.getObject.
     */
    public HWPropertyArray getPropertyArray()
    {
        return getObject(getPropertiesPtr(), HWPropertyArray.class);
    }

    public native int getLocalID();
    public native void setLocalID(int localID);

    public native int getLocalParentID();
    public native void setLocalParentID(int localParentID);

    public native String getServerID();
    public native void setServerID(String serverID);

    public native String getServerParentID();
    public native void setServerParentID(String serverParentID);

    public native boolean isChanged();
    public native boolean isConflicted();
    public native boolean isEmpty();

    public native void markAsModified();
    public native void markAsDeleted();
    public native void markAsConflicted();
    public native void markAsUnchanged();

    public native void markAsResolved();

    public native void revert();

    private native long getPropertiesPtr();

    protected native static long init();
}
