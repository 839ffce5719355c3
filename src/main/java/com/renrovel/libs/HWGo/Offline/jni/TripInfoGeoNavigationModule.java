/*
 * Navigator module that tracks trip statistics: distance travelled and remaining, times, ETA, and
 * average and maximum speed. Native date-time objects are converted to Date and released at once.
 * getDataForSaving returns a native dictionary that can be passed back to the constructor later.
 * Native configure runs once at class load.
 */
package com.renrovel.libs.HWGo.Offline.jni;

import com.renrovel.libs.HWCore.jni.Core.HWDateTime;
import com.renrovel.libs.HWCore.jni.Core.HWDictionary;
import com.renrovel.libs.HWGeo.jni.Navigation.HWGeoNavigatorModule;
import com.renrovel.libs.jnisupport.jni.JNIObject;

import java.util.Date;

public class TripInfoGeoNavigationModule extends HWGeoNavigatorModule {

    public static final String ModuleKey = "TripInfoGeoNavigationModuleKey";

    public static String ObservingKeyTraveledDistance;

    public static String ObservingKeyDistanceToFinish;

    public static String ObservingKeyTraveledTime;

    public static String ObservingKeyToFinishTime;

    public static String ObservingKeyETA;

    public static String ObservingKeyAvgSpeed;

    public static String ObservingKeyMaxSpeed;

    static {
        configure();
    }

    private static native void configure();

    private static native long init(long dateTimePtr);

    public TripInfoGeoNavigationModule(HWDictionary hwDictionary) {
        // A null dictionary is sent to native init as pointer 0.
        super(init(hwDictionary != null ? hwDictionary.getNativePtr() : 0));
    }

    protected TripInfoGeoNavigationModule(long ptr) {
        super(ptr);
    }

    private native long getStartTraveledDateTimePtr();

    /**
     * Returns the start time of travel as a Date. The native date-time wrapper is released right
     * after conversion, so nothing native remains with the caller.
     */
    public Date getLocation() {
        HWDateTime dateTime = JNIObject.getObject(getStartTraveledDateTimePtr(),
                HWDateTime.class);
        Date date = HWDateTime.toDate(dateTime);
        JNIObject.releaseObject(dateTime);
        return date;
    }

    public native double getTraveledDistance();

    public native double getDistanceToFinish();

    public native double getAvgSpeed();

    public native double getMaxSpeed();

    private native long getTravaledTimePtr();

    /**
     * Same pattern as getLocation: convert the travelled time to a Date, then release the wrapper.
     */
    public Date getTraveledTime() {
        HWDateTime dateTime = JNIObject.getObject(getTravaledTimePtr(),
                HWDateTime.class);
        Date date = HWDateTime.toDate(dateTime);
        JNIObject.releaseObject(dateTime);
        return date;
    }

    private native long getToFinishTimePtr();

    /**
     * Converts the remaining time to a Date, then releases the wrapper.
     */
    public Date getTimeToFinish() {
        HWDateTime dateTime = JNIObject.getObject(getToFinishTimePtr(),
                HWDateTime.class);
        Date date = HWDateTime.toDate(dateTime);
        JNIObject.releaseObject(dateTime);
        return date;
    }

    public native double getTimeProgress();

    public native double getDistanceProgress();

    private native long getETAPtr();

    /**
     * Converts the estimated arrival time to a Date, then releases the wrapper.
     */
    public Date getETA() {
        HWDateTime dateTime = JNIObject.getObject(getETAPtr(),
                HWDateTime.class);
        Date date = HWDateTime.toDate(dateTime);
        JNIObject.releaseObject(dateTime);
        return date;
    }

    private native long getDataForSavingPtr();

    /**
     * Unlike the date getters, this returns the wrapper itself without releasing it.
     */
    public HWDictionary getDataForSaving() {
        return JNIObject.getObject(getDataForSavingPtr(), HWDictionary.class);
    }

}
