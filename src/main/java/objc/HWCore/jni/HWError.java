/*
 * Wraps a native error built from a domain, an integer code and a reason, and reads those three
 * fields back through native getters.
 */
package objc.HWCore.jni;

import objc.jnisupport.jni.JNIObject;

public class HWError extends JNIObject
{
	//constructors
	protected HWError(long nativePtr){
		super(nativePtr);
	}
	
	public HWError(String domain, int code, String reason){
		super(init(domain, code , reason));
	}
	
	//public interface
	public native int getCode();
	public native String getDomain();
	public native String getReason();
	
	//native initializer
	public static native long init(String domain, int code, String reason);
	
}
