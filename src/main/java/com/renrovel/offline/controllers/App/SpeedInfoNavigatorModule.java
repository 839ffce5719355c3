/*
 * Tracks the current speed and, as the location moves, recalculates the speed limit, the maximum
 * speed allowed with tolerance, the distance to a speed camera and the list of nearby cameras
 * through a speed-limits calculator. Each value is kept in a field and announced by posting a
 * notification under its matching public key, so listeners read it back through the getters. When
 * the limit or the camera list changes, the limit, the maximum and the camera coordinates are
 * packed into a dictionary and passed to the navigator as additional data. The calculator is
 * initialised in onStart and released in onStop.
 */
package com.renrovel.offline.controllers.App;

import android.location.Location;

import com.renrovel.libs.HWCore.jni.Core.HWDictionary;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoTrack;
import com.renrovel.libs.HWGeo.jni.Core.HWLocation;
import com.renrovel.libs.HWGeo.jni.Navigation.AndroidNavigatorModule;
import com.renrovel.libs.HWGeo.jni.Navigation.HWGeoNavigator;
import com.renrovel.libs.jnisupport.jni.JNIObject;
import com.renrovel.libs.speedlimits.GeoObjects.SpeedCamera;
import com.renrovel.libs.speedlimits.SpeedLimitsDbManager;

import java.util.ArrayList;
import java.util.List;

public class SpeedInfoNavigatorModule extends AndroidNavigatorModule {

    // Module Key
    public static final String KEY = "SpeedInfoNavigatorModuleKey";

    /**
     * Notification keys, one per published value; each setter posts its key.
     */
    public static String speedKey = "keySpeedInfoNavigatorModule_speed" ;
    public static String currentSpeedLimitKey = "keySpeedInfoNavigatorModule_currentSpeedLimit";
    public static String distanceToSpeedCameraKey = "keySpeedInfoNavigatorModule_distanceToSpeedCamera";
    public static String speedCamerasKey = "keySpeedInfoNavigatorModule_currentSpeedCameras";

    private float speed;
    private float speedLimit;
    private double distanceToSpeedCamera;
    private List<SpeedCamera> speedCameras;
    /**
     * Limit plus tolerance as reported by the calculator; refreshed on every recalculation, even
     * when nothing else changed.
     */
    private float maxAvailableSpeed;
    /**
     * Only read in onStart, where it becomes the calculator's speed tolerance, so a change takes
     * effect on the next start.
     */
    private int speedUnit;
    private SpeedLimitsCalculator speedLimitsCalculator;

    /**
     * Point of the last recalculation request, not of the last received point.
     */
    private Location lastLocation;

    // Navigator
    private HWGeoNavigator geoNavigator;

    public float getSpeed() {
        return speed;
    }

    public float getSpeedLimit() {
        return speedLimit;
    }

    public double getDistanceToSpeedCamera() {
        return distanceToSpeedCamera;
    }

    public List<SpeedCamera> getSpeedCameras() {
        return speedCameras;
    }

    public float getMaxAvailableSpeed() {
        return maxAvailableSpeed;
    }

    public void setSpeedUnit(int speedUnit) {
        this.speedUnit = speedUnit;
    }

    public int getSpeedUnit() {
        return speedUnit;
    }

    private SpeedInfoNavigatorModule() {
    }

    public SpeedInfoNavigatorModule(SpeedLimitsDbManager speedLimitsDbManager, HWGeoNavigator geoNavigator) {

        this.speedLimitsCalculator = SpeedLimitsCalculator.create(speedLimitsDbManager);
        this.geoNavigator = geoNavigator;
    }

    public String getSpeedLimitsInfo() {
         return speedLimitsCalculator.getStatusText();
    }

    @Override
    protected void onStart() {
        speedLimitsCalculator.setSpeedTolerance(speedUnit);
        speedLimitsCalculator.init();
        // NaN marks that no speed has been received yet after a start.
        speed = Float.NaN;
    }

