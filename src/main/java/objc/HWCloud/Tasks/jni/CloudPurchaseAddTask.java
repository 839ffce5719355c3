/*
 * Builds a task from a user and a purchase; the native initializer receives both native pointers
 * and the pointer it returns becomes this task's own.
 */
package objc.HWCloud.Tasks.jni;

import objc.HWCloud.Models.jni.CloudPurchase;
import objc.HWCloud.Models.jni.CloudUser;
import objc.HWTask.jni.HWTask;

public class CloudPurchaseAddTask extends HWTask
{
	protected CloudPurchaseAddTask(long nativePtr){ super(nativePtr); }
	
	public CloudPurchaseAddTask(CloudUser user, CloudPurchase purchase){
		super(init(user.getNativePtr(), purchase.getNativePtr()));
	}
	
	protected static native long init(long cloudUserNativePtr, long cloudPurchaseNativePtr);
}
