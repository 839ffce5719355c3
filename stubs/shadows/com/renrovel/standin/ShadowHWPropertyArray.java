/*
 * Each Records list keeps one Property per type as long as entries arrive through record or add.
 * Both find the first entry of that type and replace it or append. Typed getters parse the stored
 * string with Property.number, and setters format into it, writing booleans as "1" or "0".
 * setPropertyArray and setObject store the given Property objects themselves rather than copies,
 * so later changes show in every array that holds them. A pointer with no registered Records works
 * on a new empty list, so changes made through it are lost.
 */
package com.renrovel.standin;

import com.renrovel.libs.HWCore.jni.Property.HWPropertyArray;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the missing native core behind HWPropertyArray: an ordered list of property
 * records, one per type; values per type read back what was set.
 */
@Implements(HWPropertyArray.class)
public class ShadowHWPropertyArray extends ShadowJNIObject {
    @RealObject private HWPropertyArray realObject;

    /** The native property array: its records in order. */
    public static class Records {
        final List<Property> list = new ArrayList<>();

        public Property find(String type) {
            for (Property property : list) {
                if (property.type != null && property.type.equals(type)) {
                    return property;
                }
            }
            return null;
        }

        public Property record(String type) {
            Property property = find(type);
            if (property == null) {
                property = new Property(type);
                list.add(property);
            }
            return property;
        }

        void add(Property property) {
            Property old = find(property.type);
            if (old != null) {
                list.set(list.indexOf(old), property);
            } else {
                list.add(property);
            }
        }

        public String value(String type) {
            Property property = find(type);
            return property == null ? null : property.value();
        }

        @Override
        public String toString() {
            return list.toString();
        }
    }

    @Implementation
    protected static long init() {
        return NativeCore.handle(new Records());
    }

    private Records records() {
        Records records = NativeCore.get(realObject.getNativePtr());
        return records != null ? records : new Records();
    }

    @Implementation
    protected int getCount() {
        return records().list.size();
    }

    @Implementation
    protected long propertyAtIndex(int index) {
        List<Property> list = records().list;
        return index >= 0 && index < list.size() ? NativeCore.handle(list.get(index)) : 0;
    }

    @Implementation
    protected void setPropertyArray(long propertyArray) {
        Records other = NativeCore.get(propertyArray);
        if (other != null) {
            for (Property property : new ArrayList<>(other.list)) {
                records().add(property);
            }
        }
    }

    @Implementation
    protected long propertyAtType(String propertyType) {
        return NativeCore.handle(records().find(propertyType));
    }

    @Implementation
    protected long getDateTimeForTypePtr(String propertyType) {
        String value = records().value(propertyType);
        return value == null ? 0 : ShadowHWDateTime.make(Property.number(value));
    }

    @Implementation
    protected double getDoubleForType(String propertyType) {
        return Property.number(records().value(propertyType));
    }

    /** An absent string reads as empty: callers compare it without a null check. */
    @Implementation
    protected String getStringForType(String propertyType) {
        String value = records().value(propertyType);
        return value == null ? "" : value;
    }

    @Implementation
    protected int getIntegerForType(String propertyType) {
        return (int) Property.number(records().value(propertyType));
    }

    @Implementation
    protected boolean getBoolForType(String propertyType) {
        return Property.number(records().value(propertyType)) != 0;
    }

    @Implementation
    protected void removeProperty(long property) {
        records().list.remove(NativeCore.<Property>get(property));
    }

    @Implementation
    protected void setDateTimeValueForType(long dateTime, String propertyType) {
        records().record(propertyType).set(dateTime == 0 ? null : Property.text(ShadowHWDateTime.seconds(dateTime)));
    }

    @Implementation
    protected void setObject(long propertyRecord) {
        Property property = NativeCore.get(propertyRecord);
        if (property != null) {
            records().add(property);
        }
    }

    @Implementation
    protected void setValueForType(String value, String propertyType) {
        records().record(propertyType).set(value);
    }

    @Implementation
    protected void setValueForType(int value, String propertyType) {
        records().record(propertyType).set(String.valueOf(value));
    }

    @Implementation
    protected void setValueForType(double value, String propertyType) {
        records().record(propertyType).set(Property.text(value));
    }

    @Implementation
    protected void setValueForType(boolean value, String propertyType) {
        records().record(propertyType).set(value ? "1" : "0");
    }

    @Implementation
    protected boolean isHaveProperty(String propertyType) {
        return records().find(propertyType) != null;
    }

    @Implementation
    protected boolean isHaveNotEmptyProperty(String propertyType) {
        String value = records().value(propertyType);
        return value != null && !value.isEmpty();
    }

    @Implementation
    protected void remove(String propertyType) {
        records().list.remove(records().find(propertyType));
    }

    @Implementation
    protected void removeAll() {
        records().list.clear();
    }
}
