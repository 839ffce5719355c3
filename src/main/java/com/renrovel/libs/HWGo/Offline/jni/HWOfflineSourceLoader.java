/*
 * Manages offline map data kept under the app's files directory in offline/L0, and bridges it to a
 * native loader. Native code drives loading and clearing and reports progress and state, and it
 * calls back into the static helpers to unzip archives and merge speed data. Java keeps the
 * on-disk size of that data: it is measured in the constructor and again after a clear, and
 * getDataSize only reads the cached value. Completions are passed to native code as registered
 * callback handles, and native Location wrappers live only for one call.
 */
package com.renrovel.libs.HWGo.Offline.jni;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.renrovel.libs.HWCore.jni.Core.HWError;
import com.renrovel.libs.HWCore.jni.Core.HWErrorCompletion;
import com.renrovel.libs.HWGeo.jni.Core.HWLocation;
import com.renrovel.libs.jnisupport.jni.JNIObject;
import com.renrovel.libs.speedlimits.SpeedLimitsDbManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class HWOfflineSourceLoader extends JNIObject {

    /**
     * Volatile because onOfflineDataCleared writes it on a background thread, while getDataSize
     * may read it on any thread.
     */
    private volatile long offlineDataSize = 0;
    private Context context;

    public static String ObservingKeyState;
    public static String ObservingKeyProgress;

    public static final String CommonDataContextKey = "OfflineSourceLoader";

    public static int HWOfflineSourceLoaderStateStandby;
    public static int HWOfflineSourceLoaderStateLoadingMaps;
    public static int HWOfflineSourceLoaderStateProcessMaps;
    public static int HWOfflineSourceLoaderStateLoadingBuildings;
    public static int HWOfflineSourceLoaderStateCancellation;

    /**
     * Static so the static native-called helper processSpeedDataFileFromObjC can reach it. Each
     * new instance replaces it, so every loader shares the handler set last.
     */
    private static SpeedLimitsDbManager speedDataHandler;

    static {
        // Runs native configure once when the class loads, before any instance exists, and
        // registers the callback types that native code may hand back.
        configure();
        registerCallbackTypes(
                HWOfflineSourceLoaderCheckCompletion.class,
                HWGeoRegion.class,
                HWError.class
        );
    }

    public static native String getBuildingsDataPath();

    private static native long init(int offlineSourceLoaderModuleId,
                                    int offlineMapSourceModuleId, String progressKey,
                                    String loadedMapsKey);

    /**
     * Builds files/offline/L0, the same folder the constructor, loadGeoRegions and
     * onOfflineDataCleared build inline.
     */
    public static String getOfflineDataPath(Context context) {
        return new File(context.getFilesDir().getAbsolutePath() +
                File.separator + "offline" + File.separator + "L0").getAbsolutePath();
    }

    private static native void configure();

    public HWOfflineSourceLoader(int offlineSourceLoaderModuleId, int offlineMapSourceModuleId,
                                 Context context, String progressKey, String loadedMapsKey,
                                 SpeedLimitsDbManager speedDataHandler) {
        //нативный вызов
        super(init(offlineSourceLoaderModuleId, offlineMapSourceModuleId, progressKey, loadedMapsKey));
        this.context = context;
        // Must be set before updateDataSize below, which reads the database path from this
        // handler.
        this.speedDataHandler = speedDataHandler;
        File file = new File(context.getFilesDir().getAbsolutePath() +
                File.separator + "offline" + File.separator + "L0");
        // The size is measured once here and again after a clear. getDataSize returns this cached
        // value and does not rescan the disk.
        updateDataSize(file);
    }

    public native void cancelLoading();

    /**
     * The completion is registered and only its handle reaches native prepare;
     * getPrepareDataProgress reports progress meanwhile.
     */
    public void prepareData(JNIObject.JNIVoidCallback completion) {
        prepare(registerCallback(completion));
    }

    public long getDataSize() {
        return offlineDataSize;
    }

    public native int getState();

    public native double getProgress();

    public native int getLoadedBytes();

    public native int getTotalBytes();

    public native double getPrepareDataProgress();

    private native void prepare(long callback);

    private native void loadGeoRegionsForLocations(long[] locationPtrs, long[] savedLocationPtrs, long completion);

    /**
     * Converts the Android locations to native wrappers, asks native code to load the regions
     * covering them, then frees the wrappers. locations must be non-null, while savedLocations may
     * be null and is sent as an empty array.
     */
    public void loadGeoRegions(List<Location> locations, List<Location> savedLocations,
                               HWErrorCompletion completion) {

        File internalDir = new File(context.getFilesDir().getAbsolutePath() +
                File.separator + "offline");
        // L0 is created only together with offline; if offline already exists, L0 is left as it
        // is.
        if (!internalDir.exists()) {
            internalDir.mkdir();
            File offlines = new File(internalDir + File.separator + "L0");
            if (!offlines.exists()) {
                offlines.mkdir();
            }
        }

        List<File> fileList = new ArrayList<>();
        File mapData = new File(context.getFilesDir().getAbsolutePath() +
                File.separator + "offline" + File.separator + "L0");
        // The native callback goes through notifyCompletion, which passes the error on unchanged.
        final HWErrorCompletion copyCompletion = e -> notifyCompletion(completion, e);

        List<HWLocation> hwLocations = new ArrayList<>();
        for (Location location: locations) {
            hwLocations.add(new HWLocation(location.getLatitude(), location.getLongitude()));
        }

        List<HWLocation> hwSavedLocations = new ArrayList<>();
        if (savedLocations != null) {
            for (Location location: savedLocations) {
                hwSavedLocations.add(new HWLocation(location.getLatitude(), location.getLongitude()));
            }
        }

        // The wrappers are released as soon as this call returns, so their native objects live
        // only for the duration of the call.
        loadGeoRegionsForLocations(JNIObject.toNativePtrs(hwLocations), JNIObject.toNativePtrs(hwSavedLocations), JNIObject.registerCallback(copyCompletion));

        for (HWLocation hwLocation: hwLocations) {
            releaseObject(hwLocation);
        }

        for (HWLocation hwLocation: hwSavedLocations) {
            releaseObject(hwLocation);
        }
    }

    /**
     * Calls the completion directly, so a null completion throws here.
     */
    static final void notifyCompletion(HWErrorCompletion errorCallback, HWError error) {
        errorCallback.onCall(error);
    }

    /**
     * Clear Offline source
     */
    public void clearOfflineData(HWErrorCompletion completion) {
        // Native code clears its map data first, and only its callback starts the file deletion
        // and size refresh in onOfflineDataCleared. A null completion is allowed.
        this.clearMapsData(registerCallback((HWErrorCompletion) e -> onOfflineDataCleared(completion, e)));
    }

    final void onOfflineDataCleared(HWErrorCompletion completion, HWError error) {

        // Deletion and rescanning run on the speed data handler's background runner, so they stay
        // off the thread that delivered the native callback.
        speedDataHandler.runInBackground(() -> {

            File offlineDirectory = new File(this.context.getFilesDir().getAbsolutePath() +
                    File.separator + "offline" + File.separator + "L0");

            this.deleteRecursively(offlineDirectory);
            // With L0 gone, the size is only the growth of the speed database: a 6,000,000 byte
            // database gives 6,000,000 - 5,836,800 = 163,200 bytes.
            updateDataSize(offlineDirectory);

            if (completion != null) {
                // Reports the error the native clear passed in, back on the main thread
                // where its caller redraws
                new Handler(Looper.getMainLooper()).post(() -> completion.onCall(error));
            }
        });
    }

    /**
     * Unzip file into a directory, called from native code
     *
     * @param sourceUri path to the zip file
     * @param target path of the directory to unzip into
     * @return true in case of completion succeeded, or false in another case
     */
    private static boolean unzipFileFromObjC(String sourceUri, String target) {

        // Called from native code. Any IOException makes it return false, and entries already
        // written stay on disk.
        //get the zip file content
        try (FileInputStream inputStream = new FileInputStream(sourceUri);
             ZipInputStream zis = new ZipInputStream(inputStream)) {
            File sourceFile = new File(sourceUri);
            long size = 0;
            if (sourceFile.exists()) {
                size = sourceFile.length();
            }

            //get the zipped file list entry
            ZipEntry ze = zis.getNextEntry();
            byte[] buffer = new byte[1024];

            while(ze!=null){

                String fileName = ze.getName();
                File targetdir = new File(target);

                // mkdir creates only the last level, so the target's parent must already exist.
                if (!targetdir.exists())
                    targetdir.mkdir();
                File newFile = new File(target + File.separator + fileName);

                // skip entries that would be written outside the target directory
                if (!newFile.getCanonicalPath().startsWith(targetdir.getCanonicalPath() + File.separator)) {
                    zis.closeEntry();
                    ze = zis.getNextEntry();
                    continue;
                }

                // A directory entry carries no content, so only the folder is made.
                if (ze.isDirectory()) {
                    newFile.mkdirs();
                    zis.closeEntry();
                    ze = zis.getNextEntry();
                    continue;
                }
                // Parents are created here because an archive may list a file before, or without,
                // its directory entry.
                newFile.getParentFile().mkdirs();

                // An existing file is overwritten. read returns -1 at the end of the current
                // entry, not of the whole archive, and the buffer copies 1 KB at a time.
                try (FileOutputStream fos = new FileOutputStream(newFile)) {
                    int len;
                    while ((len = zis.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                }

                zis.closeEntry();
                ze = zis.getNextEntry();
            }

            zis.close();

        } catch(IOException ex) {
            ex.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Merges one downloaded speed database into the handler's database, then reports back to
     * native code through finishProcessSpeedDataFile. That call gets the error's native pointer,
     * or 0 on success. On a null path nothing is joined and finishProcessSpeedDataFile is not
     * called.
     */
    private static void processSpeedDataFileFromObjC(String speedDataFilePath, long completion) {
        Log.d("TAG", "speedData: " + speedDataFilePath);
        if (speedDataFilePath != null) {
            List<String> preloadedDataPaths = new ArrayList<>();
            preloadedDataPaths.add(speedDataFilePath);
            speedDataHandler.joinDatabases(preloadedDataPaths, e -> {
                if (e != null) {
                    Log.d("TAG", "error in joining databases: " + String.valueOf(e));
                }
                finishProcessSpeedDataFile(completion, e == null ? 0 : e.getNativePtr());
            });
        }
    }

    private static native void finishProcessSpeedDataFile(long completion, long error);

    private native void clearMapsData(long completion);

    /**
     * Total = map folder size + (speed db size - 5,836,800). For example, 10,000,000 bytes of maps
     * and a 6,000,000 byte db give 10,163,200. A db smaller than its initial size lowers the
     * total, and the clamp below keeps the result at 0 or above.
     */
    private void updateDataSize(File offlineDataFolder) {
        long totalSize = calculateSize(offlineDataFolder);
        long dataSize = calculateSize(new File(speedDataHandler.getDbPath()));
        // 5700 Kb - initial size of the speed data db
        dataSize -= 5700 * 1024;
        // adding the grown size of the speed data db to the map data size
        totalSize += dataSize;
        // never report a negative size
        if (totalSize < 0) {
            totalSize = 0;
        }
        offlineDataSize = totalSize;
    }

    /**
     * Return total size of a file or directory, skipping "r_" files and symbolic links
     */
    private long calculateSize(File file) {

        if (file == null) {
            return 0;
        }

        if (file.isFile()) {
            // skip files prefixed with "r_"
            if (file.getName().startsWith("r_")) {
                return 0;
            }
            return file.length();
        }

        // Reached for directories and for paths that do not exist. A linked directory counts 0, so
        // the walk never follows a link into other storage or loops through one.
        boolean isSymLink = false;
        try {
            isSymLink = isSymbolicLink(file);
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
        if (isSymLink){
            return 0;
        }

        final File[] childFiles = file.listFiles();

        // listFiles returns null for a missing path or an unreadable folder, which ends that
        // branch at 0.
        if (childFiles == null) {
            return 0;
        }

        long calculatedSize = 0;
        for (File childFile: childFiles){
            calculatedSize += calculateSize(childFile);
        }

        return calculatedSize;
    }

    /**
     * Check whether the file is a symbolic link
     */
    private static boolean isSymbolicLink(File file) throws IOException {

        File target = file;
        if (file.getParent() != null) {
            File parentFile = file.getParentFile().getCanonicalFile();
            target = new File(parentFile, file.getName());
        }
        return !target.getCanonicalFile().equals(target.getAbsoluteFile());
    }

    /**
     * Delete the file or directory with all its contents
     */
    private boolean deleteRecursively(File fileOrDirectory) {

        if (fileOrDirectory == null || !fileOrDirectory.exists())  {
            return false;
        }

        if (fileOrDirectory.isDirectory()){
            File[] files = fileOrDirectory.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteRecursively(child);
                }
            }
        }

        if (fileOrDirectory.exists()) {
            fileOrDirectory.delete();
        }

        return !fileOrDirectory.exists();
    }

    /**
     * Native callback that yields the regions found together with an error, and is registered in
     * the static block so native code can call it.
     */
    public interface HWOfflineSourceLoaderCheckCompletion
            extends JNIObject.JNIArrayWithObjectCallback<HWGeoRegion, HWError> {

        void onCall(List<HWGeoRegion> geoRegions, HWError error);

    }
}
