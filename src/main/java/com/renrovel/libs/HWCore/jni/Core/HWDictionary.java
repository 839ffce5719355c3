package com.renrovel.libs.HWCore.jni.Core;

import com.renrovel.libs.jnisupport.jni.JNIInterface;
import com.renrovel.libs.jnisupport.jni.JNIObject;

import java.util.List;

/**
 * Java handle for a native dictionary. Setters write only while isEdited is true.
 */
public class HWDictionary extends JNIObject {

    public HWDictionary(){
        super(init());
    }
    protected HWDictionary(long nativePtr){
        super(nativePtr);
    }

    private static native long init();

    // Region. Getters

    /**
     * Return int value for given key. If value has float format then integer part return without rounding
     * @param key Key associated with value
     * @return Value for given key
     */
    public native int getInt(String key);

    /**
     * Return double value for given key.
     * @param key Key associated with value
     * @return Value for given key
     */
    public native double getDouble(String key);

    /**
     * Return bool value for given key.
     * @param key Key associated with value
     * @return Value for given key
     */
    public boolean getBool(String key){
        boolean result = false;

        // Booleans are stored as 1 and 0. Any non-zero value reads as true, and a float value is
        // truncated first, so 0.5 reads false.
        int integerBool = this.getInt(key);
        if (integerBool!=0)
            result = true;

        return result;
    }

    /**
     * Return string value for given key.
     * @param key Key associated with value
     * @return Value for given key
     */
    public native String getString(String key);

    /**
     * Return dictionary value for given key.
     * @param key Key associated with value
     * @return Value for given key
     */
    public HWDictionary getDictionary(String key){
        return JNIObject.getObject(this.getDictionaryPtr(key),HWDictionary.class);
    }

    private native long getDictionaryPtr(String key);
    // EndRegion

    // Region. Setters

    /**
     * Associate int value with given key.
     * @param number Value to associate with key
     * @param key Key to associate value with
     */
    public void setInt(int number,String key){
        // When the dictionary is not editable, every setter returns without writing and without
        // reporting anything.
        if (this.isEdited())
            this.putInt(number,key);
    }

    /**
     * Associate bool value with given key.
     * @param number Value to associate with key
     * @param key Key to associate value with
     */
    public void setBool(boolean number,String key){
        if (this.isEdited()){
            if (number)
                this.putInt(1,key);
            else
                this.putInt(0,key);
        }
    }

    /**
     * Associate double value with given key.
     * @param number Value to associate with key
     * @param key Key to associate value with
     */
    public void setDouble(double number,String key){
        if (this.isEdited())
            this.putDouble(number,key);
    }

    /**
     * Associate string value with given key.
     * @param str Value to associate with key
     * @param key Key to associate value with
     */
    public void setString(String str,String key){
        if (this.isEdited())
            this.putString(str,key);
    }

    /**
     * Associate dictionary value with given key.
     * @param dict Value to associate with key
     * @param key Key to associate value with
     */
    public void setDictionary(HWDictionary dict,String key){
        // dict must be non-null when the dictionary is editable.
        if (this.isEdited())
            this.putDictionary(dict.getNativePtr(),key);
    }

    /**
     * Associate array value with given key.
     * @param data A list of element's nativePtr to associate with key
     * @param key A key to associate value with
     */
    public void setArray(List<? extends JNIInterface> data,String key){
        if (this.isEdited()){
            // Native pointers are passed in list order. Elements must be non-null.
            long dataValues[] = new long[data.size()];

            for (int i=0;i<data.size();i++){
                JNIInterface val = data.get(i);
                dataValues[i] = val.getNativePtr();
            }

            this.putArray(dataValues,key);
        }
    }

    public void setObject(JNIInterface object,String key){
        if (this.isEdited()){
            // object must be non-null when the dictionary is editable.
            this.putObject(object.getNativePtr(),key);
        }
    }

    private native void putInt(int number,String key);
    private native void putDouble(double number,String key);
    private native void putDictionary(long dictPtr,String key);
    private native void putString(String str,String key);
    private native void putArray(long data[],String key);
    private native void putObject(long objectAddr,String key);
    public native boolean isEdited();
    // EndRegion


}
