package com.renrovel.libs.speedlimits;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * Class for common file related operations
 */
public class FileUtils {

    /** Byte definition for megabyte size */
    public static final long MEGABYTE = 1048576;

    /**
     * Copies asset file to path on disk
     * @param context Context to use for retrieval of assets
     * @param from Asset File name to use
     * @param to Target file on disk name
     * @return True if copying successful, false otherwise
     */
    public static boolean copyAssetToFile(Context context, String from, String to){
        InputStream in = null;
        OutputStream out = null;

        // Returns false on any IOException, and the target file may then be left partly written.
        try {
            in = context.getAssets().open(from);

            File outFile = new File(to);
            out = new FileOutputStream(outFile);

            // The file is copied in 1024-byte chunks until read reports no more data.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            out.flush();
            out.close();
            in.close();
            return true;
        } catch(IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Retrieves size of available space at the given path
     * @param path Path to use for the calculation
     * @return Size of available space in bytes
     */
    @SuppressLint("NewApi")
    public static long getAvailableBytes(String path){
        StatFs stat = new StatFs(path);
        // StatFs.getAvailableBytes exists only from JELLY_BEAN_MR2; older versions multiply block
        // size by free block count instead.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
            return stat.getAvailableBytes();
        } else {
            // The cast to long comes before the multiply so the product cannot overflow int, e.g.
            // 4096 bytes * 1,000,000 blocks = 4,096,000,000.
            return (long) stat.getBlockSize() * stat.getAvailableBlocks();
        }
    }

    /**
     * Check if we have enough space for file of required size
     * @param path Path to use for remaining space calculations
     * @param requiredMb Required space in megabytes, 200 Mb are kept in reserve
     * @return True if enough space exists, false otherwise
     */
    public static boolean hasEnoughSpace(String path, long requiredMb){
        // Free space is floored to whole megabytes and the comparison is strict, e.g. 314,572,799
        // bytes gives 299 MB, so a request of 100 MB fails (300 < 299 is false).
        return (requiredMb + 200l ) < getAvailableBytes(path) / MEGABYTE;
    }


    /** Callback interface to notify user of operation status */
    public interface CompletionListener{
        /**
         * Called on operation completion
         * @param status Status of operation
         */
        public void onResult(boolean status);
    }
    /**
     * Deletes a directory on a background thread using AsyncTask
     */
    private static class DeleteDirTask extends AsyncTask<String, Object, Boolean >{

        /**
         * Invoked from onPostExecute on the main thread, so it must be non-null.
         */
        private CompletionListener callback;

        /**
         * Create new delete dir task.
         * @param callback Callback to notify on task completion
         */
        public DeleteDirTask(CompletionListener callback){
            this.callback = callback;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Only the first path passed to execute is deleted.
            return deleteDirectory(params);
        }

        /**
         * Deletes directory recursively
         * @param value Directory to delete
         * @return True on success, false otherwise
         */
        protected Boolean deleteDirectory(String... value) {
            File file = new File(value[0]);
            return deleteRecursive(file);
        }

        @Override
        protected void onPostExecute(Boolean obj){
            notifyResult(obj);
        }

        /**
         * Notifies the creator of delete task of success
         * @param result True result is used, false otherwise
         */
        protected void notifyResult(Boolean result){
            callback.onResult(result);
            super.onPostExecute(result);
        }
    }

    /**
     * Delete directory asynchronously using AyncTask
     * @param path Path to directory that needs to be deleted
     * @param completionListener Callback to notify caller upon deletion success
     */
    public static void deleteDirectoryAsync(String path, CompletionListener completionListener){
        // A new task is created per call because an AsyncTask can be executed only once.
        new DeleteDirTask(completionListener).execute(path);
    }

    /**
     * Returns false if the path does not exist or is a non-empty directory.
     */
    public static boolean deleteFile(String path){
        File file = new File(path);
        return file.delete();
    }

    /**
     * Returns null if either argument is null. The file does not have to exist, and the path is
     * built under the RoadGlass folder in the app files directory.
     */
    public static String getAppFilePath(String filename, Context context){
        if(filename == null || context == null)
            return null;

        String filesDir = context.getFilesDir().getAbsolutePath() + File.separator + "RoadGlass"
                + File.separator;

        return filesDir + filename;
    }

    /**
     * Retrieves path of application files directory
     * @param context Application context
     * @return Application files directory path
     */
    public static String getAppDirPath(Context context){
        // Ends with a separator, so a file name can be appended directly, as getAppFilePath does.
        if(context == null)
            return null;

        String filesDir = context.getFilesDir().getAbsolutePath() + File.separator + "RoadGlass"
                + File.separator;

        return filesDir;
    }

    /**
     * Reads asset as text
     * @param filename From filename to read from
     * @param context Context to use for reading
     * @return Text string or null if reading failed
     */
    public static String readAssetText(String filename, Context context){
        InputStream instream = null;
        BufferedReader buffer = null;
        // sb stays null only when opening the asset fails; a read error later returns the text
        // read so far.
        StringBuilder sb = null;

        try {
            instream = context.getAssets().open(filename);

            buffer = new BufferedReader(
                    new InputStreamReader(instream, "UTF-8"));
            sb = new StringBuilder();
            String line;
            while ((line = buffer.readLine()) != null) {
                // readLine strips line endings and nothing is put back, so multi-line text comes
                // out joined on one line.
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (buffer != null) {
                try {
                    buffer.close();
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
            if (instream != null) {
                try {
                    instream.close();
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return (sb != null) ? sb.toString() : null;
    }


    /**
     * Deletes the directory with it's contents
     * @param fileOrDirectory Directory to delete
     * @return True on success, false otherwise
     */
    private static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.exists()) {
            File[] filesInDirectory = fileOrDirectory.listFiles();
            if(filesInDirectory == null)
                return fileOrDirectory.delete();
            for (int i = 0; i < filesInDirectory.length; i++) {
                if (filesInDirectory[i].isDirectory()) {
                    // The results of deleting children are ignored; only the final delete decides
                    // the result, and it fails if any child is left.
                    deleteRecursive(filesInDirectory[i]);
                } else {
                    filesInDirectory[i].delete();
                }
            }
        }

        // Returns false for a path that does not exist.
        return fileOrDirectory.delete();
    }

    /**
     * Lists directory content in assets
     * @param dir Directory to list
     * @param context Context or activity to use for reading
     * @return List filenames in assets on success, null otherwise
     */
    public static String[] listAssets(String dir, Context context){
        try {
            String[] list = context.getAssets().list(dir);
            // Returns null for both an empty directory and a read error, never an empty array.
            if (list.length > 0)
                return list;
        } catch (IOException e) {
            // fall through and report no assets
        }

        return null;
    }
}
