package com.renrovel.libs.HWGo.Offline.jni;

import android.location.Location;

import com.renrovel.libs.HWGeo.jni.Core.HWGeoTrack;
import com.renrovel.libs.HWGeo.jni.Core.HWLocation;
import com.renrovel.libs.HWGeo.jni.Core.ReferencedGeoTrack;
import com.renrovel.libs.HWGeo.jni.Navigation.HWGeoNavigatorModule;
import com.renrovel.libs.jnisupport.jni.JNIObject;

import java.util.ArrayList;
import java.util.List;

/**
 * This module allows track free ride of user when he drive out of defined route
 */
public class FreeRideNavigatorModule extends HWGeoNavigatorModule
{
    /** Key of preventer, which use in HWGeoNavigator */
    public static final String ModuleKey = "FreeRideNavigatorModule";

    /** Keys for getting/setting information about free ride */
    public static String       ObservingKeyStreetName;
    public static String       ObservingKeyDriveLocation;
    public static String       ObservingKeyDetalisedLocations;
    public static String       ObservingKeyState;

    /** State of this preventer which uses on off track of user */
    public static int          FreeRideNavigatorModuleStateOnFreeDrive;
    public static int          FreeRideNavigatorModuleStateOnTrack;
    public static int          FreeRideNavigatorModuleStateOutOfTrack;

    // Constructor
    public FreeRideNavigatorModule() {
        super( init() );
    }

    protected FreeRideNavigatorModule(long nativePtr) {
        super(nativePtr);
    }

    /** Last update location */
    public android.location.Location getLocation() {
        // Get result
        HWLocation result          = getObject(getDriveLocationPtr(), HWLocation.class);
        // The conversion must happen before releaseObject(result) below, which releases the native wrapper.
        android.location.Location l = HWLocation.toLocation(result);

        // Release and return
        JNIObject.releaseObject(result);
        return l;
    }

    /** Return whole detalised track of user */
    public HWGeoTrack getDetalisedTrack() {
        // Get track
        return getObject(getDetalisedTrackPtr(), ReferencedGeoTrack.class);
    }

    /** Return index of move along finded route */
    public native int getLocationIndex();
    /** Return state of user drive */
    public native int getState();
    /** Return street, where driver are located */
    public native String getStreetName();
    public native void setStreetName(String streetName);

    /** Return location where driver finish route */
    public Location getFinishLocation() {
        // Get result
        HWLocation result          = getObject(getFinishLocationPtr(), HWLocation.class);
        // Same order as getLocation: convert first, then release the wrapper.
        android.location.Location l = HWLocation.toLocation(result);

        // Release and return
        JNIObject.releaseObject(result);
        return l;
    }

    /** Return array of transite locations */
    public List<Location> getTransiteLocations() {
        // Get raw result
        List<HWLocation> result  = getObjects( getTransiteLocationsPtr(), HWLocation.class );
        List<Location> transiteLocs = new ArrayList<Location>();

        // Build needed objects
        for(HWLocation r : result) {
            // Each native wrapper is freed right after conversion, so the returned list holds only
            // Android Location objects.
            transiteLocs.add( HWLocation.toLocation(r) );

            // Free memory
            JNIObject.releaseObject(r);
        }

        // Return result
        return transiteLocs;
    }

    private static native void configure();

    private native long getDetalisedTrackPtr();
    private native long getDriveLocationPtr();
    private native long getFinishLocationPtr();
    private native long[] getTransiteLocationsPtr();

    private static native long init();

    static {
        // Runs once at class load, before any module is created.
        configure();
    }
}
