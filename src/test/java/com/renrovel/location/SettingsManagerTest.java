/*
 * Checks that SettingsManager, a shared singleton, writes settings to a "setting" table and reads
 * them back, and that values survive bad input. Writes run on LooperThread. Each test posts a
 * latch count-down to that thread's handler and waits for it. The wait relies on the handler
 * running tasks in order, so the count-down comes after the writes queued before it.
 */
package com.renrovel.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.renrovel.libs.speedlimits.LooperThread;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsManagerTest {

    @Test
    public void writesSettingsToTheTableAndReadsThemBack() throws Exception {
        // An in-memory database with the one table the settings use.
        SQLiteDatabase database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE setting (id INTEGER PRIMARY KEY, name TEXT, value TEXT)");
        SettingsManager settings = SettingsManager.getInstance();
        settings.setDatabase(database);
        // The finally block detaches the database before closing it, so the singleton does not
        // keep a closed database for later tests.
        try {
            settings.saveInt("volume", 3);
            // Overwrites 3 under the same name; the row count is checked below.
            settings.saveInt("volume", 7);
            Bundle view = new Bundle();
            view.putDouble("zoom", 1.5);
            view.putString("theme", "night");
            // An empty string is saved to check it is kept rather than dropped.
            view.putString("note", "");
            settings.saveBundle("view", view);
            CountDownLatch written = new CountDownLatch(1);
            LooperThread.getInstance().getHandler().post(written::countDown);
            assertTrue(written.await(5, TimeUnit.SECONDS));

            // Reloading reads the values from the table, not from memory.
            settings.reloadFromDatabase();
            assertEquals(7, settings.getInt("volume"));
            // Saving twice under one name leaves a single row.
            assertEquals(1, DatabaseUtils.queryNumEntries(database, "setting", "name = 'volume'"));
            Bundle back = settings.getBundle("view");
            assertEquals(1.5, back.getDouble("zoom"), 0);
            assertEquals("night", back.getString("theme"));
            assertEquals("", back.getString("note"));
        } finally {
            settings.setDatabase(null);
            database.close();
        }
    }

    @Test
    public void savesOnTheMainThreadAndTheSettingsThreadAllStay() throws Exception {
        SettingsManager settings = SettingsManager.getInstance();
        Bundle view = new Bundle();
        view.putInt("page", 1);
        // 40,000 saves made from the test thread while the settings thread writes; every one must
        // still be readable afterwards.
        for (int i = 0; i < 20000; i++) {
            settings.saveBundle("view" + i, view);
            settings.saveSetting("name" + i, "on");
        }
        CountDownLatch written = new CountDownLatch(1);
        LooperThread.getInstance().getHandler().post(written::countDown);
        // The allowed wait is long because the writes queue behind 40,000 saves.
        assertTrue(written.await(60, TimeUnit.SECONDS));
        for (int i = 0; i < 20000; i++) {
            assertEquals("on", settings.getString("name" + i));
            assertEquals(1, settings.getBundle("view" + i).getInt("page"));
        }
    }

    @Test
    public void unreadableValuesFallBackToDefaults() {
        SettingsManager settings = SettingsManager.getInstance();
        settings.saveSetting("ratio", "2.5");
        // "2.5" is not an int, so getInt gives 0 and getBoolean gives false.
        assertEquals(0, settings.getInt("ratio"));
        assertEquals(0, settings.getLong("missing"));
        assertFalse(settings.getBoolean("ratio"));
        assertEquals("", settings.getString("missing"));
        assertNull(settings.getBundle("missing"));
        // Bundle text is read up to its first malformed entry.
        settings.saveSetting("view", "zoom:double:1.5,broken,theme:string:night");
        Bundle view = settings.getBundle("view");
        assertEquals(1, view.size());
        assertEquals(1.5, view.getDouble("zoom"), 0);
    }
}
