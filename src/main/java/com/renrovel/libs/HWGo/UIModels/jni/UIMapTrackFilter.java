/*
 * Wraps a native track filter that holds a full track and derives a filtered track from it for the
 * area the map camera shows. Both getters wrap the native track pointers as ReferencedGeoTrack
 * objects through JNIObject.getObject. needsUpdateForMapRegion asks the native side whether the
 * current filtered track is stale for a camera position, and updateForMapRegionAsync starts the
 * rebuild with a callback registered through JNIObject.
 */
package com.renrovel.libs.HWGo.UIModels.jni;

import com.renrovel.libs.HWGeo.MapCore.MapCameraPosition;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoTrack;
import com.renrovel.libs.HWGeo.jni.Core.ReferencedGeoTrack;
import com.renrovel.libs.jnisupport.jni.JNIObject;

public class UIMapTrackFilter extends JNIObject {
    protected static native long init();

    public UIMapTrackFilter() {
        // Native init creates the filter, and its pointer is owned by the JNIObject base from then
        // on.
        super(UIMapTrackFilter.init());
    }

    protected UIMapTrackFilter(long objectPtr) {
        super(objectPtr);
    }

    /**
     * Returns the full track, not the filtered one, wrapped from the native full-track pointer.
     */
    public HWGeoTrack getLocation() {
        return (HWGeoTrack) JNIObject.getObject(getFullTrackPtr(), ReferencedGeoTrack.class);
    }

    public HWGeoTrack getFilteredTrack() {
        return (HWGeoTrack) JNIObject.getObject(getFilteredTrackPtr(), ReferencedGeoTrack.class);
    }

    public void setFullTrack(HWGeoTrack location) {
        // A null track is passed as pointer 0, which removes the installed full track on the
        // native side.
        installFullTrack((location != null) ? location.getNativePtr() : 0);
    }

    public boolean needsUpdateForMapRegion(MapCameraPosition mapCamera) {
        // Six values are passed in a fixed order: camera latitude and longitude, latitude and
        // longitude span from degreesSpan, then north-south and east-west distance from
        // distanceSpan.
        return isNeedUpdateDataForMapDisplayRegion(mapCamera.location.getLatitude(), mapCamera.location.getLongitude(), mapCamera.degreesSpan.latitudeSpan, mapCamera.degreesSpan.longitudeSpan, mapCamera.distanceSpan.northSouthDistance, mapCamera.distanceSpan.eastWestDistance);
    }

    public void updateForMapRegionAsync(MapCameraPosition mapCamera, JNIObject.JNIVoidCallback callback) {
        // The callback is turned into a long handle so native code can invoke it after the
        // asynchronous update; the camera values follow the same order as in
        // needsUpdateForMapRegion.
        final long callbackPtr = JNIObject.registerCallback(callback);
        asyncUpdateForMapDisplayRegion(mapCamera.location.getLatitude(), mapCamera.location.getLongitude(), mapCamera.degreesSpan.latitudeSpan, mapCamera.degreesSpan.longitudeSpan, mapCamera.distanceSpan.northSouthDistance, mapCamera.distanceSpan.eastWestDistance, callbackPtr);
    }

    private native long getFullTrackPtr();

    private native long getFilteredTrackPtr();

    private native void installFullTrack(long trackPtr);

    private native boolean isNeedUpdateDataForMapDisplayRegion(double lat, double lon, double latSpanInRad, double lonSpanInRad, double latSpanInM, double lonSpanInM);

    private native void asyncUpdateForMapDisplayRegion(double lat, double lon, double latSpanInRad, double lonSpanInRad, double latSpanInM, double lonSpanInM, long callbackPtr);
}
