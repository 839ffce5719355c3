package com.renrovel.libs.speedlimits;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.location.Location;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.renrovel.libs.HWCore.jni.Core.HWError;
import com.renrovel.libs.speedlimits.GeoObjects.AreaSpeedLimits;
import com.renrovel.libs.speedlimits.GeoObjects.RoadRecord;
import com.renrovel.libs.speedlimits.GeoObjects.RoadSegment;
import com.renrovel.libs.speedlimits.GeoObjects.SpeedCamera;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jsqlite.Database;
import jsqlite.Stmt;
import jsqlite.TableResult;

/**
 * Owns one jsqlite connection. Database work is posted to the LooperThread handler, and every
 * result is posted back through mainHandler.
 */
public class SpeedLimitsDbManager {

    public static final int DEFAULT_LIMIT = 400;
    public static final String DB_MANAGER_KEY = "SpdDBManagerKey";
    private static final int STATE_IDLE = 0;
    private static final int STATE_ERROR = 0x1;
    private static final String DB_VERSION_KEY = "db_version";
    private static final boolean assertionsOff = true;
    private final Context context;
    @SuppressWarnings("CanBeFinal")
    private final String dbFileName;
    private final String assetDir = "db/";
    private Database database;
    /* Directory used when the first open fails:
    *  0 - app files dir, otherwise external storage */
    private int storageMode;
    private String appDirName;
    private String dbDir;

    // Queries
    private Stmt countryStmt;
    private Stmt placesStmt;
    private Stmt roadsStmt;
    private Stmt regionStmt;

    private long lastQueryDurationMs;

