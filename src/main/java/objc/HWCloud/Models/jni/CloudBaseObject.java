/*
 * Common base of the cloud model peers. It reads and writes local and server ids, the emptiness
 * flag and the property array through native methods on the handle held by JNIObject.
 */
package objc.HWCloud.Models.jni;

import objc.HWProperty.jni.HWPropertyArray;
import objc.jnisupport.jni.JNIObject;

public abstract class CloudBaseObject extends JNIObject
{
	public CloudBaseObject()
	{
		super(init());
	}
	protected CloudBaseObject(long nativeHandle)
	{
		super(nativeHandle);
	}

	protected static native long init();
	public native void setLocalID(int id);
	public native int  getLocalID();
	public native void setLocalParentID(int id);
	public native int  getLocalParentID();
	public native void setServerID(String id);
	public native String getServerID();
	public native void setServerParentID(String id);
	public native String getServerParentID();
	public native boolean isEmpty();

	private native long getPropertiesPtr();
	// properties
	public HWPropertyArray getProperties()
	{
		// Wraps the native array pointer as an HWPropertyArray on each call.
		return (HWPropertyArray)JNIObject.wrapObject(getPropertiesPtr(), HWPropertyArray.class);
	}
}
