/*
 * Native corrector for locations in China, with a static check, decided by native code, of whether
 * a location lies in China.
 */
package objc.HWGeoCore.jni;

import android.location.Location;

public class ChiniseLocationCorrector extends BaseLocationCorrector {
    public ChiniseLocationCorrector() {
        super(init());
    }

    protected ChiniseLocationCorrector(long nativePtr) {
        super(nativePtr);
    }

    private static native long init();

    private static native boolean isChineseLocation(double latitude, double longitude);

    public static boolean isInChina(Location location) {
        // A null location counts as outside China without calling native code.
        return location != null ? isChineseLocation(location.getLatitude(), location.getLongitude()) : false;
    }
}
