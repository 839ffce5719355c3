/*
 * Address model on top of CloudAddress. The address text lives in the inherited property set under
 * AddressPropTypeType, and the position comes from native code as an HWLocation converted to an
 * Android Location.
 */
package objc.HWGo.Models.jni;

import android.location.Location;

import objc.HWCloud.Models.jni.CloudAddress;
import objc.HWGeoCore.jni.GeoPoint;
import objc.HWGeoCore.jni.HWLocation;

public class Address extends CloudAddress implements GeoPoint {

    public void setAddressText(String text) {
        // Uses the same property type as getAddressText, so the two read and write one value.
        getProperties().setValueForType(text, CloudAddress.AddressPropTypeType);
    }

    public String getAddressText() {
        return getProperties().getStringForType(CloudAddress.AddressPropTypeType);
    }

    private native long getLocationPtr();
    @Override public Location getLocation() {
        HWLocation location = (HWLocation)wrapObject(getLocationPtr(), HWLocation.class);
        // A null wrapper gives a null Location.
        return location == null ? null : location.getAndroidLocation();
    }

    public Address() {
        super(init());
    }

    protected Address(long nativePtr) {
        super(nativePtr);
    }

    protected static native long init();
}
