/*
 * Java handle over one native property record, which carries a type string, an optional source, a
 * typed value, and integer local and parent IDs. The static block calls native configure once when
 * the class loads, before any constructor runs. All accessors are native, so the Java object holds
 * no copy of the value.
 */
package objc.HWProperty.jni;

import objc.HWCore.jni.HWDateTime;
import objc.jnisupport.jni.JNIObject;

public class HWPropertyRecord extends JNIObject
{
    static{configure();}
    /**
     * No Java code in this class assigns this field, so it reads null unless something else sets
     * it.
     */
    public static String ObservingKeySourceValue;


    /**
     * Adopts an existing native record pointer, as wrapObject-created instances need.
     */
    protected HWPropertyRecord(long ptr)
    {
        super(ptr);
    }
    /**
     * Type-only record; what getSourceValue returns for it is decided in native code.
     */
    public HWPropertyRecord(String propertyType)
    {
        super(init(propertyType));
    }

    /**
     * Picks the two-argument native init overload, which takes the source as well.
     */
    public HWPropertyRecord(String propertyType, String source)
    {
        super(init(propertyType,source));
    }

    public native String getType();
    public native void setIntValue(int value);
    public native int getIntValue();
    public native void setBooleanValue (boolean value);
    public native boolean getBooleanValue();
    public native void setDoubleValue(double value);
    public native double getDoubleValue();
    public native void setStringValue(String value);
    public native String getStringValue();
    public native  void setDateTimeValue(HWDateTime dateTime);
    public native HWDateTime getDateTimeValue();
    public native String getSourceValue();
    public native boolean isEqual(String type);
    public native boolean isEmpty();
    public native int getLocalID();
    public native void setLocalID(int value);
    public native int getParentID();
    public native void setParentID(int value);

    protected static native long init(String propertyType);
    protected static native long init(String propertyType, String source);
    private native static void configure();
}
