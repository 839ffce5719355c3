/*
 * Wraps a native track filter that holds a full GeoTrack and gives back a filtered GeoTrack for a
 * map region. A caller installs the full track with setFullTrack and asks
 * needsUpdateForMapDisplayRegion whether a region calls for new data. It then starts
 * updateForMapDisplayRegion, which runs asynchronously and reports through the registered
 * callback. Both track getters wrap native pointers as ReferencedGeoTrack.
 */
package objc.HWGo.UIModels.jni;

import com.renrovel.libs.HWGeo.MapCore.MapRegion;
import objc.HWGeoCore.jni.GeoTrack;
import objc.HWGeoCore.jni.ReferencedGeoTrack;
import objc.jnisupport.jni.JNIObject;

public class UIMapTrackFilter extends JNIObject {
    protected UIMapTrackFilter(long ptr) {
        super(ptr);
    }

    protected native static long init();

    private native long getFullTrackPtr();
    private native long getFilteredTrackPtr();

    private native void installFullTrack(long rawTrackPtr);
    private native boolean isNeedUpdateDataForMapDisplayRegion(double cLat, double cLon, double swLatitude, double swLongitude, double neLatitude, double neLongitude);
    private native void asyncUpdateForMapDisplayRegion(double cLat, double cLon, double swLatitude, double swLongitude, double neLatitude, double neLongitude, long callbackId);

    public UIMapTrackFilter() {
        super(init());
    }

    public void setFullTrack(GeoTrack fullTrack) {
        // A null track is passed on as pointer 0 instead of throwing.
        installFullTrack(fullTrack != null ? fullTrack.getNativePtr() : 0);
    }

    public boolean needsUpdateForMapDisplayRegion(MapRegion region) {
        // The region is flattened into six doubles in a fixed order: center lat/lon, then
        // south-west lat/lon, then north-east lat/lon. The native signature must keep that same
        // order.
        return this.isNeedUpdateDataForMapDisplayRegion(region.center.getLatitude(), region.center.getLongitude(), region.southWest.latitude, region.southWest.longitude, region.northEast.latitude, region.northEast.longitude);
    }

    public void updateForMapDisplayRegion(MapRegion region, JNIObject.VoidCallback callback) {
        // Takes the same six coordinates as needsUpdateForMapDisplayRegion, plus the id that
        // registerCallback returns, so the native side can reach the callback later.
        this.asyncUpdateForMapDisplayRegion(region.center.getLatitude(), region.center.getLongitude(), region.southWest.latitude, region.southWest.longitude, region.northEast.latitude, region.northEast.longitude, JNIObject.registerCallback(callback));
    }

    public GeoTrack getFullTrack() {
        return (GeoTrack) wrapObject(this.getFullTrackPtr(), ReferencedGeoTrack.class);
    }

    public GeoTrack getFilteredTrack() {
        return (GeoTrack) wrapObject(this.getFilteredTrackPtr(), ReferencedGeoTrack.class);
    }
}
