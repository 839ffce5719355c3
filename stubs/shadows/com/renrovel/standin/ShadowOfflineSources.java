package com.renrovel.standin;

import android.content.Context;

import com.renrovel.libs.HWCore.jni.Core.HWError;
import com.renrovel.libs.HWCore.jni.Task.AndroidURLTask;
import com.renrovel.libs.HWCore.jni.Task.HWNetwork;
import com.renrovel.libs.HWGeo.jni.Core.HWLocation;
import com.renrovel.libs.HWGo.Offline.jni.HWMapServer;
import com.renrovel.libs.HWGo.Offline.jni.HWOfflineSourceLoader;
import com.renrovel.libs.jnisupport.jni.JNIObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.LongConsumer;

/**
 * Stands in for the missing native core behind HWOfflineSourceLoader (offline regions), the native
 * side of AndroidURLTask and HWNetwork's constants. A region is the one-degree cell around a
 * location (and around each point along the saved polyline); its archive comes from the map host
 * HWMapServer gives for the cell, downloaded through the project's AndroidURLTask. The loader
 * passes through loading maps (bytes and progress as they arrive), processing (unzipFileFromObjC
 * into offline/L0/&lt;cell&gt;, the speed data to processSpeedDataFileFromObjC) and ends in standby;
 * a cell whose folder holds region.txt counts as loaded. cancelLoading ends a load in the
 * cancellation state (its completions are dropped), then standby.
 */
public class ShadowOfflineSources {

    /** The native loader. */
    static class Loader {
        int state;
        double progress;
        double prepareProgress;
        long loadedBytes;
        long totalBytes;
        File dataDir;
        final List<int[]> queue = new ArrayList<>();
        final List<Long> completions = new ArrayList<>();
        int[] current;
        boolean cancelled;
    }

    /** One download of the core: its URL task reports here. */
    static class Download {
        final Loader loader;
        final int[] cell;

        Download(Loader loader, int[] cell) {
            this.loader = loader;
            this.cell = cell;
        }
    }

    @Implements(HWNetwork.class)
    public static class ShadowHWNetwork {
        @Implementation
        protected static void configure() {
            HWNetwork.ErrorDomain = "HWNetwork";
            HWNetwork.ErrorServerInternal = 500;
            HWNetwork.ErrorClientInternal = 101;
        }
    }

    @Implements(HWOfflineSourceLoader.class)
    public static class ShadowHWOfflineSourceLoader extends ShadowJNIObject {
        @RealObject private HWOfflineSourceLoader realObject;

        @Implementation
        protected static void configure() {
            HWOfflineSourceLoader.ObservingKeyState = "HWOfflineSourceLoaderObservingKeyState";
            HWOfflineSourceLoader.ObservingKeyProgress = "HWOfflineSourceLoaderObservingKeyProgress";
            HWOfflineSourceLoader.HWOfflineSourceLoaderStateStandby = 0;
            HWOfflineSourceLoader.HWOfflineSourceLoaderStateLoadingMaps = 1;
            HWOfflineSourceLoader.HWOfflineSourceLoaderStateProcessMaps = 2;
            HWOfflineSourceLoader.HWOfflineSourceLoaderStateLoadingBuildings = 3;
            HWOfflineSourceLoader.HWOfflineSourceLoaderStateCancellation = 4;
        }

        @Implementation
        protected static long init(int offlineSourceLoaderModuleId, int offlineMapSourceModuleId, String progressKey, String loadedMapsKey) {
            return NativeCore.handle(new Loader());
        }

