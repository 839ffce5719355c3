/*
 * Statistics report model that adds a native mile count and a list of promo miles to
 * CloudStatReport; the public constructor creates a new native object.
 */
package objc.HWGo.Models.jni;

import java.util.Currency;
import java.util.List;
import java.util.Locale;

import objc.HWCloud.Models.jni.CloudStatReport;

public class StatReport extends CloudStatReport {


    public native int getMilesCount();

    private native long[] getPromoMilesPtrs();
    public List<PromoMiles> getPromoMiles() {
        // Each native pointer in the array is wrapped into a PromoMiles object.
        return (List<PromoMiles>) wrapObjects(getPromoMilesPtrs(), PromoMiles.class);
    }

    public StatReport() {
        super(init());
    }

    protected StatReport(long nativePtr) {
        super(nativePtr);
    }

    protected static native long init();

    private static String getCurrencyCodeFromObjC() {
        Currency currency = Currency.getInstance(Locale.getDefault());
        return currency.getCurrencyCode();
    }
}
