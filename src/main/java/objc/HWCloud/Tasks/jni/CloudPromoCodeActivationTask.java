/*
 * Builds a task from a user and a promo code by passing both native pointers to a native
 * initializer, whose returned pointer HWTask then holds.
 */
package objc.HWCloud.Tasks.jni;

import objc.HWCloud.Models.jni.CloudPromoCode;
import objc.HWCloud.Models.jni.CloudUser;
import objc.HWTask.jni.HWTask;

public class CloudPromoCodeActivationTask extends HWTask
{
	protected CloudPromoCodeActivationTask(long nativePtr){ super(nativePtr); }
	
	public CloudPromoCodeActivationTask(CloudUser user, CloudPromoCode cloudPromoCode){
		super(init(user.getNativePtr(), cloudPromoCode.getNativePtr()));
	}
	
	protected static native long init(long cloudUserNativePtr, long cloudPromoCodeNativePtr);
}
