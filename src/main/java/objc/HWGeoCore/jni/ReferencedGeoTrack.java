/*
 * Exposes a native track as Android Location objects. getFirstLocation wraps one native location.
 * getLocations reads all points as a flat double array and builds one Location from each group of
 * five values.
 */
package objc.HWGeoCore.jni;

import android.location.Location;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import objc.jnisupport.jni.JNIObject;

public class ReferencedGeoTrack extends JNIObject implements GeoTrack {
    protected ReferencedGeoTrack(long nativePtr) {
        super(nativePtr);
    }

    private native long getLocationPtr();
    @Override
    public Location getFirstLocation() {
        return wrapObject(getLocationPtr(), HWLocation.class).getAndroidLocation();
    }

    private native long[] getLocationsPtr();

    private native double[] getLocationsData();
    @Override
    public List<Location> getLocations() {

        List<Location> ret = new ArrayList<>();
        // Every point gets this same time, taken once when the list is built, because the flat
        // data carries no timestamps.
        long time = (new Date()).getTime();

        // five values per location: latitude, longitude, altitude, bearing, speed
        double[] data = getLocationsData();
        // Integer division drops any trailing partial group; for example, 12 values give two
        // locations.
        for (int ix = 0; ix < data.length / 5; ix++) {

            double lat = data[ix * 5];
            double lon = data[ix * 5 + 1];
            double alt = data[ix * 5 + 2];
            double brg = data[ix * 5 + 3];
            double spd = data[ix * 5 + 4];

            Location loc = new Location("JNI");
            loc.setLatitude(lat);
            loc.setLongitude(lon);
            loc.setAltitude(alt);
            loc.setBearing((float)brg);
            loc.setSpeed((float)spd);
            // Accuracy is fixed at 10 metres for every point because the data has no accuracy
            // value.
            loc.setAccuracy(10);
            loc.setTime(time);

            ret.add(loc);
        }
        return ret;
    }
}