    /**
     * getMainLooper lets the manager be built on any thread, while every callback still runs on
     * the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public SpeedLimitsDbManager(Context context, String dbFileName, String appDirName) {
        this.context = context;
        this.dbFileName = dbFileName;
        this.appDirName = appDirName;
        dbDir = FileUtils.getAppDirPath(this.context);
        // With mode 1, the fallback in openDatabase goes to external storage.
        storageMode = 1;
    }

    public Database getDatabase() {
        return database;
    }

    public String getDbPath() {
        return dbDir + dbFileName;
    }

    private boolean dbFileExists() {
        @SuppressWarnings("UnnecessaryLocalVariable")
        final String filePath = dbDir + dbFileName;
        File file = new File(filePath);

        return file.exists();
    }

    private void prepareDbFile() {
        if (!dbFileExists()) {
            final String targetPath = dbDir + dbFileName;
            // The asset is looked up by the bare file name at the assets root, unlike the update
            // scripts under db/.
            final String assetPath = dbFileName;
            File targetDirFile = new File(dbDir);
            if (!targetDirFile.exists()) {
                // mkdir creates only the last directory level; parent directories must already
                // exist.
                targetDirFile.mkdir();
            }
            //copy asset
            boolean copyState = FileUtils.copyAssetToFile(context, assetPath, targetPath);
            if (!copyState) {
                new File(targetPath).delete();
            }
            // assertionsOff is always true, so a failed copy only removes the partial file here.
            if (!assertionsOff) {
                if (!copyState) {
                    throw new AssertionError();
                }
            }
        }
    }

    private void enableForeignKeys() throws SQLiteException {
        try {
            database.exec("PRAGMA foreign_keys=ON;", null);
        } catch (jsqlite.Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Open db connection.
     * First try to open the db file located in the app dir; if it does not exist it is copied
     * from assets and then opened.
     * If it fails, the directory is switched according to the storage mode, and the file
     * is copied there and opened.
     */
    public void openDatabase() {
        boolean openState = false;
        try {
            // if db missing copy it from assets, then open it
            prepareDbFile();
            database = new Database();
            if (!dbFileExists()) {
                throw new jsqlite.Exception("database file is missing");
            }
            // 6 = read-write | create
            database.open(dbDir + dbFileName, 6);
            enableForeignKeys();

            openState = true;
        } catch (jsqlite.Exception e) {
            e.printStackTrace();
        }

        // Only the first attempt is guarded. If the fallback also fails, no error reaches the
        // caller and database holds an unopened Database object.
        if (!openState) {
            // switch directory according to storage mode
            if (storageMode == 0)
                dbDir = context.getFilesDir().getAbsolutePath() + File.separator + appDirName + File.separator;
            else
                dbDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + appDirName + File.separator;

            try {
                // if db missing copy it to the new directory, then open it
                prepareDbFile();
                database = new Database();
                if (!dbFileExists()) {
                    throw new jsqlite.Exception("database file is missing");
                }
                database.open(dbDir + dbFileName, 6);
                enableForeignKeys();
            } catch (jsqlite.Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void closeDatabase() {
        try {
            database.close();
        } catch (jsqlite.Exception e) {
            e.printStackTrace();
        }
    }

    private int getDbVersion() {
        return 1;
    }

    @SuppressLint("DefaultLocale")
    public boolean hasUpdateFile() {
        final int dbVersion = getDbVersion();
        // With version 1 this checks for db/update_1_to_2.sql, which is only the next single step.
        String updateFileName = assetDir + String.format("update_%d_to_%d.sql", dbVersion, dbVersion + 1);
        try {
            InputStream is = context.getAssets().open(updateFileName);
            is.close();

            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Try to update database to latest.
     * Starting from the current version, search assets for a file with name template
     * update_N_to_N+1.sql (for example "update_2_to_3.sql") and execute it,
     * then move on to the next version.
     * Repeat until no update file is found.
     */
    @SuppressLint("DefaultLocale")
    public void applyUpdates() {
        // getDbVersion is fixed at 1, so every call starts again from db/update_1_to_2.sql and
        // replays every script in the chain.
        int currentDbVersion = getDbVersion();
        int nextDbVersion = currentDbVersion;
        boolean needUpdates = true;
        while (needUpdates) {
            // A missing asset (IOException) or a failed script ends the loop, so no later step
            // runs on an unupdated schema.
            currentDbVersion = nextDbVersion;
            nextDbVersion = currentDbVersion + 1;
            String updateFileName = assetDir + String.format("update_%d_to_%d.sql",
                currentDbVersion, nextDbVersion);

            try {
                InputStream is = context.getAssets().open(updateFileName);
                // Perform update
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));

                StringBuilder queryBuffer = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    if ((!line.equalsIgnoreCase("")) && (!line.contains("/*"))) {
                        // if we have only query without comments
                        // collect all query into one line
                        queryBuffer.append(" ").append(line);
                    } else {
                        // break line for each comment or empty line
                        queryBuffer.append("\n"); // Line Break
                    }
                }

                reader.close();
                is.close();

                final String updateQuery = queryBuffer.toString();
                // here we have separate query for execute on
                // database separated for each line
                String[] queries = updateQuery.split("\n");

                for (String query : queries) {
                    if (query.length() > 0) {
                        database.exec(query, null);
                    }
                }
                Log.d("", "Update database to version " + nextDbVersion + " success!");
            } catch (IOException ex) {
                // IOException -> missing file
                // there no new update
                needUpdates = false;
            } catch (jsqlite.Exception ex) {
                // problem at database update
                ex.printStackTrace();
                Log.d("", "Can't update database to version " + nextDbVersion +
                    " from file " + updateFileName);
                needUpdates = false;
            }
        }
    }

    /** Runs the task on the database's looper thread. */
    public void runInBackground(Runnable task) {
        LooperThread.getInstance().getHandler().post(task);
    }

    public void clearTables(final ClearCallback callback) {
        LooperThread.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                TableResult result = new TableResult();
                try {
                    // The deletes run in this order on the looper thread. The first failure skips
                    // the remaining deletes and the VACUUM.
                    getDatabase().exec("delete from roads_polygon", result);
                    getDatabase().exec("delete from places_polygon", result);
                    getDatabase().exec("delete from country_info", result);
                    getDatabase().exec("delete from speed_cams", result);
                    // Vacuum the database
                    getDatabase().exec("VACUUM", result);
                } catch (jsqlite.Exception e) {
                    e.printStackTrace();
                }

                // now post result on main looper
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // call result callback on main looper
                        callback.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Merge region databases into the current database using the merge.sql asset script,
     * then delete the region files.
     *
     * @param regions  - paths of the region database files
     * @param callback - receives the merge error or null, on the main looper
     */
    public void joinDatabases(final List<String> regions, final JoinCallback callback) {
        LooperThread.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                Log.d("DBManager", "start joinDatabases");
                HWError mergeError = null;
                // Returns before the delete loop, so nothing is removed when the list is empty.
                if (regions == null || regions.size() == 0) {
                    final HWError emptyError = new HWError("DBWork", MergeErrorCodes.MERGE_ERROR_CODE,
                        "regions are empty");
                    // callback result on main looper
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onJoinComplete(emptyError);
                        }
                    });
                    Log.d("DBManager", "regions are empty");
                    return;
                }

                for (String region : regions) {
                    File f = new File(region);
                    if (f.exists()) {
                        // Existence is only logged; the attach is attempted either way.
                        Log.d("DBManager", "file " + region + " exists");
                    } else {
                        Log.d("DBManager", "file " + region + " doesn't exist");
                    }
                    // read merge script from assets
                    String mergeScript = FileUtils.readAssetText("merge.sql", context);

                    // The merge script is read again for each region. When it is missing, the
                    // region is not attached and the error is recorded.
                    if (mergeScript != null) {
                        try {
                            // attach another db as "second"
                            String attachQuery = String.format(Locale.US,
                                "ATTACH DATABASE '%s' AS second;", region.replace("'", "''"));
                            TableResult attachResult = new TableResult();
                            getDatabase().exec(attachQuery, attachResult);

                            TableResult mergeResult = new TableResult();
                            getDatabase().exec(mergeScript, mergeResult);
                        } catch (jsqlite.Exception e) {
                            e.printStackTrace();
                            // mergeError is only ever overwritten, never cleared, so one failed
                            // region makes the whole join report an error.
                            mergeError = new HWError("DBWork", MergeErrorCodes.MERGE_ERROR_CODE,
                                "db merged with error");
                            Log.d("DBManager", "db merged with error" + e.getMessage());
                        } finally {
                            // release attached db
                            try {
                                // Detaching in finally frees the alias "second". Without it, the
                                // next region's ATTACH with the same alias would fail.
                                getDatabase().exec("DETACH DATABASE second;", null);
                            } catch (jsqlite.Exception e) {
                                e.printStackTrace();
                                Log.d("DBManager", "detach database second error: " + e.getMessage());
                            }
                        }
                    } else {
                        Log.d("DBManager", "merge script was not found");
                        mergeError = new HWError("DBWork", MergeErrorCodes.MERGE_ERROR_CODE,
                            "db merged with error");
                    }
                }
                // delete region files
                if (mergeError == null) {
                    for (String region : regions) {
                        FileUtils.deleteFile(FileUtils.getAppFilePath(region, context));
                    }
                }

                final HWError finalMergeError = mergeError;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onJoinComplete(finalMergeError);
                    }
                });
            }
        });
    }

    /**
     * Extract speed limits info for location from database.
     * Queries country info and nearest place for "from location", all roads nearby,
     * and speed cams near the destination location.
     * The result is delivered to the callback on the main looper.
     *
     * @param radius
     * @param from
     * @param to
     * @param callback
     */
    public void queryLocation(final double radius,
                       final Location from,
                       final Location to,
                       final LocationQueryCallback callback) {
        LooperThread.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // start timer
                long startTime = System.currentTimeMillis();

                // Prepare statements lazily
                if (roadsStmt == null) {
                    String querySql = SqlQueries.selectRoadsNear();

                    try {
                        // A failed prepare leaves the field null, so the prepare is tried again on
                        // the next call. Statements are cached for the life of this manager.
                        roadsStmt = database.prepare(querySql);
                    } catch (jsqlite.Exception e) {
                        e.printStackTrace();
                    }
                }
                if (placesStmt == null) {
                    String querySql = SqlQueries.selectNearestPlace();

                    try {
                        placesStmt = database.prepare(querySql);
                    } catch (jsqlite.Exception e) {
                        e.printStackTrace();
                    }
                }
                if (countryStmt == null) {
                    String querySql = SqlQueries.selectNearestCountry();

                    try {
                        countryStmt = database.prepare(querySql);
                    } catch (jsqlite.Exception e) {
                        e.printStackTrace();
                    }
                }

                if (regionStmt == null) {
                    String querySql = SqlQueries.selectSpeedCamsNear();
                    try {
                        regionStmt = getDatabase().prepare(querySql);
                    } catch (jsqlite.Exception e) {
                        e.printStackTrace();
                    }
                }

                final List<RoadSegment> roadSegments = new ArrayList<>();
                final List<SpeedCamera> speedCams = new ArrayList<>();
                RoadRecord roadRecord = null;
                AreaSpeedLimits speedLimits = null;
                try {
                    if (countryStmt == null || placesStmt == null || roadsStmt == null
                        || regionStmt == null) {
                        throw new jsqlite.Exception("statements are not prepared");
                    }
                    {
                        // 1. Extract country info
                        String wktPoint = String.format(Locale.US,
                            "POINT(%f %f)", from.getLongitude(), from.getLatitude());
                        // Each statement is reset before binding because an earlier call may have
                        // stopped mid-iteration.
                        countryStmt.reset();
                        countryStmt.bind(1, wktPoint);
                        if (countryStmt.step()) {
                            speedLimits = AreaSpeedLimits.fromStatement(countryStmt);
                        }
                    }

                    {
                        // 2. Extract place road.
                        String wktPoint = String.format(Locale.US,
                            "POINT(%f %f)", from.getLongitude(), from.getLatitude());
                        placesStmt.reset();
                        placesStmt.bind(1, wktPoint);
                        if (placesStmt.step()) {
                            roadRecord = RoadRecord.fromStatement(placesStmt);
                        }
                    }

                    // 3. Get all roads nearby
                    String wktPoint = String.format(Locale.US,
                        "POINT(%f %f)", from.getLongitude(), from.getLatitude());
                    roadsStmt.reset();
                    roadsStmt.bind(1, wktPoint);
                    // The roads query takes the same point in both parameters.
                    roadsStmt.bind(2, wktPoint);
                    // Iterate all objects
                    while (roadsStmt.step()) {
                        RoadSegment segment = RoadSegment.fromStatement(roadsStmt);
                        roadSegments.add(segment);
                    }

                    // 4. Get speed cams near by
                    wktPoint = String.format(Locale.US,
                        "POINT(%f %f)", to.getLongitude(), to.getLatitude());
                    regionStmt.reset();
                    regionStmt.bind(1, wktPoint);
                    speedCams.clear();
                    while (regionStmt.step()) {
                        SpeedCamera speedCam = new SpeedCamera(regionStmt);
                        speedCams.add(speedCam);
                    }

                    // 5. Clear statements
                    countryStmt.reset();
                    placesStmt.reset();
                    roadsStmt.reset();
                    regionStmt.reset();

                    // stop timer and save result
                    long endTime = System.currentTimeMillis();
                    // Updated only on success. After a failure the callback gets the previous
                    // duration, read from this field before the result is posted.
                    lastQueryDurationMs = (endTime - startTime);
                } catch (jsqlite.Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block always posts the callback, so on failure it receives
                    // whatever partial results were collected. place and speedLimits are null when
                    // nothing was found.
                    final RoadRecord roadRecordFinal = roadRecord;
                    final AreaSpeedLimits speedLimitsFinal = speedLimits;
                    final long queryDurationFinal = lastQueryDurationMs;
                    // call location result on main looper
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // radius is not bound to any query; it is only passed back to the
                            // caller.
                            callback.onLocationResult(radius,
                                roadSegments,
                                roadRecordFinal,
                                speedLimitsFinal,
                                speedCams,
                                from,
                                queryDurationFinal);
                        }
                    });
                }
            }
        });
    }

    private static class MergeErrorCodes {
        public static final int MERGE_ERROR_CODE = 610;
    }

    public interface ClearCallback {
        void onComplete();
    }

    public interface JoinCallback {
        void onJoinComplete(HWError error);
    }

    public interface LocationQueryCallback {
        void onLocationResult(double radius,
                              List<RoadSegment> roads,
                              RoadRecord place,
                              AreaSpeedLimits speedLimits,
                              List<SpeedCamera> speedCams,
                              Location location,
                              long queryDuration /* in milliseconds */);
    }
}
