package com.renrovel.offline;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;

import com.renrovel.libs.HWPages.Core.PageStack;
import com.renrovel.offline.controllers.App.App;
import com.renrovel.online.R;
import com.renrovel.standin.ShadowMapZoomButtons;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric (not a test): launches the launcher activity named in the
 * manifest and each activity it starts, runs the main looper until the app shows its first screen,
 * saves that screen to a PNG and prints the page on top. As a device would, the host allows the
 * app's location and has a GPS fix at hand. On a fresh host the first screen is the welcome page;
 * there the runner taps Start once, as a first-time user would, and saves the next screen too.
 *
 *   mvn -B -q test-compile exec:java -Dexec.mainClass=com.renrovel.offline.StartRunner -Dexec.classpathScope=test
 */
public class StartRunner {
    /** The output prefix: a system property, as the host runs Host in its own class loader, where main's statics are not set. */
    private static final String OUTPUT = "startrunner.output";

    public static void main(String[] args) throws java.io.IOException {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // the map and offline-data servers: the local stand-in, reached through the JVM's proxy setting
        stubs.MapServer.install();
        if (args.length > 0) {
            System.setProperty(OUTPUT, args[0]);
        }
        Result result = JUnitCore.runClasses(Host.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The device's location is on for all its providers (network too), as a device's high accuracy mode. */
    public static void locationOn() {
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowMapZoomButtons.class)
    public static class Host {
        @Test
        public void start() throws Exception {
            String output = System.getProperty(OUTPUT, "target/start");
            Application app = RuntimeEnvironment.getApplication();
            // the device's storage is mounted: the map keeps its downloaded tiles in its cache there
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(52.52);
            fix.setLongitude(13.405);
            fix.setAccuracy(5);
            ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
            locationOn();
            gps.simulateLocation(fix);

            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
            Activity activity = launch(launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name));

            save(activity, output + "-1.png");
            View start = activity.findViewById(R.id.welcomeStartButton);
            if (start != null) {
                start.performClick();
                run();
                gps.simulateLocation(fix); // the GPS's next fix, as a device gives every second
                run();
                save(activity, output + "-2.png");
            }
        }

        /**
         * Starts the activity, then each of the app's activities it starts in turn (the system's own,
         * such as the permission request, are not the app's); returns the last one.
         */
        private static Activity launch(Intent intent) throws ClassNotFoundException, InterruptedException {
            Activity activity = null;
            while (intent != null) {
                activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                run();
                do {
                    intent = shadowOf(activity).getNextStartedActivity();
                    if (intent != null) {
                        System.out.println("started: " + intent);
                    }
                } while (intent != null && intent.getComponent() == null);
            }
            return activity;
        }

        /**
         * Runs the main looper (timers, animations) for a few seconds of app time, giving the
         * background work (map tiles from the server) a little real time to come in.
         */
        private static void run() throws InterruptedException {
            for (int i = 0; i < 50; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            }
        }

        /**
         * Draws the screen into the PNG. The host draws only when asked: the first draws ask the map
         * for its tiles, which come in from the server and its cache in the meantime.
         */
        private static void save(Activity activity, String file) throws Exception {
            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            for (int i = 0; i < 3; i++) {
                screen.draw(new Canvas(bitmap));
                Thread.sleep(300);
                ShadowLooper.idleMainLooper();
            }
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            PageStack pages = App.getInstance().getPageManager().getPageStack();
            System.out.println(file + ": " + (pages.isEmpty() ? "no page" : pages.peek().getClass().getSimpleName()));
        }
    }
}
