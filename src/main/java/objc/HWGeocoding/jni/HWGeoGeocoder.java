/*
 * Wraps a native geocoder that finds addresses either from free text, optionally near a starting
 * location, or from one location. Each public search turns the Android Location into an HWLocation
 * and passes its native pointer, with a callback id from registerCallback, to a private native
 * method. The method then returns, and matches or an HWError arrive through AddressSearchCallback.
 * The static block runs once when the class loads, registering the callback's element types before
 * configure is called.
 */
package objc.HWGeocoding.jni;

import android.location.Location;

import java.util.List;

import objc.HWCore.jni.HWError;
import objc.HWGeoCore.jni.GeoCoreRef;
import objc.HWGeoCore.jni.HWLocation;
import objc.HWLanguage.jni.HWLanguageHelper;
import objc.jnisupport.jni.JNIInterface;
import objc.jnisupport.jni.JNIObject;

public class HWGeoGeocoder extends JNIObject {

    /**
     * These error codes are public, non-final and have no Java initializer, so each reads 0 until
     * something assigns it.
     */
    public static int ErrorNotFoundAddress;
    public static int ErrorEmptyLocation;
    public static int ErrorLittleAddressSearchText;
    public static int ErrorServiceInternal;

    public interface GeocoderContext extends JNIInterface {
    }

    private native void searchText(String text, long startLocation, long callbackId);
    public void searchByText(String text, Location location, AddressSearchCallback callback) {
        HWLocation nativeLocation;
        if (location != null) {
            nativeLocation = new HWLocation(location);
        } else {
            nativeLocation = null;
        }

        // A null location is passed as native pointer 0 and no HWLocation is built.
        searchText(text, nativeLocation != null ? nativeLocation.getNativePtr() : 0, registerCallback(callback));
    }

    private native void searchLocation(long location, long callbackId);
    public void searchByLocation(Location location, AddressSearchCallback callback) {
        HWLocation nativeLocation;
        if (location != null) {
            nativeLocation = new HWLocation(location);
        } else {
            nativeLocation = null;
        }

        searchLocation(nativeLocation != null ? nativeLocation.getNativePtr() : 0, registerCallback(callback));
    }

    public HWGeoGeocoder(GeocoderContext context, GeoCoreRef geometry, HWLanguageHelper language) {
        // All three arguments must be non-null, because their native pointers are read before the
        // native init builds this object.
        super(init(context.getNativePtr(), geometry.getNativePtr(), language.getNativePtr()));
    }

    protected HWGeoGeocoder(long nativePtr) {
        super(nativePtr);
    }

    protected static native long init(long context, long geometry, long language);

    public interface AddressSearchCallback extends ListPairCallback<HWGeoAddress, HWError> {
        public void onCall(List<HWGeoAddress> list, HWError error);
    }

    private static native void configure();

    static {
        registerCallbackTypePair(AddressSearchCallback.class, HWGeoAddress.class, HWError.class);
        configure();
    }
}
