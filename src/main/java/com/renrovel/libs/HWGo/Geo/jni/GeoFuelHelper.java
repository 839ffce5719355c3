/*
 * Bridges a native fuel and currency helper. It is built from a language and a currency prefix,
 * loaded with a User's data, and then answers the fuel-calculator getters, the price and currency
 * lookups, and the per-route fuel calculation. The asynchronous lookups turn an Android Location
 * into a temporary HWLocation and pass its pointer, with a registered private completion, to
 * native code. The temporary is released once the native call returns. Each private completion
 * receives a string-keyed map of HWNumber values and adapts it to the public callback's plain
 * doubles.
 */
package com.renrovel.libs.HWGo.Geo.jni;

import android.location.Location;
import android.util.Log;

import com.renrovel.libs.HWCore.jni.Core.HWError;
import com.renrovel.libs.HWCore.jni.Core.HWNumber;
import com.renrovel.libs.HWGeo.jni.Core.HWLocation;
import com.renrovel.libs.HWGo.Models.jni.Route;
import com.renrovel.libs.HWGo.Models.jni.StatReport;
import com.renrovel.libs.HWGo.Models.jni.User;
import com.renrovel.libs.jnisupport.jni.JNIObject;

import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class GeoFuelHelper extends JNIObject {

    static {
        // Pairs each private callback interface with the HWNumber map values and HWError its
        // onCall receives; this runs once at class load.
        JNIObject.registerCallbackTypes(CheckFuelPriceCallbackPrivate.class, HWNumber.class, HWError.class);
        JNIObject.registerCallbackTypes(FindCurrencyCallbackPrivate.class, HWNumber.class, HWError.class);
    }

    protected GeoFuelHelper(long nativePtr) {
        super(nativePtr);
    }

    protected static native long init(String language, String currencyPrefix);

    public static final String CommonDataContextKey = "GeoFuelHelper";

    public GeoFuelHelper(String language, String currencyPrefix) {
        super(init(language, currencyPrefix));
    }

    private native void intallDataFromUser(long nativePtr);

    public void installUserData(User user) {
        intallDataFromUser(user.getNativePtr());
    }

    public native String getFuelType();
    public native double getCurrencyConvertionForFuelCalculator();
    public native String getVehicleTypeForFuelCalculator();
    public native String getEngineTypeForFuelCalculator();
    public native double getFuelConsumptionForFuelCalculator();
    public native double getFuelPriceForFuelCalculator();
    public native String getFuelTypeForStatReport();
    public native double getCalculatedFuelConsumption();

    public interface CheckFuelPriceCallback {
        void onCall(double fuelOriginalPrice, double currencyConvertion, HWError error);
    }

    public interface FindCurrencyCallback {
        void onCall(Map<String, Double> map, HWError error);
    }

    private interface FindCurrencyCallbackPrivate extends JNIMapWithObjectCallback<HWNumber, HWError> {
        void onCall(Map<String, HWNumber> map, HWError error);
    }

    private interface CheckFuelPriceCallbackPrivate extends JNIMapWithObjectCallback<HWNumber, HWError> {
        void onCall(Map<String, HWNumber> map, HWError error);
    }

    private native void checkCurrentFuelPrice(long location, long completion);

    /**
     * The completion reads the keys "fuelOriginalPrice" and "currencyConversion" from the native
     * map, so both must be present. It hands their doubles, with the error, to the caller's
     * callback. The two HWNumber wrappers are released only after that callback returns.
     */
    public void checkFuelPrice(Location location, final CheckFuelPriceCallback callback) {
        HWLocation loc = HWLocation.fromLocation(location);
        CheckFuelPriceCallbackPrivate completion = new CheckFuelPriceCallbackPrivate() {
            @Override
            public void onCall(Map<String, HWNumber> map, HWError error) {
                final HWNumber fuelOriginalPrice = map.get("fuelOriginalPrice");
                final HWNumber currencyConvertion = map.get("currencyConversion");

                callback.onCall(fuelOriginalPrice.getDoubleValue(),
                                currencyConvertion.getDoubleValue(),
                                error);

                JNIObject.releaseObject(fuelOriginalPrice);
                JNIObject.releaseObject(currencyConvertion);
            }
        };

        checkCurrentFuelPrice(loc.getNativePtr(), JNIObject.registerCallback(completion));
        // The temporary location is released as soon as the native call returns, while the
        // completion may still be pending.
        JNIObject.releaseObject(loc);
    }

    private native void findCurrency(long location, long completion);

    /**
     * Copies every entry of the native map into a HashMap of Doubles under the same keys,
     * releasing each HWNumber as soon as its value is read; an empty native map yields an empty
     * map. The callback then receives this copy, which stays usable after the wrappers are
     * released.
     */
    public void findCurrencyForLocation(Location location, final FindCurrencyCallback callback) {
        HWLocation loc = HWLocation.fromLocation(location);
        FindCurrencyCallbackPrivate completion = new FindCurrencyCallbackPrivate() {
            @Override
            public void onCall(Map<String, HWNumber> map, HWError error) {
                Map<String, Double> outputMap = new HashMap<>();

                Set<String> keys = map.keySet();
                Iterator<String> iterator = keys.iterator();

                while(iterator.hasNext()) {
                    String key = iterator.next();

                    HWNumber number = map.get(key);

                    Double outObj = number.getDoubleValue();
                    outputMap.put(key, outObj);

                    JNIObject.releaseObject(number);
                }

                callback.onCall(outputMap, error);
            }
        };

        findCurrency(loc.getNativePtr(), JNIObject.registerCallback(completion));

        JNIObject.releaseObject(loc);
    }

    private native void calculateFuelInfoForRoute(long route);
    public void calculateFuelInfo(Route route) {
        calculateFuelInfoForRoute(route.getNativePtr());
    }

    private static native String getFuelTypeFromStatReportPtr(long reportPtr);

    /**
     * Static, so no helper instance is needed; the fuel type is read through the report's native
     * pointer.
     */
    public static String fuelTypeOfStatReport(StatReport report) {
        return getFuelTypeFromStatReportPtr(report.getNativePtr());
    }

    public static native String getSystemCurrency();

    // Called from native code to obtain the device currency
    private static String getCurrencyCodeFromObjC() {
        String currencyCode = "USD";

        try {
            Locale locale = Locale.getDefault();
            Currency currency = Currency.getInstance(locale);

            currencyCode = currency.getCurrencyCode();
        }
        catch (Exception e) {
            Log.e("", e.getLocalizedMessage());
        }

        return currencyCode;
    }
}
