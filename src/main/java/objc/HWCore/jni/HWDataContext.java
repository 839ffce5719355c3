/*
 * Keeps values in a Java map keyed by string and, once a native object is attached, mirrors
 * JNI-backed values and removals to it. Typed getters cast whatever is stored and fall back to 0,
 * false or null when the key is absent; a stored value of another type throws ClassCastException.
 * Typed setters box their values and route through putObject.
 */
package objc.HWCore.jni;

import java.util.HashMap;
import java.util.Map;

import objc.jnisupport.jni.JNIInterface;
import objc.jnisupport.jni.JNIObject;

public class HWDataContext extends JNIObject
{
	//attributes
	protected Map<String, Object> values;
	
	//constructor
	public HWDataContext(){
		// Passing false gives a native pointer of 0, so removeObject and putObject then touch only
		// the Java map.
		this(false); // use JAVA side constructor by default
	}
	
	protected HWDataContext(long nativePtr){
		super(nativePtr);
		values = new HashMap<String, Object>();
	}
	
	public HWDataContext(boolean fromObjC){
		super(fromObjC ? init() : 0);
		values = new HashMap<String, Object>();
	}
	
	//private interface
	private static native long init();
	private native void setObject(long nativePtr, String key);
	private native void removeObjectForKey(String key);
	
	//public interface
	public Object getObject(String key){
		return key != null ? values.get(key) : null;
	}
	
	public double getDouble(String key){
		Double d = (Double) getObject(key);
		return d != null ? d.doubleValue() : 0.0;
	}
	
	public int getInt(String key){
		Integer i = (Integer) getObject(key);
		return i != null ? i.intValue() :  0;
	}
	
	public String getString(String key){
		return (String) getObject(key);
	}
	
	public boolean getBoolean(String key){
		Boolean b = (Boolean) getObject(key);
		return b != null ? b.booleanValue() : false;
	}
		
	public void setInt(String key, int value){
		putObject(key, Integer.valueOf(value));
	}
	
	public void setDouble(String key, double value){
		putObject(key, Double.valueOf(value));
	}
	
	public void setBoolean(String key, boolean value){
		putObject(key, Boolean.valueOf(value));
	}
	
	public void putString(String key, String value){
		putObject(key, value);
	}
	
	public void removeObject(String key){
		if(key != null){				
			values.remove(key);
		}
		if(getNativePtr() != 0) // objC side object is initialized
			removeObjectForKey(key);
	}
	
	public void putObject(String key, Object value)
	{
		// A null key or value is not stored, and a null value leaves any existing entry in place
		// rather than removing it.
		if(value != null && key != null)
			values.put(key, value);
		
		// A string or boxed number fails this check and stays on the Java side only.
		if(value instanceof JNIInterface && getNativePtr() != 0) // if both current java side object and object to insert have native pointers to ObjC
			setObject(((JNIInterface)value).getNativePtr(), key);
	}
}
