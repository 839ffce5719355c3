package com.renrovel.libs.HWGeo.jni.Core;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.renrovel.libs.HWGo.Models.jni.Route;
import com.renrovel.libs.jnisupport.jni.JNIObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Records tracks from the locator passed in at construction and writes files for native code.
 */
public class HWGeoRecorder extends JNIObject {

    private Context context;

    //region JNI Constructors

    protected HWGeoRecorder(long nativePointer) {
        super(nativePointer);
    }

    private static native long init(long locatorPointer);
    public HWGeoRecorder(Context context, HWGeoLocator locator) {
        // The recorder is bound to this locator's native object at creation.
        super(HWGeoRecorder.init(locator.getNativePtr()));

        this.context = context;
    }

    //endregion

    //region JNI Methods

    public native void startRecording(boolean rawLog);
    public native void stopAndClearRecording();

    private native void saveOriginalTrack(long track);
    public void saveTrack(HWGeoTrack track) {
        saveOriginalTrack(track.getNativePtr());
    }

    private native void saveRoute(long route);
    public void saveRouteObject(Route object) {
        saveRoute(object.getNativePtr());
    }

    public native void saveAdditionalField(String key, String value);

    //endregion

    //region Files Getting

    private native String getExportFile();
    /**
     * Returns a file Uri despite the name. It is null when there is no export file, when the
     * DriveTracks folder cannot be created in external storage, or when the copy fails.
     */
    public Uri getLocation() {
        String pathToBundleFile = getExportFile();
        Uri fileURI = null;

        // Copy file uri
        if(pathToBundleFile != null) {
            // Create file from this path and copy it to external storage
            File bundleFile = new File(pathToBundleFile);

            // Create path
            String path = Environment.getExternalStorageDirectory() + File.separator + "DriveTracks" + File.separator;

            // Создаём папку, если её нет
            File docFolder = new File(path);
            if(!docFolder.exists()) {
                // mkdir creates only the last path level.
                if(!docFolder.mkdir()) {
                    return fileURI;
                }
            }

            // Create destination file
            File signedLocationsFile = new File(docFolder.getPath() + File.separator + bundleFile.getName());

            try (FileInputStream srcStream = new FileInputStream(bundleFile);
                 FileOutputStream dstStream = new FileOutputStream(signedLocationsFile)) {
                // Copy file from bundle
                FileChannel src = srcStream.getChannel();
                FileChannel dst = dstStream.getChannel();
                src.transferTo(0, src.size(), dst);

                // Close streams
                src.close();
                dst.close();
            } catch (Exception ex) {
                Log.e("HWGeo", ex.getLocalizedMessage());
                return null;
            }

            fileURI = Uri.fromFile(signedLocationsFile);
        }

        return fileURI;
    }

    //endregion

    //region  File Manager Methods

    private boolean writeStringToFile(String path, String data) {
        try {
            if(createFile(path)) {
                // append is false, so any previous content is replaced. getBytes() uses the
                // platform default charset.
                try (FileOutputStream fOut = new FileOutputStream(path, false)) {
                    fOut.write(data.getBytes());
                }

                // Всё прошло успешно
                return true;
            }
        } catch (Exception ex) {
            Log.e("HWGeo", ex.getLocalizedMessage());
        }

        return false;
    }

    private boolean writeToFileFromObjC(String path, String data) {
        return writeStringToFile(path, data);
    }


    /**
     * Also returns true when the file already exists. A missing parent folder raises IOException,
     * so the method returns false.
     */
    private boolean createFile(String path) {
        try {
            File docFolder = new File(path);
            if(!docFolder.exists()) {
                docFolder.createNewFile();
            }

            return true;
        } catch (IOException e) {
            Log.e("HWGeo", e.getLocalizedMessage());
        }

        return false;
    }

    private boolean createFileFromObjC(String path) {
        return createFile(path);
    }


    /**
     * Returns true when the file did not exist or was deleted.
     */
    private boolean deleteFile(String path) {
        File file = new File(path);

        if(file.exists()) {
            return file.delete();
        }

        return true;
    }

    private boolean deleteFileFromObjC(String path) {
        return deleteFile(path);
    }

    //endregion
}
