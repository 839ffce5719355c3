/*
 * Wraps a native address search that holds search text, a live-search flag and a location. The
 * location crosses the boundary through a temporary HWLocation, converted to or from an Android
 * Location and released after each use.
 */
package com.renrovel.libs.HWGo.Geo.jni;

import android.location.Location;

import com.renrovel.libs.HWGeo.jni.Core.HWLocation;
import com.renrovel.libs.jnisupport.jni.JNIObject;

public class GeoAddressSearch extends JNIObject {

    protected GeoAddressSearch(long nativePtr) {
        super(nativePtr);
    }

    public GeoAddressSearch() {
        super(init());
    }

    protected static native long init();

    public native String getSearchText();
    public native void setSearchText(String str);

    public native boolean isLiveSearch();
    public native void setIsLiveSearch(boolean isLive);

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
        // The wrapper is released only after the setter returns, so its pointer stays live while
        // native code reads it.
        setLocationPtr(JNIObject.getObjcObject(loc2));
        JNIObject.releaseObject(loc2);
    }
}
