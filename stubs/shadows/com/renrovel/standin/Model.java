/*
 * Keeps one cloud object in memory as ids, change flags and a list of typed string records. copy
 * goes through toJson and fromJson, which carry the ids and values but not the changed, conflicted
 * or deleted flags, so a copy starts with all three false. A null value is written as JSON null
 * and read back as null.
 */
package com.renrovel.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Stands in for the missing native core's cloud model object (user, route, address, report, ...):
 * ids, change state and a property array; converts to and from JSON for the storage.
 */
public class Model {
    final String kind;
    int localId;
    int localParentId;
    String serverId;
    String serverParentId;
    boolean changed;
    boolean conflicted;
    boolean deleted;
    final ShadowHWPropertyArray.Records properties = new ShadowHWPropertyArray.Records();

    Model(String kind) {
        this.kind = kind;
    }

    static long make(String kind) {
        return NativeCore.handle(new Model(kind));
    }

    String value(String type) {
        return properties.value(type);
    }

    void set(String type, String value) {
        properties.record(type).set(value);
    }

    /** A copy with the same ids and values. */
    Model copy() {
        try {
            return fromJson(toJson());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Takes over the other model's values (ids stay). */
    void assign(Model other) {
        for (Property property : other.properties.list) {
            set(property.type, property.value());
        }
    }

    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("kind", kind);
        json.put("localId", localId);
        json.put("localParentId", localParentId);
        json.put("serverId", serverId);
        json.put("serverParentId", serverParentId);
        JSONArray values = new JSONArray();
        for (Property property : properties.list) {
            values.put(new JSONArray().put(property.type).put(property.value() == null ? JSONObject.NULL : property.value()));
        }
        json.put("properties", values);
        return json;
    }

    static Model fromJson(JSONObject json) throws JSONException {
        Model model = new Model(json.getString("kind"));
        model.localId = json.getInt("localId");
        model.localParentId = json.getInt("localParentId");
        model.serverId = json.optString("serverId", null);
        model.serverParentId = json.optString("serverParentId", null);
        JSONArray values = json.getJSONArray("properties");
        for (int i = 0; i < values.length(); i++) {
            JSONArray pair = values.getJSONArray(i);
            model.properties.record(pair.getString(0)).set(pair.isNull(1) ? null : pair.getString(1));
        }
        return model;
    }

    /** Sets each unset public static String constant of the class to its own name, as configure does. */
    static void nameConstants(Class<?> clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) && Modifier.isPublic(modifiers) && !Modifier.isFinal(modifiers)
                    && field.getType() == String.class) {
                try {
                    if (field.get(null) == null) {
                        field.set(null, field.getName());
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    @Override
    public String toString() {
        return kind + " #" + localId + " " + properties;
    }
}
