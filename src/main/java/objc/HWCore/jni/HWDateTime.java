package objc.HWCore.jni;

import java.util.Date;

import objc.jnisupport.jni.JNIObject;

public class HWDateTime extends JNIObject
{
	//constructor
	public HWDateTime(){
		// Integer division drops milliseconds: 1500 ms becomes 1 second.
		super(init((new Date()).getTime()/1000));
	}
	
	public HWDateTime(Date date){
		super(init(date.getTime()/1000));
	}
	
	protected HWDateTime(long nativePtr){
		super(nativePtr);
	}
	
	//native initializer
	protected static native long init(double seconds);
	
	//public interface
	public native double getSeconds();
}
