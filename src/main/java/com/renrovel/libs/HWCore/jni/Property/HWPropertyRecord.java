/*
 * Wraps a native property record that has a type, a value readable as string, int, double or
 * boolean, and local and parent IDs, all stored and read through native calls.
 */
package com.renrovel.libs.HWCore.jni.Property;

import com.renrovel.libs.jnisupport.jni.JNIObject;

public class HWPropertyRecord extends JNIObject {

    //region Static
    public static String ObservingKeySourceValue;

    static {
        // Runs once, when the class is first initialized, so configure completes before any record
        // is built.
        configure();
    }
    //endregion

    //region Constructors & init Methods
    public HWPropertyRecord(String recordType) {
        super(HWPropertyRecord.init(recordType));
    }

    /**
     * Creates the native record with a type and an initial string value in one native call.
     */
    public HWPropertyRecord(String recordType, String value) {
        super(HWPropertyRecord.init(recordType, value));
    }

    /**
     * Used when wrapping an existing native record, as HWPropertyArray does through getObject.
     */
    protected HWPropertyRecord(long CPPInstance) {
        super(CPPInstance);
    }
    //endregion

    //region Native Methods
    protected native static long init(String recordType);

    protected native static long init(String recordType, String value);

    private native static void configure();

    public native boolean isEmpty();

    public native String getType();

    public native String getSourceValue();

    public native String getStringValue();

    public native int getIntValue();

    public native boolean getBooleanValue();

    public native double getDoubleValue();

    public native void setStringValue(String value);

    public native void setIntValue(int value);

    public native void setLocalID(int id);

    public native void setParentID(int id);

    public native void setDoubleValue(double value);

    public native void setBooleanValue(boolean value);

    public native boolean isEqual(String type);

    public native int getLocalID();

    public native int getParentID();
    //endregion
}
