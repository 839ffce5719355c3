package com.renrovel.libs.HWGo.Offline.jni;

import android.location.Location;

import com.renrovel.libs.HWGeo.jni.Core.HWGeoTrafficInfo;
import com.renrovel.libs.HWGeo.jni.Core.HWLocation;
import com.renrovel.libs.jnisupport.jni.JNIInterface;
import com.renrovel.libs.jnisupport.jni.JNIObject;

import java.util.ArrayList;
import java.util.List;

/**
 * This class can convert raw traffic info to traffic information objects
 * Also it allows to apply traffic info to route
 */
public class HWGeoTrafficCalculator extends JNIObject
{
    /**
     * Service which provides traffic data to the calculator
     */
    public static interface HWGeoTrafficService extends JNIInterface {
    }

    // Constructor
    public HWGeoTrafficCalculator(HWGeoTrafficService service) {
        // service must be non-null because its native pointer is read before init.
        super( init(service.getNativePtr()) );
    }

    protected HWGeoTrafficCalculator(long nativePtr) {
        super(nativePtr);
    }

    private static native long init(long servicePtr);


    // ----------------------------
    //  MARK - y. Static Utils
    // ----------------------------

    /** This function can convert traffic info from json format to list of HWGeoTrafficInfo */
    public static List<HWGeoTrafficInfo> trafficInfoFromJson(String jsonData) {
        // Round-trips with trafficInfoToJson.
        return getObjects( getTrafficInfoPtrsFromJsonString(jsonData), HWGeoTrafficInfo.class );
    }

    /**
     * Calculate wich traffic info should be applied to given location and return it
     * @param trafficInfoList - list of traffic info which can interact with user
     * @param locations - array of locations which represent route, that you want correct by traffic
     * @return list of result traffic info
     */
    public static List<HWGeoTrafficInfo> calculateTraffic(List<HWGeoTrafficInfo> trafficInfoList,
                                                          List<Location> locations) {
        // Inject locations
        List<HWLocation> objs = new ArrayList<HWLocation>();
        // Each Android Location becomes a temporary native HWLocation, freed below after the
        // native call.
        for(Location loc : locations) {
            objs.add( HWLocation.fromLocation(loc) );
        }

        // The result is wrapped before the temporaries are freed. trafficInfoList items are passed
        // by pointer and are not freed here, so the caller keeps ownership of them.
        List<HWGeoTrafficInfo> result = getObjects( convertTrafficInfo( toNativePtrs(trafficInfoList), toNativePtrs(objs) ), HWGeoTrafficInfo.class );

        // Free up memory for objects
        for(HWLocation obj : objs) {
            // Only the HWLocation objects created in this method are released.
            releaseObject(obj);
        }

        return result;
    }

    /** Convert traffic info to json, from which you can load it by using trafficInfoFromJson */
    public static String trafficInfoToJson(List<HWGeoTrafficInfo> trafficInfoList){
        // The output can be loaded back with trafficInfoFromJson.
        return jsonStringFromTrafficInfo( toNativePtrs(trafficInfoList) );
    }

    // Private Utils for calling objective c methods
    private static native long[] getTrafficInfoPtrsFromJsonString(String jsonData);
    private static native long[] convertTrafficInfo(long[] trafficInfos, long[] locations);
    private static native String jsonStringFromTrafficInfo(long[] trafficInfos);
}
