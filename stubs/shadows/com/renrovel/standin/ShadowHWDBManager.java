package com.renrovel.standin;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renrovel.libs.HWCore.jni.Core.HWFileManager;
import com.renrovel.libs.HWCore.jni.Database.HWDBManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the missing native core behind HWDBManager: an SQLite database file
 * "<name>.<extension>" in the documents directory HWFileManager gives, opened on request;
 * statements run on it; the core's storage keeps its objects there.
 */
@Implements(HWDBManager.class)
public class ShadowHWDBManager extends ShadowJNIObject {
    @RealObject private HWDBManager realObject;
    private static final Map<String, Database> byName = new HashMap<>();

    /** The native database manager. */
    public static class Database {
        final String name;
        final String file;
        SQLiteDatabase db;

        Database(String name, String file) {
            this.name = name;
            this.file = file;
        }

        /** The open database, opened (and made) on first use. */
        public synchronized SQLiteDatabase db() {
            if (db == null || !db.isOpen()) {
                db = SQLiteDatabase.openOrCreateDatabase(new File(file), null);
            }
            return db;
        }

        @Override
        public String toString() {
            return file;
        }
    }

    @Implementation
    protected static void configure() {
        HWDBManager.DBErrorDatabaseNotFound = 404;
    }

    @Implementation
    protected static long init(String databaseName, String databaseExtension, int maxNumberOfUpdatesInSingleTransaction) {
        String directory = (String) NativeCore.callStatic(HWFileManager.class, "getDocumentDirectoryPathFromObjC", new Class<?>[0]);
        Database database = new Database(databaseName, directory + File.separator + databaseName + "." + databaseExtension);
        byName.put(databaseName, database);
        return NativeCore.handle(database);
    }

    private Database database() {
        return NativeCore.get(realObject.getNativePtr());
    }

    @Implementation
    public static String runSQLQuery(String databaseName, String query) {
        Database database = byName.get(databaseName);
        if (database == null) {
            return null;
        }
        try (Cursor cursor = database.db().rawQuery(query, null)) {
            return cursor.moveToFirst() && cursor.getColumnCount() > 0 ? cursor.getString(0) : null;
        }
    }

    @Implementation
    protected void openConnectionToDatabaseWithCompletion(long ctx) {
        long error = 0;
        try {
            database().db();
        } catch (RuntimeException e) {
            error = ShadowHWError.init("HWDBManager", HWDBManager.DBErrorDatabaseNotFound, e.getMessage());
        }
        NativeCore.callback(ctx, error);
    }

    @Implementation
    protected void closeConnectionToDatabaseWithCompletion(long ctx) {
        Database database = database();
        if (database.db != null) {
            database.db.close();
        }
        NativeCore.callback(ctx, 0L);
    }

    @Implementation
    protected void createEditableCopyOfDatabaseIfNeeded() {
        database().db();
    }

    @Implementation
    protected void checkDatabaseForUpdateWithCompletion(long ctx) {
        NativeCore.callback(ctx, false);
    }

    @Implementation
    protected void updateDatabaseForUpdateWithCompletion(long ctx) {
        NativeCore.callback(ctx, 0L);
    }

    @Implementation
    protected long getStatementPtr(String name) {
        return NativeCore.handle(new ShadowHWDBStatement.Statement(database(), name));
    }
}
