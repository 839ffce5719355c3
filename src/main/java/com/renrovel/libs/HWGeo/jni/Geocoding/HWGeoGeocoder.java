/*
 * Runs native forward and reverse geocoding. The constructor ties a native geocoder to a geocoding
 * service, a location corrector and a language helper. geocodeLocation and geocodeText convert the
 * Android Location to an HWLocation, register the completion handler and pass both as pointers to
 * the native search. Results arrive through onCall as a list of HWGeoAddress and an HWError.
 */
package com.renrovel.libs.HWGeo.jni.Geocoding;

import android.location.Location;

import com.renrovel.libs.HWCore.jni.Core.HWError;
import com.renrovel.libs.HWCore.jni.Language.HWLanguageHelper;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoLocationCorrector;
import com.renrovel.libs.HWGeo.jni.Core.HWLocation;
import com.renrovel.libs.jnisupport.jni.JNIInterface;
import com.renrovel.libs.jnisupport.jni.JNIObject;

import java.util.List;

public class HWGeoGeocoder extends JNIObject{

    /**
     * These error codes have no Java initializer and read 0 unless set natively.
     */
    public static int ErrorEmptyLocation;
    public static int ErrorLittleAddressSearchText;
    public static int ErrorNotFoundAddress;
    public static int ErrorServiceInternal;

    protected HWGeoGeocoder(long nativePtr) {
        super(nativePtr);
    }

    public HWGeoGeocoder(HWGeoGeocodingService locationService, HWGeoLocationCorrector locationCorrector, HWLanguageHelper languageHelper) {
        // Each argument must be non-null, since getNativePtr is called on it.
        super(init(locationService.getNativePtr(), locationCorrector.getNativePtr(), languageHelper.getNativePtr()));
    }

    static {
        // The callback types are registered before configure() runs.
        registerCallbackTypes(HWGeoGeocoderCompletion.class, HWGeoAddress.class, HWError.class);
        configure();
    }

    private static native void configure();

    protected static native long init(long locationService, long locationCorrectorService, long languageHelper);

    public void geocodeLocation(Location location, HWGeoGeocoderCompletion completionHandler) {
        // A null location gives a null HWLocation, which is passed on as is; the wrapper is
        // released once the native call returns.
        HWLocation hwLocation = HWLocation.fromLocation(location);
        searchLocation(JNIObject.getObjcObject(hwLocation), JNIObject.registerCallback(completionHandler));
        JNIObject.releaseObject(hwLocation);
    }

    public void geocodeText(String text, Location location, HWGeoGeocoderCompletion completionHandler) {
        HWLocation hwLocation = HWLocation.fromLocation(location);
        searchText(text, JNIObject.getObjcObject(hwLocation), JNIObject.registerCallback(completionHandler));
        JNIObject.releaseObject(hwLocation);
    }

    private native void searchLocation(long location, long addressCallbackPtr);

    private native void searchText(String text, long location, long addressCallbackPtr);


    public interface HWGeoGeocodingService extends JNIInterface {

    }

    public interface HWGeoGeocoderCompletion extends JNIArrayWithObjectCallback<HWGeoAddress, HWError> {

        void onCall(List<HWGeoAddress> addresses, HWError error);

    }

}
