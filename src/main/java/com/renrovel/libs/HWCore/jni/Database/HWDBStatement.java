/*
 * Wraps a native database statement. Callers bind parameters by field index with the set methods,
 * run the statement through the native reset, read, write and terminate calls, and read column
 * values by index. Dates cross the native boundary as temporary HWDateTime objects that are
 * converted and released within each call.
 */
package com.renrovel.libs.HWCore.jni.Database;

import com.renrovel.libs.HWCore.jni.Core.HWDateTime;
import com.renrovel.libs.jnisupport.jni.JNIObject;

import java.util.Date;

/**
 * Класс, предназначен для создания запроса в БД и чтения из нее данных.
 */
public class HWDBStatement extends JNIObject {
    //region Constructor
    protected HWDBStatement(long cppInstance) {
        // Takes an existing native pointer; HWDBManager.createStatement reaches this constructor
        // through JNIObject.getObject.
        super(cppInstance);
    }
    //endregion

    //region Native Methods

    public native boolean reset();

    public native boolean read();

    public native boolean write();

    public native boolean terminate();

    private native boolean bindInt(int value, int fieldIndex);

    private native boolean bindDouble(double value, int fieldIndex);

    private native boolean bindString(String value, int fieldIndex);

    private native boolean bindBoolean(boolean value, int fieldIndex);

    private native long getDateTimePtr(int fieldIndex);

    private native boolean bindDateTime(long value, int fieldIndex);

    public native int getInt(int fieldIndex);

    public native double getDouble(int fieldIndex);

    public native String getString(int fieldIndex);

    public native boolean getBoolean(int fieldIndex);

    //endregion

    //region Methods
    public boolean setInt(int value, int index) {
        return this.bindInt(value, index);
    }

    public boolean setDouble(double value, int index) {
        return this.bindDouble(value, index);
    }

    public boolean setString(String value, int index) { return this.bindString(value, index); }

    /**
     * Builds a temporary HWDateTime from the date, binds its native pointer, then releases the
     * wrapper before returning the bind result, so the release happens whether or not the bind
     * succeeded.
     */
    public boolean setDate(Date date, int index) {
        HWDateTime converted_date = HWDateTime.fromDate(date);
        boolean result = this.bindDateTime(JNIObject.getObjcObject(converted_date), index);
        JNIObject.releaseObject(converted_date);
        return result;
    }

    public boolean setBoolean(boolean value, int index) { return this.bindBoolean(value, index); }

    /**
     * Wraps the native date-time for the field, converts it to a Date and releases the wrapper, so
     * only the Date outlives the call.
     */
    public Date getDate(int fieldIndex) {
        HWDateTime converted_date = JNIObject.getObject( getDateTimePtr(fieldIndex), HWDateTime.class );
        Date date = HWDateTime.toDate(converted_date);
        JNIObject.releaseObject(converted_date);
        return date;
    }
    //endregion
}
