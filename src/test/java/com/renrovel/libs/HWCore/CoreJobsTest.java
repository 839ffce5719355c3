package com.renrovel.libs.HWCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renrovel.libs.HWCore.jni.Core.AndroidResourceProvider;
import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWDictionary;
import com.renrovel.libs.HWCore.jni.Core.HWError;
import com.renrovel.libs.HWCore.jni.Core.HWFileManager;
import com.renrovel.libs.HWCore.jni.Core.HWObserverHelper;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWCore.jni.Database.HWDBManager;
import com.renrovel.libs.HWCore.jni.Database.HWDBStatement;
import com.renrovel.libs.HWCore.jni.Property.HWPropertyRecord;
import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.libs.jnisupport.jni.JNIObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {

    @Test
    public void objectTableSharesWrappersAndCallbacksComeBackThroughTheDispatcher() {
        HWSettings settings = new HWSettings(0);
        HWPropertyRecord record = settings.getProperty("SettingsKeyHUDIsEnabled");
        assertTrue(record.getNativePtr() > 0);
        assertSame(record, settings.getProperty("SettingsKeyHUDIsEnabled"));

        JNIObject.releaseObject(record);
        assertEquals(JNIObject.NullPtr, record.getNativePtr());

        int[] calls = {0};
        settings.reloadSettings(() -> calls[0]++);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, calls[0]);
    }

    @Test
    public void stringsComeFromTheInstalledProvider() {
        HWResources.installProvider("app", "strings", new AndroidResourceProvider(RuntimeEnvironment.getApplication()));
        assertEquals("Renrovel", HWResources.getString("app_name"));
        assertEquals("", HWResources.getString("no_such_string_key"));
    }

    @Test
    public void databaseOpensAndStatementsWriteAndReadRows() {
        HWFileManager.setContext(RuntimeEnvironment.getApplication());
        HWDBManager manager = new HWDBManager("data", "sqlite", 100);
        HWError[] result = {new HWError("none", 0, "not called")};
        manager.openConnection(error -> result[0] = error);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(result[0]);

        manager.createStatement("CREATE TABLE t (name TEXT, seen REAL)").write();
        HWDBStatement insert = manager.createStatement("INSERT INTO t VALUES (?, ?)");
        insert.setString("home", 1);
        insert.setDate(new Date(5000), 2);
        assertTrue(insert.write());
        HWDBStatement select = manager.createStatement("SELECT name, seen FROM t WHERE name = ?");
        select.setString("home", 1);
        assertTrue(select.read());
        assertEquals("home", select.getString(0));
        assertEquals(new Date(5000), select.getDate(1));
        assertFalse(select.read());
        assertEquals("1", HWDBManager.runSQLQuery("data", "SELECT count(*) FROM t"));
    }

    @Test
    public void dataContextKeepsValuesByKeyAndType() {
        HWSettings settings = new HWSettings(0);
        HWDataContext context = new HWDataContext(true);
        context.set(HWSettings.CommonDataContextKey, settings);
        context.set("count", 3);
        context.set("name", "trip");
        context.set("name", (String) null);

        assertSame(settings, context.get("Settings"));
        assertEquals(3, context.getInt("count"));
        assertEquals("trip", context.getString("name"));
        assertEquals(0, context.getInt("missing"));
        assertNull(context.get(null));
    }

    @Test
    public void observerHelperHandsOnSettingChangesUntilRemoved() {
        HWSettings settings = new HWSettings(0);
        HWPropertyRecord record = settings.getProperty("SettingsKeyLandscapeSide");
        HWObserverHelper helper = HWObserverHelper.getInstance();
        Object observer = new Object();
        int[] notes = {0};
        helper.addObserver(observer, HWPropertyRecord.ObservingKeySourceValue, record, () -> notes[0]++);

        settings.setString("SettingsKeyLandscapeSide", "right");
        settings.setString("SettingsKeyLandscapeSide", "right");
        record.setStringValue("left");
        assertEquals(2, notes[0]);
        assertEquals("left", settings.getString("SettingsKeyLandscapeSide"));

        helper.removeObserver(observer);
        settings.setString("SettingsKeyLandscapeSide", "right");
        assertEquals(2, notes[0]);
    }

    @Test
    public void settingsReadBackAfterRestartPerType() {
        HWSettings settings = new HWSettings(0);
        settings.setBoolean("SettingsKeyUserIsAcceptAppRules", true);
        settings.setInt("SettingsKeySpeedLimitsDisplayMode", 2);
        settings.setDouble("LastLat", 55.75);
        settings.set("SettingsKeyVoiceNavigatorEnable", true, 7);
        settings.setDate("SettingsKeyUserLastUpdateWithCloudTime", new Date(1700000000000L));
        HWDictionary trip = new HWDictionary();
        trip.setInt(12, "SavedTravelSessionDataContextRouteIDKey");
        HWDictionary inner = new HWDictionary();
        inner.setDouble(1.5, "distance");
        trip.setDictionary(inner, "SavedTravelSessionDataContextTripDataKey");
        settings.setDictionary("SavedTravelSessionDataContext", trip);
        settings.setString("SettingsKeyUserLastEmail", "a@b.c");
        settings.setString("SettingsKeyUserLastEmail", null);

        HWSettings restarted = new HWSettings(0);
        assertTrue(restarted.getBoolean("SettingsKeyUserIsAcceptAppRules"));
        assertEquals(2, restarted.getInt("SettingsKeySpeedLimitsDisplayMode"));
        assertEquals(55.75, restarted.getDouble("LastLat"), 0);
        assertTrue(restarted.getBoolean("SettingsKeyVoiceNavigatorEnable", 7));
        assertFalse(restarted.getBoolean("SettingsKeyVoiceNavigatorEnable"));
        assertEquals(new Date(1700000000000L), restarted.getDate("SettingsKeyUserLastUpdateWithCloudTime"));
        HWDictionary restored = restarted.getDictionary("SavedTravelSessionDataContext");
        assertEquals(12, restored.getInt("SavedTravelSessionDataContextRouteIDKey"));
        assertEquals(1.5, restored.getDictionary("SavedTravelSessionDataContextTripDataKey").getDouble("distance"), 0);
        assertFalse(restarted.hasSettings("SettingsKeyUserLastEmail"));
        assertNull(restarted.getDate("SettingsKeyNeverSet"));
    }
}
