/*
 * Abstract navigator module whose subclasses receive navigation events as plain Java calls. Each
 * private FromObjC method forwards to one abstract hook. Before doing so, it turns raw pointers
 * and numbers into HWGeoTrack wrappers or Android Location objects.
 */
package com.renrovel.libs.HWGeo.jni.Navigation;

import android.location.Location;

import com.renrovel.libs.HWGeo.jni.Core.HWGeoTrack;
import com.renrovel.libs.HWGeo.jni.Core.HWLocation;
import com.renrovel.libs.jnisupport.jni.JNIObject;

public abstract class AndroidNavigatorModule extends HWGeoNavigatorModule {

    protected AndroidNavigatorModule(long nativePtr) {
        super(nativePtr);
    }

    public AndroidNavigatorModule() {
        super(init());
    }

    protected static native long init();

    protected abstract void onStateChanged(int state);

    protected abstract void onStop();

    protected abstract void onStart();

    protected abstract void onCurrentPointChanged(Location currentLocation, double distanceToStart, Location correctLocation);

    protected abstract void onNavigationStart(HWGeoTrack routeTrack, HWGeoTrack finalTrack);

    private void startFromObjC() {
        onStart();
    }

    private void stopFromObjC() {
        onStop();
    }

    private void navigatorStartNavigationOnTrackFromObjC(long routeTrackPtr, long finalTrackPtr) {
        // Both tracks are wrapped through getObject, with the HWGeoTrack interface as the target
        // type.
        onNavigationStart(getObject(routeTrackPtr, HWGeoTrack.class), getObject(finalTrackPtr, HWGeoTrack.class));
    }


    private void navigatorChangeCurrentPointFromObjC(double latitude, double longitude, double course, double distanceToStart, long correctLocationPtr){
        // Only latitude, longitude and bearing are set, with an empty provider name; the course is
        // narrowed to float.
        Location currentLocation = new Location("");
        currentLocation.setLatitude(latitude);
        currentLocation.setLongitude(longitude);
        currentLocation.setBearing((float) course);
        HWLocation hwCorrectLocation  = JNIObject.getObject(correctLocationPtr, HWLocation.class);
        // The HWLocation wrapper is released before the hook runs, so the subclass gets only the
        // converted Location, which stays valid.
        Location correctLocation = HWLocation.toLocation(hwCorrectLocation);
        JNIObject.releaseObject(hwCorrectLocation);
        onCurrentPointChanged(currentLocation, distanceToStart, correctLocation);
    }

    private void navigatorChangeStateFromObjC(int state){
        onStateChanged(state);
    }
}
