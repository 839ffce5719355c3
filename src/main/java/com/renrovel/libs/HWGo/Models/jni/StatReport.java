/*
 * Wraps a native stat report. It exposes the miles count from native code and wraps the native
 * promo miles pointers into PromoMiles objects.
 */
package com.renrovel.libs.HWGo.Models.jni;

import com.renrovel.libs.HWCloud.Models.jni.CloudStatReport;
import com.renrovel.libs.jnisupport.jni.JNIObject;

import java.util.List;

public class StatReport extends CloudStatReport {

    protected static native long init();

    protected StatReport(long ptr) {
        super(ptr);
    }

    public StatReport() {
        super(init());
    }

    public native int getMilesCount();

    private native long[] getPromoMilesPtrs();

    /**
     * Wraps each pointer in the native array as a PromoMiles, keeping the native order.
     */
    public List<PromoMiles> getPromoMiles() {
        long[] ptrs = getPromoMilesPtrs();
        return JNIObject.getObjects(ptrs, PromoMiles.class);
    }
}
