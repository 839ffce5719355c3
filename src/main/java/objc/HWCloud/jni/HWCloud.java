/*
 * Holds the cloud error domain and an error code constant, a native install call taking host, key
 * and app details, and a native lifetime date wrapped as HWDateTime.
 */
package objc.HWCloud.jni;

import objc.HWCore.jni.HWDateTime;
import objc.jnisupport.jni.JNIObject;

public class HWCloud
{
	//attributes
	public static final String ErrorDomain = "Cloud";
	public static final int CloudErrorUserNotValidEmail = 5205;
	
	//public interface
	public static native void install(String host, String apiKey, String appName, String appVersion);
	public static native long getLifetimeDatePtr();
	public static HWDateTime getLifetimeDate(){
		return (HWDateTime) JNIObject.wrapObject(getLifetimeDatePtr(), HWDateTime.class);
	}
}
