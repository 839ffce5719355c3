/*
 * Wraps a native address object so that Java code can read its position as an Android Location and
 * read or write its sub-type string through the inherited property array. The public constructor
 * allocates a new native object through init(). The protected constructor adopts a native pointer
 * that already exists.
 */
package com.renrovel.libs.HWGo.Models.jni;

import android.location.Location;

import com.renrovel.libs.HWCloud.Models.jni.CloudAddress;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoObject;
import com.renrovel.libs.HWGeo.jni.Core.HWLocation;
import com.renrovel.libs.jnisupport.jni.JNIObject;

public class Address extends CloudAddress implements HWGeoObject {

    public Address() {
        super(init());
    }

    protected Address(long ptr) {
        super(ptr);
    }

    private native long getLocationPtr();

    @Override
    public Location getLocation() {
        // Wraps the native location pointer for a short time, converts it to an Android Location
        // and then releases the wrapper, so only the converted Location reaches the caller.
        HWLocation hwLoc = JNIObject.getObject(getLocationPtr(), HWLocation.class);
        Location loc = HWLocation.toLocation(hwLoc);
        JNIObject.releaseObject(hwLoc);
        return loc;
    }

    public String getSubType() {
        // The getter and setter use the same AddressPropTypeSubType key, so the getter reads back
        // what the setter stored.
        return getPropertyArray().getStringForType(AddressPropTypeSubType);
    }

    public void setSubType(String value) {
        getPropertyArray().setValueForType(value, AddressPropTypeSubType);
    }

    protected static native long init();
}
