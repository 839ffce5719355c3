package com.renrovel.libs.HWCore.jni.Core;

import com.renrovel.libs.jnisupport.jni.JNIObject;

import java.util.Date;

public class HWDateTime extends JNIObject {

	public HWDateTime(double seconds){
		// Init Object With Supplied Time
		super(init(seconds));
	}

	/**
	 * Floating-point division keeps the fraction, e.g. 1500 ms gives 1.5, as in fromDate.
	 */
	public HWDateTime(){
		// Init Object With Current Time
		super(init((new Date().getTime()/1000.0)));
	}

	protected HWDateTime(long nativePtr){
		super(nativePtr);
	}

	/**
	 * Milliseconds are truncated on the way back, e.g. 1.2345 s gives 1234 ms. A null argument
	 * returns null.
	 */
	public static Date toDate(HWDateTime dateTime){
		if (dateTime!=null)
			return new Date((long)(dateTime.getSeconds() * 1000));
		return null;
	}
	public static HWDateTime fromDate(Date date){
		if (date!=null)
			return new HWDateTime(date.getTime() /1000.0);
		return null;
	}


	// Region JNI Interface
    protected native static long init(double seconds);
	public native double getSeconds();
	// EndRegion
}
