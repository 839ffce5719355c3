/*
 * Checks that the brightness manager, with the glass auto-brightness type chosen, writes a system
 * screen brightness that follows the sun's phase at a simulated fix, and that stopping it puts
 * back the user's own value and mode. Each phase is reached by moving the fix rather than the
 * clock, and the result is read back from Settings.System.
 */
package com.renrovel.offline.controllers.App.BrightnessManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.offline.controllers.App.App;
import com.renrovel.offline.controllers.SettingsPages.SettingsPageTest;
import com.renrovel.standin.ShadowMapZoomButtons;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The HUD's automatic brightness, by the sun's phase where the user is now. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMapZoomButtons.class)
public class BrightnessManagerTest {

    /** A fix on the equator where the mean solar time is now the given hour. */
    private static void locatedAtSolarHour(double hour) {
        // Milliseconds since the epoch, taken modulo a day and divided by an hour, give the
        // current UTC time of day as a fraction, e.g. 9.5 at 09:30 UTC.
        double utcHour = (System.currentTimeMillis() % 86_400_000L) / 3_600_000.0;
        // Each hour of offset is 15° of longitude. Java's % keeps the dividend's sign, so adding
        // 540 before the second % keeps the value in [-180, 180); e.g. hour 0 at UTC 20.0 gives
        // -300 % 360 = -300, +540 = 240, 240 % 360 - 180 = 60°, where 20 + 60/15 = 24, midnight.
        double longitude = ((hour - utcHour) * 15 % 360 + 540) % 360 - 180;
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        SettingsPageTest.run(1000);
    }

    private static int brightness() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The -1 default makes a brightness that was never written fail every assertion instead of
        // matching by chance.
        return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    @After
    public void finishTransitions() throws InterruptedException {
        SettingsPageTest.finishTransitionsAndObservers();
    }

    @Test
    public void nightTwilightAndDayGiveTheirLevelsAndStopRestoresTheUsersBrightness() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // A user value of 100 in automatic mode is stored first, so stop has both a level and a
        // mode to restore.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 100);
        // The glass type is saved before the app starts, so the manager picks it up when it is
        // created.
        new HWSettings(0).setString("SettingsKeyAutoBrightnessType", "SettingsKeyAutoBrightnessTypeRenrovelGlass");
        SettingsPageTest.start();
        BrightnessManager manager = (BrightnessManager) App.getInstance().getPageManager().getDataContext().get(BrightnessManager.contextKey);

        locatedAtSolarHour(0);
        manager.start();
        assertEquals(178, brightness());
        // A new fix alone is not asserted on; setBrightnessMode is called again to reapply the
        // level for it.
        locatedAtSolarHour(5.3);
        manager.setBrightnessMode("SettingsKeyAutoBrightnessTypeRenrovelGlass");
        assertEquals(216, brightness());
        locatedAtSolarHour(12);
        manager.setBrightnessMode("SettingsKeyAutoBrightnessTypeRenrovelGlass");
        assertEquals(255, brightness());

        manager.stop();
        assertEquals(100, brightness());
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
    }
}
