/*
 * Records location data from a given native locator and supplies file helpers that native code
 * calls by name. Recording starts and stops in native code, and tracks and routes are passed by
 * pointer. The private FromObjC methods create, delete and write files and report a boolean
 * instead of throwing. exportTrack copies the file that native code names into a TrackExports
 * folder on external storage and returns its Uri.
 */
package objc.HWGeoCore.jni;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import objc.HWGo.Models.jni.Route;
import objc.jnisupport.jni.JNIObject;

public class HWGeoRecorder extends JNIObject {
    private Context context;

    protected HWGeoRecorder(long nativePtr) {
        super(nativePtr);
    }

    public HWGeoRecorder(Context context, HWGeoLocator locator) {
        // The locator's pointer goes to native init, so this recorder is bound to that locator.
        super(init(locator.getNativePtr()));
        this.context = context;
    }

    private static native long init(long geoLocatorPtr);

    public native void startRecording(boolean needsRecordLocationChanges);

    public native void stopAndClearRecording();

    private native void saveOriginalTrack(long trackPtr);
    public void saveTrack(GeoTrack track) {
        saveOriginalTrack(track.getNativePtr());
    }

    private native void saveRoute(long routePtr);
    public void recordRoute(Route route) {
        saveRoute(route.getNativePtr());
    }

    private boolean createFile(String fileName) {
        boolean res = true;
        try {
            File file = new File(fileName);
            // An existing file is left unchanged and reports true; only an IOException gives
            // false.
            if (!file.exists())
                file.createNewFile();
        } catch(IOException ex){
            res = false;
            Log.e("HWGeo", ex.getLocalizedMessage());
        }
        return res;
    }

    private boolean deleteFile(String fileName) {
        File file = new File(fileName);
        // A missing file counts as already deleted and gives true; otherwise the result of delete
        // is returned.
        if (file.exists())
            return file.delete();
        return true;
    }

    private boolean createFileFromObjC(String fileName) {
        return createFile(fileName);
    }

    private boolean deleteFileFromObjC(String fileName) {
        return deleteFile(fileName);
    }

    private boolean writeToFile(String fileName, String text) {
        boolean res = false;
        try {
            // Ensures the file exists first; opening with append set to false truncates it, so the
            // text replaces any old content.
            if (createFile(fileName)) {
                FileOutputStream fos = new FileOutputStream(fileName, false);
                try {
                    // getBytes encodes with the platform default charset.
                    fos.write(text.getBytes());
                } finally {
                    // Closed in finally so a failed write still releases the stream; the exception
                    // then reaches the outer catch, and res stays false.
                    fos.close();
                }
                res = true;
            }
        } catch (Exception ex) {
            Log.e("HWGeo", ex.getLocalizedMessage());
        }
        return res;
    }

    private boolean writeToFileFromObjC(String fileName, String text) {
        return writeToFile(fileName, text);
    }

    private native String getExportFile();

    public Uri exportTrack() {
        Uri res = null;
        String srcFileName = getExportFile();
        // A null name from native code means there is nothing to export, and the result is a null
        // Uri.
        if (srcFileName != null) {
            File src = new File(srcFileName);
            File rootDir = new File(Environment.getExternalStorageDirectory() + File.separator + "TrackExports" + File.separator);
            // mkdir creates only the last folder; if it fails, nothing is copied and null is
            // returned.
            boolean rootDirExists = rootDir.exists() ? true : rootDir.mkdir();
            if (rootDirExists) {
                // Keeps the source file name, so exporting the same file again overwrites the
                // earlier copy.
                File dest = new File(rootDir.getPath() + File.separator + src.getName());
                try {
                    FileChannel inChannel = new FileInputStream(src).getChannel();
                    try {
                        FileChannel outChannel = new FileOutputStream(dest).getChannel();
                        try {
                            // Copies the whole file in one transferTo call, from position 0 to the
                            // file's size.
                            inChannel.transferTo(0, inChannel.size(), outChannel);
                        } finally {
                            outChannel.close();
                        }
                    } finally {
                        inChannel.close();
                    }
                    // Set only after the copy and both closes succeed; any failure is logged, and
                    // the result stays null.
                    res = Uri.fromFile(dest);
                } catch (Exception ex) {
                    Log.e("HWGeo", ex.getLocalizedMessage());
                }
            }
        }
        return res;
    }

    public native void saveAdditionalField(String message, String fileName);
}
