/*
 * Wraps a native settings store that reads and writes typed values (boolean, int, double, string,
 * date, dictionary) under a string key and an integer type. Each typed accessor has an overload
 * without a type that uses the type given to the public constructor. Primitive and string values
 * cross the native boundary directly, while dates, dictionaries and property records travel as
 * native pointers wrapped or unwrapped on the Java side. A database manager is handed over through
 * onManagerAvailable, and reloadSettings reports completion through a registered callback.
 */
package com.renrovel.libs.HWCore.jni.Settings;

import com.renrovel.libs.HWCore.jni.Core.HWDateTime;
import com.renrovel.libs.HWCore.jni.Core.HWDictionary;
import com.renrovel.libs.HWCore.jni.Database.HWDBManager;
import com.renrovel.libs.HWCore.jni.Database.HWDBUtil;
import com.renrovel.libs.HWCore.jni.Property.HWPropertyRecord;
import com.renrovel.libs.jnisupport.jni.JNIObject;

import java.util.Date;

public class HWSettings extends JNIObject implements HWDBUtil {
    public final static String CommonDataContextKey = "Settings";

    /**
     * Stays 0 when the object is built from an existing native pointer, so the key-only overloads
     * then read and write type 0.
     */
    private int           settingsType = 0;

    public HWSettings(int type) {
        // init runs before the superclass stores the pointer, and settingsType is assigned only
        // afterwards, because a constructor cannot touch fields before super.
        super(init(type));
        settingsType = type;
    }

    /**
     * Wraps an already created native object without recording a type, so settingsType keeps its
     * default of 0.
     */
    protected HWSettings(long inNativePtr) {
        super(inNativePtr);
    }

    private static native long init(int type);

    private native void installDatabase(long dbManagerPtr);

    private native void reloadSettingsWithCompletion(long completion);

    public native boolean isHaveSettingsWithType(String key, int type);
    public native void removeSettingsWithType(String key, int type);
    private native long getPropertyAtType(String key, int type);

    public native boolean getBoolean(String key, int type);
    public native int getInt(String key, int type);
    public native double getDouble(String key, int type);
    public native String getString(String key, int type);
    public native long getDateTimePtr(String key, int type);
    public native long getDictionaryPtr(String key, int type);

    public native void set(String key, boolean value, int type);
    public native void set(String key, int value, int type);
    public native void set(String key, double value, int type);
    public native void set(String key, String value, int type);
    private native void setDateTime(String key, long nativePtr, int type);
    private native void setDictionary(String key, long nativePtr, int type);

    @Override
    public void onManagerAvailable(HWDBManager dbManager) {
        // Only the manager's native pointer is passed on; the Java manager object is not kept
        // here.
        installDatabase(dbManager.getNativePtr());
    }

    public void reloadSettings(JNIVoidCallback callback) {
        // registerCallback turns the Java callback into a long handle that the native reload calls
        // back through when it finishes.
        reloadSettingsWithCompletion(registerCallback(callback));
    }

    public HWPropertyRecord getProperty(String key, int type) {
        // The native side returns a raw pointer, which getObject wraps as an HWPropertyRecord.
        return getObject(getPropertyAtType(key, type), HWPropertyRecord.class);
    }

    public HWPropertyRecord getProperty(String key) {
        return getProperty(key, settingsType);
    }

    public boolean hasSettings(String key) {
        return isHaveSettingsWithType(key, settingsType);
    }

    public void removeSettings(String key) {
        removeSettingsWithType(key, settingsType);
    }

    public Date getDate(String key, int type) {
        // The date comes back as a native HWDateTime, is converted to a java.util.Date, and the
        // temporary wrapper is then released. The returned Date is a plain Java object that
        // outlives that release.
        HWDateTime dateTime = getObject(getDateTimePtr(key, type), HWDateTime.class);
        Date result = HWDateTime.toDate(dateTime);
        releaseObject(dateTime);

        return result;
    }

    public Date getDate(String key) {
        return getDate(key, settingsType);
    }

    public HWDictionary getDictionary(String key, int type) {
        long nativePtr = getDictionaryPtr(key, type);

        // Unlike getDate, the wrapper is not released here; it is handed to the caller as is.
        HWDictionary result = getObject(nativePtr, HWDictionary.class);

        return result;
    }

    public HWDictionary getDictionary(String key) {
        return getDictionary(key, settingsType);
    }

    public void setDate(String key, Date value, int type) {
        // The Date is turned into a temporary HWDateTime whose native pointer goes to setDateTime,
        // and the wrapper is released only after the native call returns.
        HWDateTime date = HWDateTime.fromDate(value);
        setDateTime(key, getObjcObject(date), type);
        releaseObject(date);
    }

    public void setDate(String key, Date value) {
        setDate(key, value, settingsType);
    }

    public void setDictionary(String key, HWDictionary dict, int type) {
        // A null dictionary is sent as pointer 0.
        setDictionary(key, (dict != null) ? dict.getNativePtr() : 0, type);
    }

    public void setDictionary(String key, HWDictionary dict) {
        setDictionary(key, dict, settingsType);
    }

    public int getInt(String key) {
        return getInt(key, settingsType);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, settingsType);
    }

    public String getString(String key) {
        return getString(key, settingsType);
    }

    public double getDouble(String key) {
        return getDouble(key, settingsType);
    }

    /**
     * Overload resolution picks set(String, int, int) from the static type of value; the boolean,
     * String and double setters below work the same way.
     */
    public void setInt(String key, int value) {
        set(key, value, settingsType);
    }

    public void setBoolean(String key, boolean value) {
        set(key, value, settingsType);
    }

    public void setString(String key, String value) {
        set(key, value, settingsType);
    }

    public void setDouble(String key, double value) {
        set(key, value, settingsType);
    }
}
