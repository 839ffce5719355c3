/*
 * Values live in one static map of Property records keyed "HWSettings_<type>/<key>". A record is
 * created on first access and shared by every HWSettings instance, and each lookup uses the type
 * passed in. Removing a setting stores null, so isHaveSettingsWithType turns false while the
 * record and its observers stay. Dictionaries are stored as JSON text, and text that fails to
 * parse reads back as a zero pointer.
 */
package com.renrovel.standin;

import com.renrovel.libs.HWCore.jni.Settings.HWSettings;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the missing native core behind HWSettings: values per settings type and key, kept
 * in the app's SharedPreferences (file "HWSettings_<type>") so they survive a restart. Each key is
 * also a property record that notifies its observers when the value changes.
 */
@Implements(HWSettings.class)
public class ShadowHWSettings extends ShadowJNIObject {
    private static final Map<String, Property> records = new HashMap<>();

    /** The native settings object: the type it was made for. */
    static class Store {
        final int type;

        Store(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "type " + type;
        }
    }

    static synchronized Property record(String key, int type) {
        String store = "HWSettings_" + type;
        Property property = records.get(store + "/" + key);
        if (property == null) {
            property = new Property(key, store);
            records.put(store + "/" + key, property);
        }
        return property;
    }

    private static String value(String key, int type) {
        return record(key, type).value();
    }

    @Implementation
    protected static long init(int type) {
        return NativeCore.handle(new Store(type));
    }

    @Implementation
    protected void installDatabase(long dbManagerPtr) {
        // values are kept in SharedPreferences
    }

    @Implementation
    protected void reloadSettingsWithCompletion(long completion) {
        NativeCore.callback(completion);
    }

    @Implementation
    protected boolean isHaveSettingsWithType(String key, int type) {
        return value(key, type) != null;
    }

    @Implementation
    protected void removeSettingsWithType(String key, int type) {
        record(key, type).set(null);
    }

    @Implementation
    protected long getPropertyAtType(String key, int type) {
        return NativeCore.handle(record(key, type));
    }

    @Implementation
    protected boolean getBoolean(String key, int type) {
        return Property.number(value(key, type)) != 0;
    }

    @Implementation
    protected int getInt(String key, int type) {
        return (int) Property.number(value(key, type));
    }

    @Implementation
    protected double getDouble(String key, int type) {
        return Property.number(value(key, type));
    }

    @Implementation
    protected String getString(String key, int type) {
        return value(key, type);
    }

    @Implementation
    protected long getDateTimePtr(String key, int type) {
        String value = value(key, type);
        return value == null ? 0 : ShadowHWDateTime.make(Property.number(value));
    }

    @Implementation
    protected long getDictionaryPtr(String key, int type) {
        String value = value(key, type);
        try {
            return value == null ? 0 : NativeCore.handle(ShadowHWDictionary.Dict.fromJson(new JSONObject(value)));
        } catch (JSONException e) {
            return 0;
        }
    }

    @Implementation
    protected void set(String key, boolean value, int type) {
        record(key, type).set(value ? "1" : "0");
    }

    @Implementation
    protected void set(String key, int value, int type) {
        record(key, type).set(String.valueOf(value));
    }

    @Implementation
    protected void set(String key, double value, int type) {
        record(key, type).set(Property.text(value));
    }

    @Implementation
    protected void set(String key, String value, int type) {
        record(key, type).set(value);
    }

    @Implementation
    protected void setDateTime(String key, long nativePtr, int type) {
        record(key, type).set(nativePtr == 0 ? null : Property.text(ShadowHWDateTime.seconds(nativePtr)));
    }

    @Implementation
    protected void setDictionary(String key, long nativePtr, int type) {
        ShadowHWDictionary.Dict dict = NativeCore.get(nativePtr);
        try {
            record(key, type).set(dict == null ? null : dict.toJson().toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
