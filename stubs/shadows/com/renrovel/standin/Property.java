package com.renrovel.standin;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

/**
 * Stands in for the missing native core's property record: a typed value kept as its source
 * string, optionally kept in a settings store (then the store holds the value).
 */
public class Property {
    public static final String ObservingKeySourceValue = "ObservingKeySourceValue";

    final String type;
    private String value;
    int localId;
    int parentId;
    private String store;

    Property(String type) {
        this.type = type;
    }

    static Property withValue(String type, String value) {
        Property property = new Property(type);
        property.value = value;
        return property;
    }

    /** A record kept in the app's SharedPreferences file named store, under its type. */
    Property(String type, String store) {
        this.type = type;
        this.store = store;
    }

    String value() {
        return store != null ? prefs().getString(type, null) : value;
    }

    /** Stores the value; observers of the record hear of a change. */
    void set(String newValue) {
        String old = value();
        if (store != null) {
            SharedPreferences.Editor editor = prefs().edit();
            (newValue == null ? editor.remove(type) : editor.putString(type, newValue)).apply();
        } else {
            value = newValue;
        }
        if (old == null ? newValue != null : !old.equals(newValue)) {
            NativeCore.changed(this, ObservingKeySourceValue);
        }
    }

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(store, Context.MODE_PRIVATE);
    }

    static double number(String value) {
        if (value == null || value.isEmpty()) {
            return 0;
        }
        if (value.equals("true") || value.equals("false")) {
            return value.equals("true") ? 1 : 0;
        }
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String text(double number) {
        return number == Math.rint(number) && !Double.isInfinite(number) ? String.valueOf((long) number) : String.valueOf(number);
    }

    @Override
    public String toString() {
        return type + "=" + value();
    }
}
