/*
 * Java handle over a native collection of typed property records, where every method either calls
 * native code directly or translates between Java wrappers and native pointers around such a call.
 * Wrapper arguments go down as their native pointers. Pointers that come back are turned into
 * HWPropertyRecord or HWDateTime objects through wrapObject. Records can be reached by position or
 * by type string, and plain typed values can be read or written by type without handling a record
 * at all.
 */
package objc.HWProperty.jni;

import objc.HWCore.jni.HWDateTime;
import objc.jnisupport.jni.JNIObject;

public class HWPropertyArray extends JNIObject
{
    /**
     * Adopts an existing native pointer instead of allocating a new array.
     */
    protected HWPropertyArray(long ptr)
    {
        super(ptr);
    }
    /**
     * init runs before super, so the freshly allocated native array becomes this object's handle.
     */
    public HWPropertyArray ()
    {
        super(init());
    }

    /**
     * A null dateTime throws NullPointerException from getNativePtr before the native call is
     * made.
     */
    public void setDateTimeForType(HWDateTime dateTime, String type){
        setDateTimeValueForType(dateTime.getNativePtr(), type);
    }
    public HWDateTime getDateTimeForType(String type){
        // The native lookup yields a pointer, and wrapObject decides which HWDateTime object
        // represents it.
        return (HWDateTime) wrapObject(getDateTimeForTypePtr(type), HWDateTime.class);
    }

    /**
     * Valid positions follow getCount; the index is passed unchanged to native propertyAtIndex and
     * the pointer it returns is wrapped as a record.
     */
    public HWPropertyRecord getRecordAtIndex (int index){
        return (HWPropertyRecord) wrapObject(propertyAtIndex(index), HWPropertyRecord.class);
    }

    /**
     * Only the other array's native pointer is handed to setPropertyArray, and the combining
     * itself is done in native code.
     */
    public void appendPropertyArray(HWPropertyArray propertyArray){
        setPropertyArray(propertyArray.getNativePtr());
    }

    /**
     * Only the record's native pointer is passed to setObject, so a null record fails in Java
     * first.
     */
    public void addRecord(HWPropertyRecord propertyRecord){
        setObject(propertyRecord.getNativePtr());
    }

    public HWPropertyRecord getRecordForType(String type){
        return (HWPropertyRecord) wrapObject(propertyAtType(type), HWPropertyRecord.class);
    }
    /**
     * Removes by record pointer, whereas remove(String) removes by type string and removeAll
     * empties the array.
     */
    public void removeRecord(HWPropertyRecord propertyRecord){
        this.removeProperty(propertyRecord.getNativePtr());
    }

    private native void setDateTimeValueForType(long propertyPtr, String type);
    private native long getDateTimeForTypePtr(String type);
    private native long propertyAtType(String type);
    public native void setValueForType(boolean value, String type);
    public native void setValueForType(int value, String type);
    public native void setValueForType(double value, String type);
    public native void setValueForType(String value, String type);
    public native boolean getBoolForType(String type);
    public native int getIntegerForType(String type);
    public native double getDoubleForType(String type);
    public native String getStringForType(String type);
    private native long propertyAtIndex(int index);
    public native boolean isHaveProperty(String type);
    public native boolean isHaveNotEmptyProperty(String type);
    private native void setPropertyArray(long propertyPtr);
    private native void setObject(long propertyPtr);
    public native int getCount();
    public native void removeAll();
    public native void remove(String type);
    private native void removeProperty(long propertyPtr);
    protected static native long init ();
}
