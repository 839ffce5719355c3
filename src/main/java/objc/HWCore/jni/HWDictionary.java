/*
 * Wraps a native dictionary: getters read straight from native code, while each setter writes only
 * when isEdited returns true and otherwise does nothing. Booleans are stored as the ints 1 or 0.
 */
package objc.HWCore.jni;

import objc.jnisupport.jni.JNIObject;

public class HWDictionary extends JNIObject
{
	//native methods
	private static native long init();
	private native long getDictionaryPtr(String key);
	private native void putInt(int value, String key);
	private native void putDouble(double value, String key);
	private native void putString(String value, String key);
	private native void putDictionary(long dictionaryPtr, String key);
	
	//constructors
	public HWDictionary(){
		super(init());
	}
	
	protected HWDictionary(long nativePtr){
		super(nativePtr);
	}

	//public interface
	public native int getInt(String key);
	public native double getDouble(String key);
	public native String getString(String key);	
	public native boolean isEdited();
	
	public HWDictionary getDictionary(String key){
		// The native pointer returned for the key is wrapped through JNIObject.wrapObject as an
		// HWDictionary.
		return (HWDictionary)JNIObject.wrapObject(getDictionaryPtr(key), HWDictionary.class);
	}
	
	public boolean getBoolean(String key){
		// Any nonzero int reads as true, so a stored 5 gives true.
		return getInt(key) != 0;
	}
	
	public void setBoolean(boolean value, String key){
		if(isEdited()){
			if(value)
				putInt(1,key);
			else
				putInt(0,key);
		}
	}
	
	public void setDictionary(HWDictionary dictionary, String key){
		// Reads the argument's native pointer, so a null dictionary throws NullPointerException,
		// but only when editing is on.
		if(isEdited())
			putDictionary(dictionary.getNativePtr(),key);
	}
	
	public void setString(String value, String key){
		if(isEdited())
			putString(value,key);
	}
	
	public void setInt(int value, String key){
		if(isEdited())
			putInt(value,key);
	}
	
	public void setDouble(double value, String key){
		if(isEdited())
			putDouble(value,key);
	}
}
