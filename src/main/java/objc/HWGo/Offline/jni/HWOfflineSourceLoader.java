/*
 * Downloads offline map tiles identified by geohashes through a native loader that writes into a
 * destination directory at a given zoom level. checkRequiredTiles asks the native side which tiles
 * are needed given those already present, loadTilesAsync starts a download that reports progress
 * and errors, and cancelLoading stops it. Each Java callback is registered with JNIObject and
 * passed as a handle. Native code calls back into unzipFileFromObjC to extract downloaded
 * archives. The callback types are registered in the constructor, so an instance must exist before
 * these callbacks can be converted.
 */
package objc.HWGo.Offline.jni;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import objc.HWCore.jni.HWError;
import objc.HWCore.jni.HWNumber;
import objc.jnisupport.jni.JNIObject;

public class HWOfflineSourceLoader extends JNIObject {

    public final static String CommonDataContextKey = "OfflineSourceLoader";

    private native void checkRequireLoadTiles(/* HWGeoHash pointers */ long[] hashes, /* TilesLoadCallback */ long callback);
    private native void loadTiles(/* HWGeoHash pointers */ long[] hashes, /* ProgressCallback */ long progressCallback, /* ErrorCallback */ long errorCallback);
    public native void cancelLoading();

    private static native long init(int zLevel, String destinationDirectory);

    private Context context;

    public HWOfflineSourceLoader(int zLevel, Context androidContext, String destinationDirectory){
        super(HWOfflineSourceLoader.init(zLevel, destinationDirectory));
        // Kept for loadTilesAsync, which creates the offline folders under this context's files
        // directory.
        context = androidContext;

        JNIObject.registerCallbackType(HWOfflineSourceLoader.ErrorCallback.class, HWError.class);
        JNIObject.registerCallbackTypePair(HWOfflineSourceLoader.ProgressCallback.class, HWNumber.class, HWNumber.class);
        JNIObject.registerCallbackTypePair(HWOfflineSourceLoader.TilesLoadCallback.class, HWGeoHash.class, HWError.class);
    }

    public static String getLoaderDirectory(Context android_context) {
        // Builds <filesDir>/offline/L0 under the app's private files directory; it only computes
        // the path and creates nothing.
        File destinationDirectory = new File(android_context.getFilesDir().getAbsolutePath() + File.separator + "offline" + File.separator + "L0");
        return destinationDirectory.getAbsolutePath();
    }

    public void checkRequiredTiles(List<HWGeoHash> presentedHashes, HWOfflineSourceLoader.TilesLoadCallback callback) {
        this.checkRequireLoadTiles(JNIObject.listToPointers(presentedHashes), JNIObject.registerCallback(callback));
    }

    public void loadTilesAsync(List<HWGeoHash> tilesToDownload, HWOfflineSourceLoader.ProgressCallback progressCallback, HWOfflineSourceLoader.ErrorCallback errorCallback) {
        File offlineDirectory = new File(context.getFilesDir().getAbsolutePath() + File.separator + "offline");
        // L0 is created only inside this branch, that is, only when the offline folder itself was
        // missing; mkdir results are not checked.
        if(!offlineDirectory.exists()){
            offlineDirectory.mkdir();

            File destinationDirectory = new File(offlineDirectory + File.separator + "L0");
            if(!destinationDirectory.exists()) {
                destinationDirectory.mkdir();
            }
        }

        // The two callbacks are registered separately and get distinct handles; the hashes travel
        // as an array of native pointers.
        this.loadTiles(JNIObject.listToPointers(tilesToDownload), JNIObject.registerCallback(progressCallback), JNIObject.registerCallback(errorCallback));
    }

    public interface TilesLoadCallback extends JNIObject.ListPairCallback<HWGeoHash, HWError> {
        void onCall(List<HWGeoHash> downloadedHashes, HWError error);
    }

    public interface ErrorCallback extends JNIObject.ObjectCallback<HWError> {
        void onCall(HWError error);
    }

    public interface ProgressCallback extends JNIObject.PairCallback<HWNumber, HWNumber> {
        void onCall(HWNumber downloaded, HWNumber total);
    }

    // Called from native code
    private static boolean unzipFileFromObjC(String zippedRectPath, String destinationDirectory) {
        // Stays false unless every entry is extracted without an IOException; this flag is what
        // native code receives.
        boolean isZipSuccessful = false;
        try {
            File zippedRectFile = new File(zippedRectPath);
            long zippedFileLength = 0;
            if(zippedRectFile.exists())
                zippedFileLength = zippedRectFile.length();

            FileInputStream fis = new FileInputStream(zippedRectPath);
            ZipInputStream zis = new ZipInputStream(fis);
            try {
            ZipEntry ze;
            byte[] buffer = new byte[1024];
            while ((ze = zis.getNextEntry()) != null) {
                String filename = ze.getName();

                File destinationDirectory_file = new File(destinationDirectory);
                if(!destinationDirectory_file.exists())
                    destinationDirectory_file.mkdir();

                // The canonical base gets a trailing separator so that a sibling such as
                // dest-other cannot pass the prefix test. For example, base /a/dest/ with entry
                // ../x resolves to /a/x, which fails startsWith and throws.
                String basePath = new File(destinationDirectory + File.separator).getCanonicalPath();
                if (!basePath.endsWith(File.separator))
                    basePath = basePath + File.separator;
                File outputFile = new File(destinationDirectory + File.separator + filename);
                if (!outputFile.getCanonicalPath().startsWith(basePath))
                    throw new IOException("Zip entry outside of destination directory: " + filename);
                // Folder entries and the folders of nested entries are created.
                if (ze.isDirectory()) {
                    outputFile.mkdirs();
                    continue;
                }
                // Parent folders are made here for file entries that appear before, or without,
                // their folder entries.
                outputFile.getParentFile().mkdirs();

                FileOutputStream fos = new FileOutputStream(outputFile);
                try {

                int len;
                // Copies the current entry in 1024-byte chunks; read returns -1 at the end of the
                // entry, not of the archive.
                while ((len = zis.read(buffer)) != -1)
                    fos.write(buffer, 0, len);

                } finally {
                    fos.close();
                }
                // Entries extracted before a failure stay on disk, because an exception only ends
                // the loop and the method returns false.
                zis.closeEntry();
            }
            } finally {
                // Closing the ZipInputStream also closes the FileInputStream beneath it.
                zis.close();
            }

            isZipSuccessful = true;
        }catch (IOException e){
            e.printStackTrace();
        }
        return isZipSuccessful;
    }

}
