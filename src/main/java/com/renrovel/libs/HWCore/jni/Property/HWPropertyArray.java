/*
 * Wraps a native array of property records that are looked up by a type string. Plain values are
 * read and written by type through native calls. Records and whole arrays are added or removed by
 * passing their native pointers. Dates are carried across as temporary HWDateTime objects that are
 * released after each conversion.
 */
package com.renrovel.libs.HWCore.jni.Property;

import com.renrovel.libs.HWCore.jni.Core.HWDateTime;
import com.renrovel.libs.jnisupport.jni.JNIObject;

import java.util.Date;

public class HWPropertyArray extends JNIObject {

    //region Constructor
    public HWPropertyArray() {
        super(HWPropertyArray.init());
    }

    protected HWPropertyArray(long CPPInstance) {
        super(CPPInstance);
    }
    //endregion

    //region Native Static Methods
    protected static native long init();
    //endregion

    //region  Native Methods

    public native int getCount();

    private native long propertyAtIndex(int index);

    private native void  setPropertyArray(long propertyArray);

    private native long propertyAtType(String propertyType);

    private native long getDateTimeForTypePtr(String propertyType);

    public native double getDoubleForType(String propertyType);

    public native String getStringForType(String propertyType);

    public native int getIntegerForType(String propertyType);

    public native boolean getBoolForType(String propertyType);

    private native void removeProperty(long property);

    private native void setDateTimeValueForType(long dateTime, String propertyType);

    private native void setObject(long propertyRecord);

    public native void setValueForType(String value, String propertyType);

    /**
     * The setValueForType overload is chosen by the value's Java type at compile time:
     * setValueForType(5, t) calls the int version and setValueForType(5.0, t) calls the double
     * one.
     */
    public native void setValueForType(int value, String propertyType);

    public native void setValueForType(double value, String propertyType);

    public native void setValueForType(boolean value, String propertyType);

    public native boolean isHaveProperty(String propertyType);

    public native boolean isHaveNotEmptyProperty(String propertyType);

    public native void remove(String propertyType);

    public native void removeAll();

    //endregion

    //region Public Methods
    public Date getDateForType(String propertyType) {
        // The native date-time for the type is wrapped and converted to a Date, and the wrapper is
        // released before the Date is returned.
        HWDateTime converted_date = JNIObject.getObject(getDateTimeForTypePtr(propertyType), HWDateTime.class);
        Date date = HWDateTime.toDate(converted_date);
        JNIObject.releaseObject(converted_date);
        return date;
    }

    public void setDateForType(Date date, String propertyType) {
        // Converts the date to a temporary HWDateTime and passes its native pointer for storage
        // under the type, then releases the temporary.
        HWDateTime converted_date = HWDateTime.fromDate(date);
        this.setDateTimeValueForType(JNIObject.getObjcObject(converted_date), propertyType);
        JNIObject.releaseObject(converted_date);
    }

    public void addRecord(HWPropertyRecord record) {
        this.setObject(record.getNativePtr());
    }

    public void addPropertyArray(HWPropertyArray propertyArray) {
        this.setPropertyArray(propertyArray.getNativePtr());
    }

    public void removeRecord(HWPropertyRecord record) {
        this.removeProperty(record.getNativePtr());
    }

    /**
     * Both record getters wrap the native pointer returned for the type or index as an
     * HWPropertyRecord.
     */
    public HWPropertyRecord getRecordForType(String propertyType) {
        return getObject( this.propertyAtType(propertyType), HWPropertyRecord.class );
    }

    public HWPropertyRecord getRecordAt(int index) {
        return getObject( this.propertyAtIndex(index), HWPropertyRecord.class );
    }
    //endregion
}
