/*
 * Works out the current speed limit and nearest speed camera for a GPS fix by querying a spatial
 * SQLite database through jsqlite prepared statements. init posts statement preparation to the
 * shared LooperThread, and calculate posts each fix to that same thread, so the statements and
 * result fields are stepped and written from that worker while results are announced through
 * mainHandler. Each run looks up cameras around a point ahead on the course, the area limits, the
 * nearest place and nearby road segments, then picks a road-specific limit or falls back to a
 * place or area limit. release closes the statements on the same thread, after which calculate
 * returns early.
 */
package com.renrovel.offline.controllers.App;

import android.location.Location;
import android.os.Handler;
import android.util.Log;

import com.renrovel.libs.HWPages.Core.PageManager;
import com.renrovel.libs.speedlimits.GeoObjects.AreaSpeedLimits;
import com.renrovel.libs.speedlimits.GeoObjects.RoadRecord;
import com.renrovel.libs.speedlimits.GeoObjects.RoadSegment;
import com.renrovel.libs.speedlimits.GeoObjects.SpeedCamera;
import com.renrovel.libs.speedlimits.GeoUtils;
import com.renrovel.libs.speedlimits.LooperThread;
import com.renrovel.libs.speedlimits.SqlQueries;
import com.renrovel.libs.speedlimits.SpeedLimitsDbManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jsqlite.Stmt;

/**
 * Instances come only from create, since the constructor is private.
 */
public class SpeedLimitsCalculator {

    /**
     * Distance ahead along the current course at which the camera search point is placed.
     */
    private static float nearRadius = 200;
    /**
     * Cameras farther than this from the current position are dropped; it is compared with
     * Location.distanceTo, which returns meters.
     */
    private static float farRadius = 800;

    /**
     * Codes written to state; calculate resets state to stateUnknown on every run, and the status
     * text maps each code to a label.
     */
    public static final int stateUnknown = 1;
    public static final int stateCity = 2;
    public static final int stateOutCity = 3;
    public static final int stateRoad = 4;
    public static final String managerKey = "SpeedLimitsManagerKey";
    public static final String currentSpeedLimitKey = "CurrentSpeedLimitKey";

    /**
     * -1 means no limit is known; calculate writes -1 again when neither a road nor an area limit
     * is found.
     */
    private float speedLimit = -1f;
    private float speedLimitWithTolerance = -1;
    private SpeedLimitsDbManager speedLimitsSource;
    private double bearing;
    private float distanceToCam;
    private List<SpeedCamera> nearbyCams;
    /**
     * Added to road and place limits to form speedLimitWithTolerance, but not to the out-of-city
     * fallback used in the unknown state.
     */
    private int speedTolerance = 0;
    private boolean debugEnabled = false;
    private Location currentLocation;

    private int state = stateUnknown; // 1 - unknown, 2 - city, 3 - out city, 4 - road
    /**
     * Prepared once on the LooperThread and reused by reset and rebind for every fix; if any one
     * is null, calculate skips the fix.
     */
    private Stmt roadsQuery, roadInfoQuery, areaQuery, camQuery;
    /**
     * Kept across fixes and replaced only when the area query returns a row, so the last area
     * found stays in use.
     */
    private AreaSpeedLimits areaLimits;
    private SpeedCamera lastCam;
    private List<SpeedCamera> camCandidates = new ArrayList<>();
    /**
     * Raw list holding RoadSegment objects, hence the casts wherever it is read.
     */
    private List roadCandidates = new ArrayList<>();
    private RoadRecord roadInfo = null;
    private String statusText = "";

    /**
     * Number of calculate calls posted but not yet started; it is incremented on the caller's
     * thread and decremented when the task runs, both under this object's lock.
     */
    private int pendingUpdates = 0;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the calculator, so
     * callbacks run on that thread and create must be called on a thread that has a Looper.
     */
    private Handler mainHandler = new Handler();

    private SpeedLimitsCalculator() {
    }

    public float getSpeedLimit() {
        return speedLimit;
    }

    public float getSpeedLimitWithTolerance() {
        return speedLimitWithTolerance;
    }

    public float getDistanceToCam() {
        return distanceToCam;
    }

    public List<SpeedCamera> getNearbyCams() {
        return nearbyCams;
    }

