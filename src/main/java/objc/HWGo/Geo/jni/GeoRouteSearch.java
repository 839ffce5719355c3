/*
 * Describes a route query with three waypoints, start, transit and finish, which
 * GeoHelper.searchRoutes reads through its native pointer. Each waypoint can be given as a
 * location or as an Address. Every setter turns its Java argument into a native pointer, sending
 * null as 0. Every getter wraps the returned pointer back into a Java object and gives null when
 * wrapObject yields null.
 */
package objc.HWGo.Geo.jni;

import android.location.Location;

import objc.HWGeoCore.jni.HWLocation;
import objc.HWGo.Models.jni.Address;
import objc.jnisupport.jni.JNIObject;

public class GeoRouteSearch extends JNIObject {

    private native void setStartLocationPtr(long ptr);
    public void setStartLocation(Location location) {
        HWLocation nativeLocation;
        if (location != null) {
            nativeLocation = new HWLocation(location);
        } else {
            nativeLocation = null;
        }
        // Location setters build a new HWLocation from the Android Location and pass its pointer;
        // a null Location is sent as 0.
        setStartLocationPtr(nativeLocation != null ? nativeLocation.getNativePtr() : 0);
    }

    private native void setStartAddressPtr(long ptr);
    public void setStartAddress(Address address) {
        // Address setters pass the Address's own native pointer, so no conversion object is
        // created; null becomes 0.
        setStartAddressPtr(address != null ? address.getNativePtr() : 0);
    }

    private native long getStartAddressPtr();
    public Address getStartAddress() {
        // The cast relies on wrapObject returning an instance of the class it was asked for.
        return (Address) wrapObject(getStartAddressPtr(), Address.class);
    }

    private native void setTransiteLocationPtr(long ptr);
    public void setTransiteLocation(Location location) {
        HWLocation nativeLocation;
        if (location != null) {
            nativeLocation = new HWLocation(location);
        } else {
            nativeLocation = null;
        }
        // Same conversion as the start location, applied to the transit waypoint.
        setTransiteLocationPtr(nativeLocation != null ? nativeLocation.getNativePtr() : 0);
    }

    private native void setTransiteAddressPtr(long ptr);
    public void setTransiteAddress(Address address) {
        setTransiteAddressPtr(address != null ? address.getNativePtr() : 0);
    }

    private native long getTransiteAddressPtr();
    public Address getTransiteAddress() {
        return (Address) wrapObject(getTransiteAddressPtr(), Address.class);
    }

    private native void setFinishLocationPtr(long ptr);
    public void setFinishLocation(Location location) {
        HWLocation nativeLocation;
        if (location != null) {
            nativeLocation = new HWLocation(location);
        } else {
            nativeLocation = null;
        }
        setFinishLocationPtr(nativeLocation != null ? nativeLocation.getNativePtr() : 0);
    }

    private native void setFinishAddressPtr(long ptr);
    public void setFinishAddress(Address address) {
        // As with the other address setters, a null finish address is sent as pointer 0.
        setFinishAddressPtr(address != null ? address.getNativePtr() : 0);
    }

    private native long getFinishAddressPtr();
    public Address getFinishAddress() {
        return (Address) wrapObject(getFinishAddressPtr(), Address.class);
    }

    private native long getStartLocationPtr();
    public Location getStartLocation() {
        // Location getters convert back through HWLocation.getAndroidLocation and return null when
        // wrapObject gives no wrapper.
        HWLocation nativeLocation = (HWLocation) wrapObject(getStartLocationPtr(), HWLocation.class);
        if (nativeLocation != null) {
            return nativeLocation.getAndroidLocation();
        } else {
            return null;
        }
    }

    private native long getTransiteLocationPtr();
    public Location getTransiteLocation() {
        HWLocation nativeLocation = (HWLocation) wrapObject(getTransiteLocationPtr(), HWLocation.class);
        if (nativeLocation != null) {
            return nativeLocation.getAndroidLocation();
        } else {
            return null;
        }
    }

    private native long getFinishLocationPtr();
    public Location getFinishLocation() {
        HWLocation nativeLocation = (HWLocation) wrapObject(getFinishLocationPtr(), HWLocation.class);
        if (nativeLocation != null) {
            return nativeLocation.getAndroidLocation();
        } else {
            return null;
        }
    }

    public GeoRouteSearch() {
        super(init());
    }

    /**
     * Wraps an existing native object instead of creating one through init.
     */
    protected GeoRouteSearch(long nativePtr) {
        super(nativePtr);
    }

    protected static native long init();
}
