/*
 * Every getter and setter resolves the Property registered under the record's native pointer. The
 * numeric and boolean views parse or format its single stored string, with booleans kept as "1"
 * and "0". If no Property is registered, each call acts on a new untyped one, so values set
 * through it are lost.
 */
package com.renrovel.standin;

import com.renrovel.libs.HWCore.jni.Property.HWPropertyRecord;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stands in for the missing native core behind HWPropertyRecord: a typed value per record;
 * getters read what the setters stored, and a changed value notifies the record's observers.
 */
@Implements(HWPropertyRecord.class)
public class ShadowHWPropertyRecord extends ShadowJNIObject {
    @RealObject private HWPropertyRecord realObject;

    @Implementation
    protected static void configure() {
        HWPropertyRecord.ObservingKeySourceValue = Property.ObservingKeySourceValue;
    }

    @Implementation
    protected static long init(String recordType) {
        return NativeCore.handle(new Property(recordType));
    }

    @Implementation
    protected static long init(String recordType, String value) {
        return NativeCore.handle(Property.withValue(recordType, value));
    }

    private Property property() {
        Property property = NativeCore.get(realObject.getNativePtr());
        return property != null ? property : new Property(null);
    }

    @Implementation
    protected boolean isEmpty() {
        String value = property().value();
        return value == null || value.isEmpty();
    }

    @Implementation
    protected String getType() {
        return property().type;
    }

    @Implementation
    protected String getSourceValue() {
        return property().value();
    }

    @Implementation
    protected String getStringValue() {
        return property().value();
    }

    @Implementation
    protected int getIntValue() {
        return (int) Property.number(property().value());
    }

    @Implementation
    protected boolean getBooleanValue() {
        return Property.number(property().value()) != 0;
    }

    @Implementation
    protected double getDoubleValue() {
        return Property.number(property().value());
    }

    @Implementation
    protected void setStringValue(String value) {
        property().set(value);
    }

    @Implementation
    protected void setIntValue(int value) {
        property().set(String.valueOf(value));
    }

    @Implementation
    protected void setDoubleValue(double value) {
        property().set(Property.text(value));
    }

    @Implementation
    protected void setBooleanValue(boolean value) {
        property().set(value ? "1" : "0");
    }

    @Implementation
    protected void setLocalID(int id) {
        property().localId = id;
    }

    @Implementation
    protected void setParentID(int id) {
        property().parentId = id;
    }

    @Implementation
    protected int getLocalID() {
        return property().localId;
    }

    @Implementation
    protected int getParentID() {
        return property().parentId;
    }

    @Implementation
    protected boolean isEqual(String type) {
        return type != null && type.equals(property().type);
    }
}