    public void setSpeedTolerance(int speedTolerance) {
        this.speedTolerance = speedTolerance;
    }
    public String getStatusText() {
        return statusText;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Result fields start at -1, meaning unknown; no statement is prepared here, so init must run
     * before calculate can produce results.
     */
    public static SpeedLimitsCalculator create(SpeedLimitsDbManager speedLimitsSource) {
        SpeedLimitsCalculator speedLimitsCalculator = new SpeedLimitsCalculator();
        speedLimitsCalculator.speedLimit = -1;
        speedLimitsCalculator.distanceToCam = -1;
        speedLimitsCalculator.speedLimitWithTolerance = -1;
        speedLimitsCalculator.nearbyCams = new ArrayList<>();
        speedLimitsCalculator.speedLimitsSource = speedLimitsSource;

        return  speedLimitsCalculator;
    }

    /**
     * Preparing on the LooperThread keeps the statements on the same thread that later steps,
     * resets and closes them.
     */
    public void init() {
        LooperThread.getInstance().getHandler().post(() -> prepareStatements());
    }

    /**
     * Queues one lookup for location on the LooperThread and delivers callback through mainHandler
     * once a limit has been chosen.
     */
    public void calculate(final Location location, final PageManager.ResultCallback callback) {
        synchronized (this) {
            pendingUpdates++;
        }

        LooperThread.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                int pending;
                synchronized (SpeedLimitsCalculator.this) {
                    pending = --pendingUpdates;
                }

                // When more than three fixes are still queued behind this one, the callback fires
                // at once, before the lookup; for example, with five queued, pending drops to 4
                // and the lookup still continues afterwards.
                if(pending > 3) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(this);
                        }
                    });
                }

                // Statements not prepared yet, failed to prepare or already released: the fix is
                // dropped without a callback.
                if (roadsQuery == null || roadInfoQuery == null || areaQuery == null || camQuery == null) {
                    return;
                }

                currentLocation = location;
                // Without a bearing the last known course is kept, which starts at 0.
                if (location.hasBearing()) {
                    bearing = location.getBearing();
                }

                // speed cameras are searched around a point ahead along the course
                Location probe = GeoUtils.destinationPoint(currentLocation, nearRadius, bearing);
                boolean debug = debugEnabled;

                int camDirType;
                float minDist = Float.MAX_VALUE;
                SpeedCamera nearestCam = null;
                int idx = -1;

                try {
                    camQuery.reset();
                    // Well-known text takes longitude before latitude; Locale.US keeps a dot as
                    // decimal separator whatever the device locale.
                    String query = String.format(Locale.US, "POINT(%f %f)", probe.getLongitude(), probe.getLatitude());
                    camQuery.bind(1, query);
                } catch (jsqlite.Exception e) {
                    e.printStackTrace();
                }
                camCandidates.clear();

                try {
                    while (camQuery.step()) {
                        SpeedCamera cam = new SpeedCamera(camQuery);
                        float distToCam = cam.getLocation().distanceTo(currentLocation);
                        // Distances are measured from the current position, not the probe; with
                        // the probe 200 ahead, a camera 500 away is kept and one 900 away is
                        // dropped, while idx follows the nearest kept camera.
                        if (distToCam < farRadius) {
                            camCandidates.add(cam);
                            if (distToCam < minDist) {
                                minDist = distToCam;
                                idx = camCandidates.size() - 1;
                            }
                        }
                    }
                } catch (jsqlite.Exception e) {
                    e.printStackTrace();
                }

                // A new list is published so the getter never hands out camCandidates, which the
                // next run clears.
                nearbyCams = new ArrayList<SpeedCamera>(camCandidates);
                if (idx >= 0) {
                    nearestCam = camCandidates.get(idx);
                    camDirType = nearestCam.getDirection();
                    if (debug) {
                        String msg = String.format("SpeedCam id:%d, distance:%f, dirType:%d, location: %f, %f", nearestCam.getId(),
                                nearestCam.getLocation().distanceTo(currentLocation), camDirType, nearestCam.getLocation().getLatitude(),
                                nearestCam.getLocation().getLongitude());
                        Log.d(getClass().getSimpleName(), msg);
                    }
                }

                // With no camera in range, distanceToCam keeps its previous value, initially -1.
                if (minDist < Float.MAX_VALUE) {
                    distanceToCam = minDist;
                }

                try {
                    // Area, place and road lookups use the actual position rather than the probe;
                    // the roads statement takes the same point in two parameters.
                    String query = String.format(Locale.US, "POINT(%f %f)", currentLocation.getLongitude(), currentLocation.getLatitude());

                    areaQuery.reset();
                    areaQuery.bind(1, query);
                    // Only the first row is read, and no row leaves the previous areaLimits in
                    // place.
                    if (areaQuery.step()) {
                        areaLimits = AreaSpeedLimits.fromStatement(areaQuery);
                    }

                    roadsQuery.reset();
                    roadsQuery.bind(1, query);
                    roadsQuery.bind(2, query);

                    roadInfoQuery.reset();
                    roadInfoQuery.bind(1, query);
                } catch (jsqlite.Exception e) {
                    e.printStackTrace();
                }

                // Per-run results are cleared here, while areaLimits carries over from earlier
                // fixes.
                roadCandidates.clear();
                roadInfo = null;
                state = stateUnknown;
                float roadDist;
                float placeSpeedLimit = -1;

                try {
                    // Only the first place row is used: a value under 20 counts as city, otherwise
                    // outside city; with no area limits the state stays unknown and
                    // placeSpeedLimit stays -1.
                    if (roadInfoQuery.step()) {
                        roadInfo = RoadRecord.fromStatement(roadInfoQuery);
                        if (areaLimits == null) {
                            state = stateUnknown;
                        } else if (roadInfo.getValue() < 20) {
                            placeSpeedLimit = areaLimits.getCitySpeed();
                            state = stateCity;
                        } else {
                            placeSpeedLimit = areaLimits.getOutCitySpeed();
                            state = stateOutCity;
                        }
                    }

                    while (roadsQuery.step()) {
                        RoadSegment road = RoadSegment.fromStatement(roadsQuery);
                        // A segment must have a bearing within 30 degrees of the course; below
                        // priority 50 it is kept at any distance the query returns, otherwise only
                        // within 35 of its path.
                        if (matchesBearing(bearing, road)) {
                            if (road.getPriority() < 50) {
                                roadCandidates.add(road);
                            } else if (road.distanceToPath(currentLocation) < 35) {
                                roadCandidates.add(road);
                            }
                        }
                    }

                    idx = -1;
                    roadDist = Float.MAX_VALUE;
                    // Picks the candidate nearest its path; roadDist stays Float.MAX_VALUE when
                    // there are none.
                    for (int i = 0; i < roadCandidates.size(); i++) {
                        float dist = ((RoadSegment) roadCandidates.get(i)).distanceToPath(currentLocation);
                        if (dist < roadDist) {
                            roadDist = dist;
                            idx = i;
                        }
                    }

                    // For example, a nearest candidate at 20 gives the road state, while one at 40
                    // falls through to the place or area limit.
                    if (idx >= 0 && roadDist < 35) {
                        state = stateRoad;

                        float limit = ((RoadSegment) roadCandidates.get(idx)).getSpeedKmh();

                        // A zero, negative or NaN road speed falls back by street name to the area
                        // trunk or motorway speed; any other name keeps the road value as it is.
                        if (!(limit > 0)) {
                            String highway = ((RoadSegment) roadCandidates.get(idx)).getStreetName();
                            if (highway.equalsIgnoreCase("trunk")) {
                                limit = areaLimits.getTrunkSpeed();
                            } else if (highway.equalsIgnoreCase("motorway")){
                                limit = areaLimits.getMotorwaySpeed();
                            }
                        }
                        speedLimit = limit;
                        speedLimitWithTolerance = limit + speedTolerance;

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(this);
                            }
                        });

                    } else {
                        // No place row, or no area limits: the out-of-city speed is used without
                        // tolerance when area limits exist, else -1; with an out-of-city speed of
                        // 90 and tolerance 10 this gives 90, whereas the place branch below gives
                        // 100.
                        if (state == stateUnknown) {
                            if (areaLimits != null) {
                                speedLimit = areaLimits.getOutCitySpeed();
                                speedLimitWithTolerance = areaLimits.getOutCitySpeed();
                            } else {
                                speedLimit = -1;
                                speedLimitWithTolerance = -1;
                            }
                        } else {
                            speedLimit = placeSpeedLimit;
                            speedLimitWithTolerance = placeSpeedLimit + speedTolerance;
                        }

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(this);
                            }
                        });
                    }

                    String stateText = "UNKNOWN";
                    switch (state) {
                        case stateCity:
                            stateText = "CITY"; break;
                        case stateOutCity:
                            stateText = "OUT CITY"; break;
                        case stateRoad:
                            stateText = "ROAD"; break;
                    }

                    // A roadDist still at Float.MAX_VALUE is shown as -1.
                    statusText = String.format("course: %.1f\ndist to road: %.1f\nplace: %s\n", bearing, roadDist != Float.MAX_VALUE ? roadDist : -1, stateText);

                } catch (jsqlite.Exception e) {
                    e.printStackTrace();
                }

                // Every statement is reset after the run so none is left part-way through its rows
                // between fixes.
                resetStatements();
            }
        });

    }

    /**
     * Each statement is prepared only while still null, so repeated init calls keep existing ones;
     * a failed prepare leaves it null and calculate then skips every fix.
     */
    private void prepareStatements() {
        if (roadsQuery == null) {
            String query = SqlQueries.selectRoadsNear();
            try {
                roadsQuery = speedLimitsSource.getDatabase().prepare(query);
            } catch (jsqlite.Exception e) {
                e.printStackTrace();
            }
        }
        if (roadInfoQuery == null) {
            String query = SqlQueries.selectNearestPlace();
            try {
                roadInfoQuery = speedLimitsSource.getDatabase().prepare(query);
            } catch (jsqlite.Exception e) {
                e.printStackTrace();
            }
        }
        if (areaQuery == null) {
            String query = SqlQueries.selectNearestCountry();
            try {
                areaQuery = speedLimitsSource.getDatabase().prepare(query);
            } catch (jsqlite.Exception e) {
                e.printStackTrace();
            }
        }
        if (camQuery == null) {
            String query = SqlQueries.selectSpeedCamsNear();
            try {
                camQuery = speedLimitsSource.getDatabase().prepare(query);
            } catch (jsqlite.Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Differences are compared both ways round the circle: a road bearing of 350 against a course
     * of 10 gives diff 340, and 360 - 340 = 20 is under 30, so it matches; a road with no bearings
     * never matches.
     */
    private boolean matchesBearing(double bearing, RoadSegment road) {
        for (int i = 0; i < road.getBearings().size(); i++) {
            double diff = Math.abs(road.getBearings().get(i) - bearing);
            if (diff < 30 || (360 - diff) < 30) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same wrap-around comparison as matchesBearing for a single bearing, with a 40 degree window.
     */
    private boolean isBearingClose(double bearing, double roadBearing) {
        double diff = Math.abs(roadBearing - bearing);
        if (diff < 40 || (360 - diff) < 40) {
            return true;
        }
        return false;
    }

    private void resetStatements() {
        try {
            if(roadsQuery != null) {
                roadsQuery.reset();
            }
            if(roadInfoQuery != null) {
                roadInfoQuery.reset();
            }
            if(areaQuery != null) {
                areaQuery.reset();
            }
            if(camQuery != null) {
                camQuery.reset();
            }
        } catch (jsqlite.Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A limit that is not a multiple of ten is rounded to the nearest ten without tolerance, e.g.
     * 55 gives 5.5, rounded to 6, so 60; multiples of ten get the tolerance added.
     */
    private void applySpeedLimit(int speedLimit) {
        if (speedLimit % 10 > 0) {
            float smooth = (float)speedLimit / 10;
            this.speedLimit = Math.round(smooth) * 10;
            this.speedLimitWithTolerance = Math.round(smooth) * 10;
        } else {
            this.speedLimit = speedLimit;
            this.speedLimitWithTolerance = speedLimit + speedTolerance;
        }
    }


    /**
     * Closing runs on the LooperThread after any calculate tasks already queued; nulling the
     * fields makes later calculate calls return early, and init can prepare them again.
     */
    public void release() {
        LooperThread.getInstance().getHandler().post(() -> {
            try {
                if (roadsQuery != null) {
                    roadsQuery.close();
                }
                if (roadInfoQuery != null) {
                    roadInfoQuery.close();
                }
                if (areaQuery != null) {
                    areaQuery.close();
                }
                if (camQuery != null) {
                    camQuery.close();
                }
            } catch (jsqlite.Exception e) {
                e.printStackTrace();
            }
            roadsQuery = null;
            roadInfoQuery = null;
            areaQuery = null;
            camQuery = null;
        });
    }
}
