/*
 * A native-backed corrector that inherits all conversion steps from BaseLocationCorrector and adds
 * a static, native test of a coordinate pair.
 */
package com.renrovel.libs.HWGeo.jni.Core;

import android.location.Location;

public class ChiniseLocationCorrector extends BaseLocationCorrector {

    //region JNI Constructors

    protected ChiniseLocationCorrector(long nativePointer) {
        super(nativePointer);
    }

    private static native long init();
    public ChiniseLocationCorrector() {
        super(ChiniseLocationCorrector.init());
    }

    //endregion

    //region JNI Static

    private static native boolean isChineseLocation(double lat, double lon);

    public static boolean isLocationInChina(Location location) {
        // A null location returns false without calling native code; otherwise only latitude and
        // longitude are passed.
        if(location != null) {
            return ChiniseLocationCorrector.isChineseLocation(location.getLatitude(), location.getLongitude());
        } else {
            return false;
        }
    }

    //endregion

}
