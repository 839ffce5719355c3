package com.renrovel.standin;

import android.database.Cursor;

import com.renrovel.libs.HWCore.jni.Database.HWDBStatement;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the missing native core behind HWDBStatement: one SQL statement on the manager's
 * database; values bind by 1-based index, read() steps through the rows, getters read 0-based
 * columns of the current row, write() executes.
 */
@Implements(HWDBStatement.class)
public class ShadowHWDBStatement extends ShadowJNIObject {
    @RealObject private HWDBStatement realObject;

    /** The native statement. */
    static class Statement {
        final ShadowHWDBManager.Database database;
        final String sql;
        final List<Object> args = new ArrayList<>();
        Cursor cursor;

        Statement(ShadowHWDBManager.Database database, String sql) {
            this.database = database;
            this.sql = sql;
        }

        boolean bind(int index, Object value) {
            if (index < 1) {
                return false;
            }
            while (args.size() < index) {
                args.add(null);
            }
            args.set(index - 1, value);
            return true;
        }

        void close() {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        @Override
        public String toString() {
            return sql;
        }
    }

    private Statement statement() {
        return NativeCore.get(realObject.getNativePtr());
    }

    @Implementation
    protected boolean reset() {
        statement().close();
        statement().args.clear();
        return true;
    }

    @Implementation
    protected boolean read() {
        Statement statement = statement();
        if (statement.cursor == null) {
            String[] args = new String[statement.args.size()];
            for (int i = 0; i < args.length; i++) {
                Object arg = statement.args.get(i);
                args[i] = arg == null ? null : String.valueOf(arg);
            }
            statement.cursor = statement.database.db().rawQuery(statement.sql, args);
        }
        return statement.cursor.moveToNext();
    }

    @Implementation
    protected boolean write() {
        Statement statement = statement();
        try {
            statement.database.db().execSQL(statement.sql, statement.args.toArray());
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Implementation
    protected boolean terminate() {
        statement().close();
        return true;
    }

    @Implementation protected boolean bindInt(int value, int fieldIndex) { return statement().bind(fieldIndex, value); }
    @Implementation protected boolean bindDouble(double value, int fieldIndex) { return statement().bind(fieldIndex, value); }
    @Implementation protected boolean bindString(String value, int fieldIndex) { return statement().bind(fieldIndex, value); }
    @Implementation protected boolean bindBoolean(boolean value, int fieldIndex) { return statement().bind(fieldIndex, value ? 1 : 0); }

    @Implementation
    protected boolean bindDateTime(long value, int fieldIndex) {
        return statement().bind(fieldIndex, value == 0 ? null : ShadowHWDateTime.seconds(value));
    }

    private Cursor row() {
        Cursor cursor = statement().cursor;
        return cursor != null && !cursor.isBeforeFirst() && !cursor.isAfterLast() ? cursor : null;
    }

    @Implementation protected int getInt(int fieldIndex) { return row() == null ? 0 : row().getInt(fieldIndex); }
    @Implementation protected double getDouble(int fieldIndex) { return row() == null ? 0 : row().getDouble(fieldIndex); }
    @Implementation protected String getString(int fieldIndex) { return row() == null ? null : row().getString(fieldIndex); }
    @Implementation protected boolean getBoolean(int fieldIndex) { return row() != null && row().getInt(fieldIndex) != 0; }

    @Implementation
    protected long getDateTimePtr(int fieldIndex) {
        return row() == null || row().isNull(fieldIndex) ? 0 : ShadowHWDateTime.make(row().getDouble(fieldIndex));
    }
}
