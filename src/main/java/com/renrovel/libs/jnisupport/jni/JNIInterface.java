package com.renrovel.libs.jnisupport.jni;

/**
 * Implementers carry one native pointer, which JNIObject sets and clears only through these
 * methods.
 */
public interface JNIInterface {

	/**
	 * When invoked, getNativePtr should return a long value 
	 * that corresponds to a pointer to the native object
	 */
	public long getNativePtr();
	
	/**
	 * When invoked, setNativePtr should update the long value
	 * that corresponds to a pointer to the native object
	 */
	public void setNativePtr(long nativePtr);
}
