package com.renrovel.libs.HWCore.jni.Database;

import android.os.Environment;
import android.util.Log;

import com.renrovel.libs.HWCore.jni.Core.HWError;
import com.renrovel.libs.HWCore.jni.Core.HWErrorCompletion;
import com.renrovel.libs.HWCore.jni.Core.HWFileManager;
import com.renrovel.libs.jnisupport.jni.JNIObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Класс, предназначен для создания HWDB Statement & сервис подключения к БД
 */
public class HWDBManager extends JNIObject {
    //region Static Members
    public static final String CommonDataContextKey = "DBManager";

    static {
        //** Регистрация Callback Types
        registerCallbackTypes(
                HWErrorCompletion.class,
                HWError.class
        );

        //** Конфигурация Native Методов
        configure();
    }
    //endregion

    //region Static Properties
    public static int DBErrorDatabaseNotFound;
    //endregion

    //region Private Members
    private String databaseName;
    /**
     * The name and extension are also kept on the Java side because backupDatabase and
     * restoreDatabase build the file name "<name>.<extension>" from them without calling native
     * code.
     */
    private String databaseExtension;
    //endregion

    //region Constructor

    public HWDBManager(String databaseName, String databaseExtension, int maxNumberOfUpdatesInSingleTransaction) {
        //** Создаем C++ объект
        super(init(databaseName, databaseExtension, maxNumberOfUpdatesInSingleTransaction));
        // These fields can only be assigned after super() has created the native object from the
        // same three arguments.
        this.databaseName = databaseName;
        this.databaseExtension = databaseExtension;
    }
    //endregion

    //region Native Static Methods
    protected static native long init(
            String databaseName,
            String databaseExtension,
            int maxNumberOfUpdatesInSingleTransaction
    );

    /**
     * Runs from the static initializer, after the callback types have been registered.
     */
    protected static native void configure();
    //endregion

    //region Public Static Methods & Properties
    public static native String runSQLQuery(String databaseName, String query);
    //endregion

    //region Native Methods
    protected native void openConnectionToDatabaseWithCompletion(long ctx);

    protected native void closeConnectionToDatabaseWithCompletion(long ctx);

    protected native void createEditableCopyOfDatabaseIfNeeded();

    private native void checkDatabaseForUpdateWithCompletion(long ctx);

    private native void updateDatabaseForUpdateWithCompletion(long ctx);

    private native long getStatementPtr(String name);
    //endregion

    //region Methods
    public void openConnection(HWErrorCompletion completion) { openConnectionToDatabaseWithCompletion(JNIObject.registerCallback(completion)); }

    public void createEditableCopyIfNeeded() { createEditableCopyOfDatabaseIfNeeded(); }

    public void closeConnection(HWErrorCompletion completion) { closeConnectionToDatabaseWithCompletion(JNIObject.registerCallback(completion)); }

    /**
     * Each completion is registered with JNIObject.registerCallback, and only the returned long
     * handle is passed into native code.
     */
    public void checkForUpdate(JNIBooleanCallback completion) { checkDatabaseForUpdateWithCompletion(JNIObject.registerCallback(completion)); }

    public void updateDatabase(HWErrorCompletion completion) { updateDatabaseForUpdateWithCompletion(JNIObject.registerCallback(completion)); }

    /**
     * The statement is created natively by this manager and returned wrapped through
     * JNIObject.getObject.
     */
    public HWDBStatement createStatement(String statement) { return JNIObject.getObject( this.getStatementPtr(statement), HWDBStatement.class ); }
    //endregion

    //region Backup and restore database
    /**
     * Returns false when nothing was copied, e.g. when the database file is missing.
     */
    public boolean backupDatabase() {
        // Copies <files dir>/<name>.<ext> to <external storage>/roadview/<name>.<ext>. For
        // example, name "data" and extension "db" give ".../roadview/data.db".
        String file_path = HWFileManager.getFilesDirectoryPath();
        File current_location = new File(file_path);
        File dbfile = new File(current_location.getPath() + File.separator +  databaseName + "." + databaseExtension);
        String sd_card_path = Environment.getExternalStorageDirectory() + File.separator+"roadview"+ File.separator;
        File backup_directory = new File(sd_card_path);
        File backup_file = new File(backup_directory.getPath() + File.separator +  databaseName + "." + databaseExtension);
        return this.copyFile(dbfile, backup_directory, backup_file);
    }

    /**
     * This is the reverse of backupDatabase. The roadview copy overwrites the database file in the
     * files directory. Returns false when nothing was copied, e.g. when there is no backup.
     */
    public boolean restoreDatabase() {
        String file_path = HWFileManager.getFilesDirectoryPath();
        File current_location = new File(file_path);
        File dbfile = new File(current_location.getPath() + File.separator +  databaseName + "." + databaseExtension);

        String sd_card_path = Environment.getExternalStorageDirectory()+ File.separator + "roadview" + File.separator;
        File backup_directory = new File(sd_card_path);
        File backup_file = new File(backup_directory.getPath() + File.separator +  databaseName + "." + databaseExtension);

        return this.copyFile(backup_file, current_location, dbfile);
    }


    /**
     * Errors are never thrown to the caller; they are logged or printed and false is returned.
     * mkdir creates only the last directory level, and if it fails the copy is still attempted.
     * FileOutputStream truncates an existing destination file.
     */
    private boolean copyFile(File sourceFile, File destDir, File destFile) {
        try {
            if (!destDir.exists()) {
                if (!destDir.mkdir()) {
                    Log.e(CommonDataContextKey, "cant make directory for copy database");
                }
            }
            FileChannel source = null;
            FileChannel destination = null;
            try {
                // If either stream fails to open, no bytes are copied. A channel that did open is
                // still closed in the finally block.
                source = new FileInputStream(sourceFile).getChannel();
                destination = new FileOutputStream(destFile).getChannel();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            try {
                if (source != null && destination != null) {
                    // The copy starts at position 0 and requests the whole current size of the
                    // source in one call.
                    source.transferTo(0, source.size(), destination);
                    return true;
                }

            } finally {
                if (source != null) {
                    source.close();
                }
                if (destination != null) {
                    destination.close();
                }
            }

        } catch (IOException e) {
            Log.e(CommonDataContextKey, e.getLocalizedMessage());
        }
        return false;
    }
    //endregion
}
