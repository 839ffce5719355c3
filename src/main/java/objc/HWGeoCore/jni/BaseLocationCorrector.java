/*
 * Bridges Android Location objects to a native corrector that maps between corrected and real
 * coordinates. Each method copies its input into new native HWLocation objects, passes their
 * pointers to native code, wraps the returned pointers as HWLocation and converts them back with
 * getAndroidLocation. The single and list forms follow the same path, and subclasses only supply
 * the native object through the constructor.
 */
package objc.HWGeoCore.jni;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

import objc.jnisupport.jni.JNIObject;

public abstract class BaseLocationCorrector extends JNIObject implements GeoCoreRef {
    protected BaseLocationCorrector(long nativePtr) {
        super(nativePtr);
    }

    private native long getCorrectedLocationPtr(long locationPtr);
    @Override
    public Location getCorrectedLocation(Location location) {
        // The input gets a fresh native copy, and the result is a Location rebuilt from the native
        // fields.
        long ptr = getCorrectedLocationPtr((new HWLocation(location)).getNativePtr());
        return wrapObject(ptr, HWLocation.class).getAndroidLocation();
    }

    private native long[] getCorrectedLocationsPtr(long[] locationsPtrs);
    @Override
    public List<Location> getCorrectedLocations(List<Location> locations) {

        List<HWLocation> hwLocations = new ArrayList<>();
        for (Location location : locations) {
            hwLocations.add(new HWLocation(location));
        }

        // The whole list goes to native code in one call, not one call per location; the loop
        // below keeps the order that wrapObjects returns.
        long[] ptrs = getCorrectedLocationsPtr(listToPointers(hwLocations));
        List<HWLocation> objs = wrapObjects(ptrs, HWLocation.class);
        List<Location> result = new ArrayList<>();
        for (HWLocation obj : objs) {
            result.add(obj.getAndroidLocation());
        }
        return result;
    }

    private native long getRealLocationPtr(long locationPtr);
    @Override
    public Location getRealLocation(Location location) {
        // Opposite direction to getCorrectedLocation, with the same conversion steps.
        long ptr = getRealLocationPtr((new HWLocation(location)).getNativePtr());
        return wrapObject(ptr, HWLocation.class).getAndroidLocation();
    }

    private native long[] getRealLocationsPtr(long[] locationsPtrs);
    @Override
    public List<Location> getRealLocations(List<Location> locations) {

        List<HWLocation> hwLocations = new ArrayList<>();
        for (Location location : locations) {
            hwLocations.add(new HWLocation(location));
        }

        long[] ptrs = getRealLocationsPtr(listToPointers(hwLocations));
        List<HWLocation> objs = wrapObjects(ptrs, HWLocation.class);
        List<Location> result = new ArrayList<>();
        for (HWLocation obj : objs) {
            result.add(obj.getAndroidLocation());
        }
        return result;
    }
}
