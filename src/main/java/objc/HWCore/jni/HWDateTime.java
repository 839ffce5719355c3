package objc.HWCore.jni;

import java.util.Date;

import objc.jnisupport.jni.JNIObject;

public class HWDateTime extends JNIObject
{
	//constructor
	public HWDateTime(){
		// Floating-point division keeps milliseconds: 1500 ms becomes 1.5 seconds.
		super(init((new Date()).getTime()/1000.0));
	}
	
	public HWDateTime(Date date){
		super(init(date.getTime()/1000.0));
	}
	
	protected HWDateTime(long nativePtr){
		super(nativePtr);
	}
	
	//native initializer
	protected static native long init(double seconds);
	
	//public interface
	public native double getSeconds();
}
