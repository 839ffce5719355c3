package com.renrovel.libs.HWCore.jni.Core;

import com.renrovel.libs.jnisupport.jni.JNIInterface;
import com.renrovel.libs.jnisupport.jni.JNIObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Values are always kept in a JVM map. Only JNIInterface values are also mirrored into the native
 * context, and only when one exists.
 */
public class HWDataContext extends JNIObject {


    /**
     * Key-value storage for data that should be passed for various module as context.
     */
    protected Map<String,Object> values;


    public HWDataContext(){
        this(false);
    }

    public HWDataContext(boolean withNativeContext){
        // Pointer 0 means no native context, so set and remove touch only the JVM side.
        super(withNativeContext?init():0);

        this.values = new HashMap<>();
    }

    protected HWDataContext(long nativePtr){
        super(nativePtr);

        this.values = new HashMap<>();
    }


    /**
     * Return object associated with given key or null, if no such key in context.
     * @param key - string key
     * @return Object associated with given key
     */
    public Object get(String key){
        Object result = null;

        // A null key returns null.
        if (key!=null){
            result = this.values.get(key);
        }

        return result;
    }

    /**
     * Return int value associated with given key or 0, if no such key in context
     *
     * @param key - string key
     * @return Integer associated with given key
     */
    public int getInt(String key){
        int result = 0;

        // The cast throws when the stored value has another type. For example, a value stored
        // through set(key, int) is an Integer, and getDouble on that key throws.
        Integer numberObject = (Integer) this.get(key);

        if (numberObject != null)
            result = numberObject;

        return result;
    }

    /**
     * Return double value associated with given key or 0, if no such key in context
     *
     * @param key - string key
     * @return Double associated with given key
     */
    public double getDouble(String key){
        double result = 0;

        Double numberObject = (Double) this.get(key);

        if (numberObject != null)
            result = numberObject;

        return result;
    }

    /**
     * Return bool value associated with given key or false, if no such key in context
     *
     * @param key - string key
     * @return Boolean associated with given key
     */
    public boolean getBool(String key){
        boolean result = false;

        Boolean numberObject = (Boolean) this.get(key);

        if (numberObject != null)
            result = numberObject;

        return result;
    }


    /**
     * Return string value associated with given key or null, if no such key in context
     *
     * @param key - string key
     * @return String associated with given key
     */
    public String getString(String key){
        String result = null;

        String numberObject = (String) this.get(key);

        if (numberObject != null)
            result = numberObject;

        return result;
    }


    /**
     * Remove value for given key from native context, if native context exists.
     * @param key Key for removing
     */
    public void remove(String key){
        // The JVM map entry is removed, and the native context too when one exists.
        Object currentValue = null;

        if (key!=null){
            currentValue = this.values.remove(key);
        }

        if (this.getNativePtr()!=0){
            this.removeObjectForKey(key);
        }
    }

    /**
     * Add given value to context with given key, if value is JNIInterface then add value to native context for key
     * @param value Value to add. Ignored in local context if null
     * @param key Key to associate value with. Ignored in local context if null
     */
    public void set(String key,Object value){
        // Add value to jvm context
        if (value!=null && key!=null){
            // A null key or value is not stored, so setting null does not clear an earlier value.
            this.values.put(key,value);
        }

        // Add value to native context and make sure, that value is not null
        if (value instanceof JNIInterface && this.getNativePtr()!=0){
            // instanceof is false for null, so a null value never reaches native code.
            this.setObject(((JNIInterface) value).getNativePtr(),key);
        }
    }

    public void set(String key,int value){
        // Boxing here lets getInt later find an Integer under this key.
        this.set(key,(Integer)value);
    }
    public void set(String key,double value){
        this.set(key,(Double)value);
    }
    @SuppressWarnings("SameParameterValue")
    public void set(String key,boolean value){
        this.set(key,(Boolean) value);
    }
    public void set(String key,String value){
        // The Object cast selects the general overload and avoids calling this one again.
        this.set(key,(Object) value);
    }

    // Region. JNI Methods Interface
    private static native long init();

    private native void setObject(long valuePtr,String key);
    private native void removeObjectForKey(String key);
    // EndRegion
}
