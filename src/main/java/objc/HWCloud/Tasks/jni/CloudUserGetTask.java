/*
 * Creates a task from a user's native pointer and exposes a returned user by wrapping the pointer
 * from getReturnedUserPtr as a CloudUser.
 */
package objc.HWCloud.Tasks.jni;

import objc.HWCloud.Models.jni.CloudUser;
import objc.HWTask.jni.HWTask;
import objc.jnisupport.jni.JNIObject;

public class CloudUserGetTask extends HWTask
{
	protected CloudUserGetTask(long nativePtr){ super(nativePtr); }
	
	public CloudUserGetTask(CloudUser user){
		super(init(user.getNativePtr()));
	}
	
	private native long getReturnedUserPtr();
	protected static native long init(long userNativePtr);
	
	public CloudUser getReturnedUser(){
		return (CloudUser)JNIObject.wrapObject(getReturnedUserPtr(), CloudUser.class);
	}
}
