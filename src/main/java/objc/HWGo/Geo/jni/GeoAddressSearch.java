/*
 * Holds address search parameters, a text and an optional location, in a native object that
 * GeoHelper.searchAddresses reads by pointer. Locations go in as HWLocation pointers and come out
 * as Android Location objects.
 */
package objc.HWGo.Geo.jni;

import android.location.Location;

import objc.HWGeoCore.jni.HWLocation;
import objc.jnisupport.jni.JNIObject;

public class GeoAddressSearch extends JNIObject {

    public native String getSearchText();
    public native void setSearchText(String text);

    private native void setLocationPtr(long ptr);
    public void setLocation(Location location) {
        HWLocation nativeLocation;
        if (location != null) {
            nativeLocation = new HWLocation(location);
        } else {
            nativeLocation = null;
        }
        // A null location is sent as pointer 0.
        setLocationPtr(nativeLocation != null ? nativeLocation.getNativePtr() : 0);
    }

    private native long getLocationPtr();
    public Location getLocation() {
        // The wrapper is null-checked, so when wrapObject yields nothing the getter returns null
        // instead of a Location.
        HWLocation nativeLocation = (HWLocation) wrapObject(getLocationPtr(), HWLocation.class);
        if (nativeLocation != null) {
            return nativeLocation.getAndroidLocation();
        } else {
            return null;
        }
    }

    public GeoAddressSearch() {
        super(init());
    }

    protected GeoAddressSearch(long nativePtr) {
        super(nativePtr);
    }

    protected static native long init();
}
