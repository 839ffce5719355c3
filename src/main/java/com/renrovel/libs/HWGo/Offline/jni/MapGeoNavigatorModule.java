/*
 * Navigator module that reports the map track being followed, its state, and key points of the
 * route. Native getters return pointers, which are wrapped here. Location wrappers are converted
 * to Android Locations and released at once, while tracks are returned still wrapped. The class's
 * native configure runs once at load.
 */
package com.renrovel.libs.HWGo.Offline.jni;

import android.location.Location;

import com.renrovel.libs.HWGeo.jni.Core.HWGeoTrack;
import com.renrovel.libs.HWGeo.jni.Core.HWLocation;
import com.renrovel.libs.HWGeo.jni.Core.ReferencedGeoTrack;
import com.renrovel.libs.HWGeo.jni.Navigation.HWGeoNavigatorModule;
import com.renrovel.libs.jnisupport.jni.JNIObject;

import java.util.ArrayList;
import java.util.List;

public class MapGeoNavigatorModule extends HWGeoNavigatorModule {

    public static final String ModuleKey = "MapGeoNavigatorModuleKey";

    public static int MapGeoNavigatorModuleStateOutOfTrack;
    public static int MapGeoNavigatorModuleStateOnTrack;
    public static int MapGeoNavigatorModuleStateOnFreeDrive;

    public static String ObservingKeyActiveMapTrack;
    public static String ObservingKeyOutrunningLocation;


    static {
        configure();
    }

    private static native void configure();

    private static native long init();

    public MapGeoNavigatorModule() {
        super(init());
    }

    protected MapGeoNavigatorModule(long ptr) {
        super(ptr);
    }

    private native long getOldMapTrackPtr();

    /**
     * Returns the old map track, wrapped as a referenced track and exposed as HWGeoTrack.
     */
    public HWGeoTrack getLocation() {
        return (HWGeoTrack) JNIObject.getObject(getOldMapTrackPtr(), ReferencedGeoTrack.class);
    }

    private native long getActiveMapTrackPtr();

    public HWGeoTrack getActiveMapTrack() {
        return (HWGeoTrack) JNIObject.getObject(getActiveMapTrackPtr(), ReferencedGeoTrack.class);
    }

    public native int getState();

    private native long getOutrunningLocationPtr();

    /**
     * When native code returns no location, this gives an empty Location with an empty provider
     * name instead of null. In either case the native wrapper is released after its values are
     * copied.
     */
    public Location getOutrunningLocation() {
        Location location;
        HWLocation outrunningLocation = JNIObject.getObject(getOutrunningLocationPtr(),
                HWLocation.class);
        if (outrunningLocation != null) {
            location = HWLocation.toLocation(outrunningLocation);
            releaseObject(outrunningLocation);
        }
        else {
            location = new Location("");
        }
        return location;
    }

    private native long getFinishLocationPtr();

    /**
     * Copies the finish point into an Android Location, then releases its native wrapper.
     */
    public Location getFinishLocation() {
        HWLocation finishLocation = JNIObject.getObject(getFinishLocationPtr(),
                HWLocation.class);
        Location location = HWLocation.toLocation(finishLocation);
        JNIObject.releaseObject(finishLocation);
        return location;
    }

    private native long[] getTransiteLocationsPtr();

    /**
     * Each wrapper is converted and then released, so the list holds only Android Locations. An
     * empty native array yields an empty list.
     */
    public List<Location> getTransiteLocations() {
        List<Location> locations = new ArrayList<>();
        List<HWLocation> transiteLocations = JNIObject.getObjects(getTransiteLocationsPtr(),
                HWLocation.class);
        for (HWLocation hwLocation: transiteLocations) {
            locations.add(HWLocation.toLocation(hwLocation));
            JNIObject.releaseObject(hwLocation);
        }
        return locations;
    }

}
