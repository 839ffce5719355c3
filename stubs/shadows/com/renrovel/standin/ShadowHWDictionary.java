package com.renrovel.standin;

import com.renrovel.libs.HWCore.jni.Core.HWDictionary;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the missing native core behind HWDictionary: values per key (numbers, strings,
 * nested dictionaries, native objects and arrays of them); always editable.
 */
@Implements(HWDictionary.class)
public class ShadowHWDictionary extends ShadowJNIObject {
    @RealObject private HWDictionary realObject;

    /** The native dictionary. Numbers, strings and nested dictionaries convert to and from JSON. */
    public static class Dict {
        final Map<String, Object> values = new LinkedHashMap<>();

        public Object get(String key) {
            return values.get(key);
        }

        public void put(String key, Object value) {
            values.put(key, value);
        }

        JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof Dict) {
                    json.put(entry.getKey(), ((Dict) value).toJson());
                } else if (value instanceof Number || value instanceof String) {
                    json.put(entry.getKey(), value);
                }
            }
            return json;
        }

        static Dict fromJson(JSONObject json) throws JSONException {
            Dict dict = new Dict();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = json.get(key);
                dict.values.put(key, value instanceof JSONObject ? fromJson((JSONObject) value) : value);
            }
            return dict;
        }

        @Override
        public String toString() {
            return values.toString();
        }
    }

    @Implementation
    protected static long init() {
        return NativeCore.handle(new Dict());
    }

    private Dict dict() {
        Dict dict = NativeCore.get(realObject.getNativePtr());
        return dict != null ? dict : new Dict();
    }

    @Implementation
    protected int getInt(String key) {
        return (int) getDouble(key);
    }

    @Implementation
    protected double getDouble(String key) {
        Object value = dict().get(key);
        return value instanceof Number ? ((Number) value).doubleValue()
                : value instanceof String ? Property.number((String) value) : 0;
    }

    @Implementation
    protected String getString(String key) {
        Object value = dict().get(key);
        return value instanceof String ? (String) value : value instanceof Number ? String.valueOf(value) : null;
    }

    @Implementation
    protected long getDictionaryPtr(String key) {
        Object value = dict().get(key);
        return value instanceof Dict ? NativeCore.handle(value) : 0;
    }

    @Implementation
    protected void putInt(int number, String key) {
        dict().put(key, number);
    }

    @Implementation
    protected void putDouble(double number, String key) {
        dict().put(key, number);
    }

    @Implementation
    protected void putDictionary(long dictPtr, String key) {
        dict().put(key, NativeCore.get(dictPtr));
    }

    @Implementation
    protected void putString(String str, String key) {
        dict().put(key, str);
    }

    @Implementation
    protected void putArray(long[] data, String key) {
        List<Object> list = new ArrayList<>();
        for (long ptr : data) {
            list.add(NativeCore.get(ptr));
        }
        dict().put(key, list);
    }

    @Implementation
    protected void putObject(long objectAddr, String key) {
        dict().put(key, NativeCore.get(objectAddr));
    }

    @Implementation
    protected boolean isEdited() {
        return true;
    }
}
