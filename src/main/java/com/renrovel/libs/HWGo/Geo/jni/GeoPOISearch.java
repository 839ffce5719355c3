/*
 * Wraps a native POI search holding a POI type string and a location. The location is converted to
 * and from an Android Location through a temporary HWLocation that is released after each
 * conversion, so callers only ever hold plain Location objects.
 */
package com.renrovel.libs.HWGo.Geo.jni;

import android.location.Location;

import com.renrovel.libs.HWGeo.jni.Core.HWLocation;
import com.renrovel.libs.jnisupport.jni.JNIObject;

public class GeoPOISearch extends JNIObject {

    protected GeoPOISearch(long nativePtr) {
        super(nativePtr);
    }

    public GeoPOISearch() {
        super(init());
    }

    protected static native long init();

    public native String getPOIType();
    public native void setPOIType(String str);

    private native long getLocationPtr();
    private native void setLocationPtr(long ptr);

    public Location getLocation() {
        long ptr = getLocationPtr();
        HWLocation loc = JNIObject.getObject(ptr, HWLocation.class);

        Location loc2 = HWLocation.toLocation(loc);

        JNIObject.releaseObject(loc);

        return loc2;
    }

    public void setLocation(Location loc) {
        HWLocation loc2 = HWLocation.fromLocation(loc);
        setLocationPtr(JNIObject.getObjcObject(loc2));
        JNIObject.releaseObject(loc2);
    }
}