    @Override
    protected void onStateChanged(int state) {

    }

    @Override
    protected void onNavigationStart(HWGeoTrack track, HWGeoTrack refinedTrack) {

    }

    @Override
    protected void onStop() {
        speedLimitsCalculator.release();
    }

    @Override
    protected void onCurrentPointChanged(Location location, double speed, Location snappedLocation) {
        // Stays 0 when the coordinates are identical, so an unmoved point never triggers a
        // recalculation.
        double distanceFromLast = 0d;
        if (lastLocation != null &&
            (lastLocation.getLatitude() != location.getLatitude() ||
                 lastLocation.getLongitude() != location.getLongitude()))
        {
            distanceFromLast = location.distanceTo(lastLocation);
        }

        // Work happens only on the first point or after moving more than 30 meters from the last
        // recalculation point. Smaller moves do not update the limit; the speed is set on every point.
        if (lastLocation == null || distanceFromLast > 30) {
            //Calculate speed limit
            speedLimitsCalculator.calculate(snappedLocation, result -> {
                // Set when the limit or the camera list changed; only then is the navigator's
                // additional data rebuilt.
                boolean needUpdateSpeedCam = false;
                maxAvailableSpeed = speedLimitsCalculator.getSpeedLimitWithTolerance();

                // Exact float comparison: any difference from the stored limit counts as a change
                // and is posted.
                if (speedLimit != speedLimitsCalculator.getSpeedLimit()) {
                    setSpeedLimit(speedLimitsCalculator.getSpeedLimit());
                    needUpdateSpeedCam = true;
                }

                setDistanceToSpeedCamera(speedLimitsCalculator.getDistanceToCam());

                // The null check makes the first result always publish the cameras; after that,
                // List.equals compares contents, so an equal list is not re-posted.
                if (speedCameras == null || !speedCameras.equals(speedLimitsCalculator.getNearbyCams())) {
                    setSpeedCameras(speedLimitsCalculator.getNearbyCams());
                    needUpdateSpeedCam = true;
                }

                if (needUpdateSpeedCam) {

                    List<HWLocation> radars = new ArrayList<>();
                    for (SpeedCamera speedCamera : speedCameras) {
                        radars.add(new HWLocation(speedCamera.getLocation().getLatitude(), speedCamera.getLocation().getLongitude()));
                    }

                    HWDictionary dictionary = new HWDictionary();

                    // Limit, maximum and camera positions travel together, so each update carries
                    // the full current set even if only one part changed.
                    dictionary.setDouble(speedLimit, "speed_limit");
                    dictionary.setDouble(maxAvailableSpeed, "max_available_speed");
                    dictionary.setArray(radars, "radars");
                    geoNavigator.setAdditionalData(dictionary);
                    // The dictionary and each location are native wrappers, released here once the
                    // navigator call has returned.
                    JNIObject.releaseObject(dictionary);
                    for (HWLocation item : radars) {
                        JNIObject.releaseObject(item);
                    }
                }
            });

            // Assigned right after the request rather than in the callback, so the 30 m distance
            // is measured from where the last calculation was asked for.
            lastLocation = location;
        }

        //Set speed
        setSpeed((float) speed);
    }

    /**
     * Posts on every call, with no check that the value changed; onCurrentPointChanged calls it
     * for every point.
     */
    private void setSpeed(float speed) {
        this.speed = speed;
        postNotification(speedKey);
    }

    private void setSpeedLimit(float speedLimit) {
        this.speedLimit = speedLimit;
        postNotification(currentSpeedLimitKey);
    }

    private void setDistanceToSpeedCamera(double distanceToSpeedCamera) {
        this.distanceToSpeedCamera = distanceToSpeedCamera;
        postNotification(distanceToSpeedCameraKey);
    }

    private void setSpeedCameras(List<SpeedCamera> speedCameras) {
        this.speedCameras = speedCameras;
        postNotification(speedCamerasKey);
    }
    
}
