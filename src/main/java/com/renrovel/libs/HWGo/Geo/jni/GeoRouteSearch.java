/*
 * Describes a route request to native code: start and finish addresses, start and finish
 * locations, and an ordered list of transit locations. Addresses are stored by the Address's own
 * native pointer. Locations pass through temporary HWLocation wrappers that are converted to or
 * from an Android Location and released after each use.
 */
package com.renrovel.libs.HWGo.Geo.jni;

import android.location.Location;

import com.renrovel.libs.HWGeo.jni.Core.HWLocation;
import com.renrovel.libs.HWGo.Models.jni.Address;
import com.renrovel.libs.jnisupport.jni.JNIObject;

import java.util.ArrayList;
import java.util.List;

public class GeoRouteSearch extends JNIObject {

    protected GeoRouteSearch(long nativePtr) {
        super(nativePtr);
    }

    public GeoRouteSearch() {
        super(init());
    }

    protected static native long init();

    // StartAddress
    private native long getStartAddressPtr();
    private native void setStartAddressPtr(long ptr);

    /**
     * Returns the start address as a wrapper over the native pointer rather than a converted copy,
     * and this method does not release it.
     */
    public Address getLocation() {
        long ptr = getStartAddressPtr();

        return JNIObject.getObject(ptr, Address.class);
    }

    /**
     * A null address is sent as pointer 0; otherwise the Address's own native pointer is passed.
     */
    public void setStartAddress(Address address) {
        long ptr = 0;
        if (address != null) {
            ptr = address.getNativePtr();
        }

        setStartAddressPtr(ptr);
    }

    // Finish Address
    private native long getFinishAddressPtr();
    private native void setFinishAddressPtr(long ptr);

    public Address getFinishAddress() {
        long ptr = getFinishAddressPtr();

        return JNIObject.getObject(ptr, Address.class);
    }

    /**
     * Same rule as setStartAddress: null becomes pointer 0.
     */
    public void setFinishAddress(Address address) {
        long ptr = 0;
        if (address != null) {
            ptr = address.getNativePtr();
        }

        setFinishAddressPtr(ptr);
    }

    // Start Location
    private native long getStartLocationPtr();
    private native void setStartLocationPtr(long ptr);

    /**
     * The HWLocation wrapper is released after conversion, so the returned Location does not
     * depend on it.
     */
    public Location getStartLocation() {
        long ptr = getStartLocationPtr();
        HWLocation loc = JNIObject.getObject(ptr, HWLocation.class);

        Location loc2 = HWLocation.toLocation(loc);

        JNIObject.releaseObject(loc);

        return loc2;
    }

    public void setStartLocation(Location loc) {
        HWLocation loc2 = HWLocation.fromLocation(loc);
        setStartLocationPtr(JNIObject.getObjcObject(loc2));
        JNIObject.releaseObject(loc2);
    }

    // Mediate Locations
    private native long[] getTransiteLocationsPtr();

    /**
     * Keeps the native order, so the i-th pointer becomes the i-th Location, and each wrapper is
     * released right after its conversion; an empty array gives an empty list.
     */
    public List<Location> getTransitLocations() {
        long[] ptr = getTransiteLocationsPtr();
        List<HWLocation> loc = JNIObject.getObjects(ptr, HWLocation.class);

        List<Location> result = new ArrayList<Location>();

        for (HWLocation loc2 : loc) {
            result.add(HWLocation.toLocation(loc2));
            JNIObject.releaseObject(loc2);
        }

        return result;
    }

    private native void addTransitLocationPtr(long ptr);
    /**
     * Appends one point per call; clearTransitLocations empties the list.
     */
    public void addTransitLocation(Location loc) {
        HWLocation loc2 = HWLocation.fromLocation(loc);
        addTransitLocationPtr(JNIObject.getObjcObject(loc2));
        JNIObject.releaseObject(loc2);
    }

    public native void clearTransitLocations();

    // Finish Location
    private native long getFinishLocationPtr();
    private native void setFinishLocationPtr(long ptr);

    public Location getFinishLocation() {
        long ptr = getFinishLocationPtr();
        HWLocation loc = JNIObject.getObject(ptr, HWLocation.class);

        Location loc2 = HWLocation.toLocation(loc);

        JNIObject.releaseObject(loc);

        return loc2;
    }

    public void setFinishLocation(Location loc) {
        HWLocation loc2 = HWLocation.fromLocation(loc);
        setFinishLocationPtr(JNIObject.getObjcObject(loc2));
        JNIObject.releaseObject(loc2);
    }
}
