/*
 * Navigator module for trip figures: current, max and average speed, traveled and remaining
 * distance, time and distance progress, and several HWDateTime values, plus an HWDictionary of
 * data for saving. Numbers come straight from native getters, while each object getter wraps a
 * native pointer. The observing key fields are declared beside configure(), which runs at class
 * initialization.
 */
package objc.HWNavigation.jni;

import objc.HWCore.jni.HWDateTime;
import objc.HWCore.jni.HWDictionary;
import objc.HWGeoCore.jni.HWGeoLocator;
import objc.jnisupport.jni.JNIObject;

public class TripInfoGeoNavigationModule extends JNIObject implements HWGeoNavigator.NavigatorModule {
    public static final String ModuleKey = "TripInfoGeoNavigationModuleKey";

    static {
        configure();
    }
    public static String ObservingKeySpeed;
    public static String ObservingKeyMaxSpeed;
    public static String ObservingKeyAvgSpeed;
    public static String ObservingKeyTraveledDistance;
    public static String ObservingKeyDistanceToFinish;
    public static String ObservingKeyETA;
    public static String ObservingKeyTraveledTime;
    public static String ObservingKeyToFinishTime;

    protected TripInfoGeoNavigationModule(long ptr) {
        super(ptr);
    }
    private native static void configure();
    private native static long init(long startInfoDictPtr, long locatorPtr);

    private native long getStartTraveledDateTimePtr();

    private native long getTravaledTimePtr();
    private native long getToFinishTimePtr();
    private native long getETAPtr();
    private native long getDataForSavingPtr();

    public native double getSpeed();
    public native double getMaxSpeed();
    public native double getAvgSpeed();
    public native double getTraveledDistance();
    public native double getDistanceToFinish();

    public native double getTimeProgress();
    public native double getDistanceProgress();

    public HWDateTime getStartTraveledDateTime() {
        return (HWDateTime) wrapObject(getStartTraveledDateTimePtr(), HWDateTime.class);
    }

    public HWDateTime getTraveledTime() {
        return (HWDateTime) wrapObject(getTravaledTimePtr(), HWDateTime.class);
    }

    public HWDateTime getToFinishTime() {
        return (HWDateTime) wrapObject(getToFinishTimePtr(), HWDateTime.class);
    }

    public HWDateTime getETA() {
        return (HWDateTime) wrapObject(getETAPtr(), HWDateTime.class);
    }

    public HWDictionary getDataForSaving() {
        return (HWDictionary) wrapObject(getDataForSavingPtr(), HWDictionary.class);
    }

    public TripInfoGeoNavigationModule(HWDictionary startInfoDict, HWGeoLocator locator) {
        // startInfoDict may be null and is then passed as pointer 0; locator must be non-null
        // because its pointer is always read.
        super(init(startInfoDict != null ? startInfoDict.getNativePtr() : 0, locator.getNativePtr()));
    }
}
