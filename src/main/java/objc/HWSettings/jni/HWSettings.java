/*
 * Key-value settings store backed by native code. Each instance remembers the objectType it was
 * created with, and every key-only convenience method passes that value as settingsType to a
 * native call. Overloads that take an explicit settingsType let one object read or write another
 * type's settings. Date-time, dictionary and record values cross the boundary as native pointers:
 * a null Java value is sent as 0, and returned pointers are wrapped through wrapObject. As a
 * DatabaseInstaller it receives its database in setDatabase, and reloadSettings reports completion
 * through a registered VoidCallback.
 */
package objc.HWSettings.jni;

import objc.HWCore.jni.HWDateTime;
import objc.HWCore.jni.HWDictionary;
import objc.HWDatabase.jni.DatabaseInstaller;
import objc.HWDatabase.jni.HWDBManager;
import objc.HWProperty.jni.HWPropertyRecord;
import objc.jnisupport.jni.JNIObject;

public class HWSettings extends JNIObject implements DatabaseInstaller {

    public final static String CommonDataContextKey = "Settings";


    /**
     * init gets objectType directly, because the field can only be assigned after super returns.
     */
    public HWSettings(int objectType) {
        super(init(objectType));
        settingsType = objectType;
    }

    /**
     * Wrapping an existing pointer leaves settingsType at 0, so the key-only methods on such an
     * object address type 0.
     */
    protected HWSettings(long cPtr) {
        super(cPtr);
    }

    /**
     * Java overload resolution picks the native set for the value's static type; here that is
     * set(String,int,int), and the other setters follow the same pattern.
     */
    public void setInt(String key, int value){
        set(key , value ,settingsType);
    }

    public void setString (String key, String value){
        this.set(key , value ,settingsType);
    }

    public void setBoolean (String key, boolean value){
        this.set(key ,value, settingsType);
    }


    public void setDouble(String key, double value) {
        this.set(key , value ,settingsType);
    }

    public void setDateTime(String key, HWDateTime value) {
        setDateTime(key, value, settingsType);
    }

    /**
     * A null value is sent as pointer 0 rather than failing in Java.
     */
    public void setDateTime(String key, HWDateTime value, int settingsType) {
        long nativePtr = 0;
        if (value != null)
        {
            nativePtr = value.getNativePtr();
        }

        // The long second argument selects the private native setDateTime rather than this public
        // overload, so there is no recursion.
        setDateTime(key , nativePtr ,settingsType);
    }

    public void setDictionary(String key, HWDictionary value) {
        setDictionary(key, value, settingsType);
    }

    public void setDictionary(String key, HWDictionary value, int settingsType) {
        long nativePtr = 0;
        if (value != null)
        {
            nativePtr = value.getNativePtr();
        }
        // Same null-to-0 rule and overload choice as setDateTime, here with the private native
        // setDictionary.
        setDictionary(key , nativePtr ,settingsType);
    }

    public void removeSettings(String key) {
        removeSettingsWithType(key , settingsType);
    }

    public int getInt(String key) {
        return getInt(key, settingsType);
    }

    public String getString(String key) {
        return getString(key, settingsType);
    }

    /**
     * Forwards to the native method named getBoolean.
     */
    public boolean getBool(String key) {
        return getBoolean(key, settingsType);
    }

    public double getDouble(String key) {
        return  getDouble(key, settingsType);
    }

    public HWDateTime getDateTime(String key) {
        return getDateTime(key, settingsType);
    }

    public HWDictionary getDictionary(String key) {
        return getDictionary(key, settingsType);
    }

    public boolean isHaveSettings(String key) {
        return isHaveSettingsWithType(key, settingsType);
    }

    /**
     * registerCallback turns the callback into the native pointer that reload completion is
     * reported through.
     */
    public void reloadSettings (VoidCallback callback) {
        reloadSettingsWithCompletion(registerCallback(callback));
    }

    public HWPropertyRecord getRecord(String key){
        return getRecord(key, settingsType);
    }

    @Override
    public void setDatabase(HWDBManager db) {
        // db must be non-null, since its native pointer is read before installDatabase.
        installDatabase (db.getNativePtr());
    }

    private static native long init(int objectType);

    private  native void installDatabase(long dbPtr);

    private native void reloadSettingsWithCompletion(long callbackPtr);

    public native void set(String key, int value, int settingsType);
    public native void set(String key, String value, int settingsType);
    public native void set(String key, boolean value, int settingsType);
    public native void set(String key, double value, int settingsType);
    private native void setDateTime(String key, long value, int settingsType);
    private native void setDictionary(String key, long value, int settingsType);
    public native int getInt(String key, int settingsType);
    public native String getString(String key, int settingsType);
    public native boolean getBoolean(String key, int settingsType);
    public native double getDouble(String key, int settingsType);
    public native long getDateTimePtr(String key, int settingsType);
    public native long getDictionaryPtr(String key, int settingsType);
    public native boolean isHaveSettingsWithType(String key, int settingsType);
    public native void removeSettingsWithType(String key, int settingsType);

    /**
     * The key serves as the property type for native getPropertyAtType, and the returned pointer
     * is wrapped as a record.
     */
    public HWPropertyRecord getRecord(String key, int settingsType){
        return (HWPropertyRecord) wrapObject(getPropertyAtType(key, settingsType), HWPropertyRecord.class);
    }

    public HWDateTime getDateTime(String key, int settingsType) {
        return (HWDateTime) wrapObject(getDateTimePtr(key, settingsType), HWDateTime.class);
    }

    public HWDictionary getDictionary(String key, int settingsType) {
        return (HWDictionary) wrapObject(getDictionaryPtr(key, settingsType), HWDictionary.class);
    }

    private native long getPropertyAtType (String key, int settingsType);

    /**
     * The field initializer runs after super and before the constructor body, so the public
     * constructor's assignment of objectType overrides this 0.
     */
    private int settingsType = 0;

}
