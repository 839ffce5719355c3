/*
 * Shared base for the location correctors. Each method converts android Location values into
 * native HWLocation wrappers, passes their native pointers to one native call, wraps the returned
 * pointers, converts them back to Location and then releases the wrappers. Within each pair, the
 * single and list methods follow the same steps and differ only in the native function they call.
 * Subclasses only supply the native peer through their init().
 */
package com.renrovel.libs.HWGeo.jni.Core;

import android.location.Location;

import com.renrovel.libs.jnisupport.jni.JNIObject;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLocationCorrector extends JNIObject implements HWGeoLocationCorrector {

    //region JNI Constructors

    protected BaseLocationCorrector(long nativePointer) {
        super(nativePointer);
    }

    //endregion

    //region JNI Methods

    private native long getRealLocationPtr(long nativePointer);

    @Override
    public Location getRealLocation(Location location) {
        HWLocation lNativeLocation = HWLocation.fromLocation(location);
        // The native call may return the same object it was given, in which case correctedLocation
        // shares the native pointer of lNativeLocation.
        HWLocation correctedLocation = JNIObject.getObject(getRealLocationPtr(JNIObject.getObjcObject(lNativeLocation)), HWLocation.class);
        // Conversion happens before any release, while both wrappers are still valid to read.
        Location result = HWLocation.toLocation(correctedLocation);

        // Release used
        JNIObject.releaseObject(lNativeLocation);
        // The input is released first, and the output only when it is a distinct native object, so
        // a shared object is not released twice.
        if(lNativeLocation.getNativePtr() != correctedLocation.getNativePtr()) {
            JNIObject.releaseObject(correctedLocation);
        }

        return result;
    }

    private native long[] getRealLocationsPtr(long[] nativePointers);

    @Override
    public List<Location> getRealLocations(List<Location> locations) {
        List<HWLocation> nativeLocations = new ArrayList<>();
        for (Location location : locations) {
            nativeLocations.add(HWLocation.fromLocation(location));
        }

        // All inputs go to native code in one array, so the order and length of the result follow
        // the returned pointer array.
        List<HWLocation> correctedLocations = JNIObject.getObjects(getRealLocationsPtr(JNIObject.toNativePtrs(nativeLocations)), HWLocation.class);

        List<Location> result = new ArrayList<>();

        // Each corrected wrapper is converted and released in the same pass. The input wrappers
        // are released afterwards, once the native call has returned.
        for (HWLocation location : correctedLocations) {
            result.add(HWLocation.toLocation(location));
            // Release
            JNIObject.releaseObject(location);
        }

        // Release all nativeLocations
        for (HWLocation location : nativeLocations) {
            JNIObject.releaseObject(location);
        }

        return result;
    }

    private native long getCorrectedLocationPtr(long nativePointer);

    @Override
    public Location correctLocation(Location location) {
        HWLocation lNativeLocation = HWLocation.fromLocation(location);
        // Same steps as getRealLocation, with the native correction call in place of
        // getRealLocationPtr.
        HWLocation correctedLocation = JNIObject.getObject(getCorrectedLocationPtr(JNIObject.getObjcObject(lNativeLocation)), HWLocation.class);
        Location result = HWLocation.toLocation(correctedLocation);

        // Release used
        JNIObject.releaseObject(lNativeLocation);
        if(lNativeLocation.getNativePtr() != correctedLocation.getNativePtr()) {
            JNIObject.releaseObject(correctedLocation);
        }

        return result;
    }

    private native long[] getCorrectedLocationsPtr(long[] nativePointer);

    @Override
    public List<Location> correctLocations(List<Location> locations) {
        List<HWLocation> nativeLocations = new ArrayList<>();
        for (Location location : locations) {
            nativeLocations.add(HWLocation.fromLocation(location));
        }

        // Same steps as getRealLocations, with the native correction call.
        List<HWLocation> correctedLocations = JNIObject.getObjects(getCorrectedLocationsPtr(JNIObject.toNativePtrs(nativeLocations)), HWLocation.class);

        List<Location> result = new ArrayList<>();

        for (HWLocation location : correctedLocations) {
            result.add(HWLocation.toLocation(location));
            // Release
            JNIObject.releaseObject(location);
        }

        // Release all nativeLocations
        for (HWLocation location : nativeLocations) {
            JNIObject.releaseObject(location);
        }

        return result;
    }

    //endregion

}