        private Loader loader() {
            Loader loader = NativeCore.get(realObject.getNativePtr());
            if (loader.dataDir == null) {
                try {
                    java.lang.reflect.Field field = HWOfflineSourceLoader.class.getDeclaredField("context");
                    field.setAccessible(true);
                    loader.dataDir = new File(HWOfflineSourceLoader.getOfflineDataPath((Context) field.get(realObject)));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
            return loader;
        }

        @Implementation protected int getState() { return loader().state; }
        @Implementation protected double getProgress() { return loader().progress; }
        @Implementation protected int getLoadedBytes() { return (int) loader().loadedBytes; }
        @Implementation protected int getTotalBytes() { return (int) loader().totalBytes; }
        @Implementation protected double getPrepareDataProgress() { return loader().prepareProgress; }

        /** Nothing to prepare beyond the regions' own processing: done at once. */
        @Implementation
        protected void prepare(long callback) {
            loader().prepareProgress = 1;
            NativeCore.callback(callback);
        }

        @Implementation
        protected void loadGeoRegionsForLocations(long[] locationPtrs, long[] savedLocationPtrs, long completion) {
            Loader loader = loader();
            Set<String> cells = new LinkedHashSet<>();
            addCells(cells, locationPtrs);
            addCells(cells, savedLocationPtrs);
            for (String cell : cells) {
                String[] parts = cell.split(" ");
                int[] corner = {Integer.parseInt(parts[0]), Integer.parseInt(parts[1])};
                boolean queued = loader.current != null && name(loader.current).equals(name(corner));
                for (int[] other : loader.queue) {
                    queued |= name(other).equals(name(corner));
                }
                if (!queued && !new File(new File(loader.dataDir, name(corner)), "region.txt").exists()) {
                    loader.queue.add(corner);
                }
            }
            if (loader.current == null && loader.queue.isEmpty()) {
                NativeCore.callback(completion, 0L);
                return;
            }
            loader.completions.add(completion);
            if (loader.current == null) {
                loader.cancelled = false;
                loader.loadedBytes = 0;
                loader.totalBytes = 0;
                loader.progress = 0;
                loader.prepareProgress = 0;
                setState(loader, HWOfflineSourceLoader.HWOfflineSourceLoaderStateLoadingMaps);
                next(loader);
            }
        }

        @Implementation
        protected void cancelLoading() {
            Loader loader = loader();
            if (loader.current == null) {
                return;
            }
            loader.cancelled = true;
            loader.queue.clear();
            loader.completions.clear();
            setState(loader, HWOfflineSourceLoader.HWOfflineSourceLoaderStateCancellation);
            NativeCore.post(() -> end(loader, null));
        }

        /** The hand-back after processSpeedDataFileFromObjC: 0 or the join error. */
        @Implementation
        protected static void finishProcessSpeedDataFile(long completion, long error) {
            LongConsumer next = NativeCore.get(completion);
            NativeCore.release(completion);
            if (next != null) {
                next.accept(error);
            }
        }

        /** Stops any load; the Java side then deletes the data folder. */
        @Implementation
        protected void clearMapsData(long completion) {
            cancelLoading();
            NativeCore.callback(completion, 0L);
        }
    }

    @Implements(AndroidURLTask.class)
    public static class ShadowAndroidURLTask extends ShadowJNIObject {
        @RealObject private AndroidURLTask realObject;

        private Download download() {
            Object download = NativeCore.get(realObject.getNativePtr());
            return download instanceof Download && ((Download) download).loader.current == ((Download) download).cell && !((Download) download).loader.cancelled ? (Download) download : null;
        }

        @Implementation
        protected void callReceiveResponse(long length) {
            Download download = download();
            if (download != null && length > 0) {
                download.loader.totalBytes += length;
            }
        }

        @Implementation
        protected void callReceiveData(byte[] data) {
            Download download = download();
            if (download != null) {
                Loader loader = download.loader;
                loader.loadedBytes += data.length;
                loader.progress = loader.totalBytes > 0 ? Math.min(1.0, (double) loader.loadedBytes / loader.totalBytes) : 0;
                NativeCore.changed(loader, HWOfflineSourceLoader.ObservingKeyProgress);
            }
        }

        @Implementation
        protected void callFinishLoading(long length, byte[] data) {
            Download download = download();
            if (download != null) {
                NativeCore.release(realObject.getNativePtr());
                process(download, data);
            }
        }

        @Implementation
        protected void callReceiveError(int code, String message) {
            Download download = download();
            if (download != null) {
                NativeCore.release(realObject.getNativePtr());
                end(download.loader, new HWError(HWNetwork.ErrorDomain, code, message));
            }
        }
    }

    private static void addCells(Set<String> cells, long[] pointers) {
        double[] last = null;
        for (long pointer : pointers) {
            HWLocation location = JNIObject.getObject(pointer, HWLocation.class);
            double[] point = {location.getLat(), location.getLon()};
            // points along the segment from the last one, at most half a cell apart
            int steps = last == null ? 0 : (int) Math.ceil(Math.max(Math.abs(point[0] - last[0]), Math.abs(point[1] - last[1])) / 0.5);
            for (int i = 1; i <= steps; i++) {
                double f = (double) i / steps;
                cells.add((int) Math.floor(last[0] + (point[0] - last[0]) * f) + " " + (int) Math.floor(last[1] + (point[1] - last[1]) * f));
            }
            cells.add((int) Math.floor(point[0]) + " " + (int) Math.floor(point[1]));
            last = point;
        }
    }

    static String name(int[] cell) {
        return String.format(Locale.US, "%s%02d%s%03d", cell[0] < 0 ? "S" : "N", Math.abs(cell[0]), cell[1] < 0 ? "W" : "E", Math.abs(cell[1]));
    }

    private static void setState(Loader loader, int state) {
        loader.state = state;
        NativeCore.changed(loader, HWOfflineSourceLoader.ObservingKeyState);
    }

    /** Downloads the next region's archive from the map host for its cell, or ends the load. */
    private static void next(Loader loader) {
        if (loader.queue.isEmpty()) {
            end(loader, null);
            return;
        }
        loader.current = loader.queue.remove(0);
        setState(loader, HWOfflineSourceLoader.HWOfflineSourceLoaderStateLoadingMaps);
        android.location.Location center = new android.location.Location("");
        center.setLatitude(loader.current[0] + 0.5);
        center.setLongitude(loader.current[1] + 0.5);
        String url = String.format(Locale.US, "http://%s/api/v2/region?lat=%d&lon=%d",
                HWMapServer.getServerForLocation(center), loader.current[0], loader.current[1]);
        AndroidURLTask task = (AndroidURLTask) NativeCore.callStatic(AndroidURLTask.class, "makeRequestFromObjC",
                new Class<?>[]{long.class, String.class, String.class, String.class, String.class, double.class, boolean.class},
                NativeCore.handle(new Download(loader, loader.current)), url, "GET", "", "", 30.0, true);
        task.execute();
    }

    /** Unzips the archive into the region's folder and hands its speed data to the Java side. */
    private static void process(Download download, byte[] data) {
        Loader loader = download.loader;
        setState(loader, HWOfflineSourceLoader.HWOfflineSourceLoaderStateProcessMaps);
        File folder = new File(loader.dataDir, name(download.cell));
        File archive = new File(loader.dataDir, name(download.cell) + ".zip");
        boolean unzipped;
        try (FileOutputStream out = new FileOutputStream(archive)) {
            loader.dataDir.mkdirs();
            out.write(data);
            out.close();
            unzipped = (Boolean) NativeCore.callStatic(HWOfflineSourceLoader.class, "unzipFileFromObjC",
                    new Class<?>[]{String.class, String.class}, archive.getPath(), folder.getPath());
        } catch (IOException e) {
            unzipped = false;
        }
        archive.delete();
        File speedData = new File(folder, "speed.sqlite");
        if (!unzipped || !speedData.exists()) {
            end(loader, new HWError(HWNetwork.ErrorDomain, HWNetwork.ErrorServerInternal, "no region data for " + name(download.cell)));
            return;
        }
        loader.prepareProgress = 0.5;
        NativeCore.changed(loader, HWOfflineSourceLoader.ObservingKeyProgress);
        LongConsumer joined = error -> {
            if (loader.current != download.cell || loader.cancelled) {
                return;
            } else if (error != 0) {
                end(loader, JNIObject.getObject(error, HWError.class));
            } else {
                loader.prepareProgress = 1;
                loader.current = null;
                next(loader);
            }
        };
        NativeCore.callStatic(HWOfflineSourceLoader.class, "processSpeedDataFileFromObjC",
                new Class<?>[]{String.class, long.class}, speedData.getPath(), NativeCore.handle(joined));
    }

    /** Ends the load in standby; a failed or cancelled region's folder goes, completions hear the error. */
    private static void end(Loader loader, HWError error) {
        if (loader.current != null && (error != null || loader.cancelled)) {
            deleteFolder(new File(loader.dataDir, name(loader.current)));
        }
        loader.current = null;
        loader.queue.clear();
        loader.progress = error == null && !loader.cancelled ? 1 : loader.progress;
        setState(loader, HWOfflineSourceLoader.HWOfflineSourceLoaderStateStandby);
        List<Long> completions = new ArrayList<>(loader.completions);
        loader.completions.clear();
        for (long completion : completions) {
            NativeCore.callback(completion, error == null ? 0L : error.getNativePtr());
        }
    }

    private static void deleteFolder(File folder) {
        File[] files = folder.listFiles();
        for (File file : files == null ? new File[0] : files) {
            file.delete();
        }
        folder.delete();
    }
}
