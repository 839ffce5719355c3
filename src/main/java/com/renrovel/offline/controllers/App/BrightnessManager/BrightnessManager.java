package com.renrovel.offline.controllers.App.BrightnessManager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.renrovel.libs.HWGeo.jni.Core.HWGeoLocator;
import com.renrovel.offline.controllers.App.BrightnessManager.models.SunPhase;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Class to manage the brightness of the screen
 */

public class BrightnessManager {
    // Private members

    /// If external change, we suppose there is another app or automatic brightness changing
    private boolean externallyChanged = false;

    /// Current brightness mode
    private String brightnessMode = "";

    /// Time interval to update brightness
    private static final long UPDATE_INTERVAL_MS = 5 * 60 * 1000;



    // MARK - Public members

    /// If the manager is running
    public boolean isRunning() {
        return running;
    }

    /// Current activity
    private Activity activity;

    /// Location manager to get the user's position
    private HWGeoLocator locator;

    /// Last set brightness
    private int lastAppliedBrightness;

    /// If a brightness write has succeeded since the last start
    private boolean applySucceeded = false;

    /// User's saved brightness mode
    private int savedBrightnessMode;

    /// User's saved brightness
    private int savedBrightness;

    /// Check if the manager is running (good to init with false)
    private boolean running = false;

    /// Brightness dictionary with the relation [SunPhase.Name -> Brightness]
    private Map<SunPhase.Name, Integer> brightnessByPhase = new HashMap<>();

    /// Private timer
    private Timer timer;

    /// Auxiliary handler
    private Handler handler = new Handler();

    /**
     * Construct a new Brightness manager
     */
    public BrightnessManager(Activity activity, HWGeoLocator locator) {
        // Set the locator
        this.locator = locator;
        this.activity = activity;


        // Levels use the 0–255 scale of SCREEN_BRIGHTNESS, mirrored around midday: night 178,
        // twilight 216, sunrise through sunset 255. Every phase that SunCalc returns needs an
        // entry here, because unboxing a missing entry in computeTargetBrightness throws
        // NullPointerException.
        brightnessByPhase.put(SunPhase.Name.NIGHT_MORNING, 178);
        brightnessByPhase.put(SunPhase.Name.TWILIGHT_ASTRONOMICAL_MORNING, 216);
        brightnessByPhase.put(SunPhase.Name.TWILIGHT_NAUTICAL_MORNING, 216);
        brightnessByPhase.put(SunPhase.Name.TWILIGHT_CIVIL_MORNING, 216);
        brightnessByPhase.put(SunPhase.Name.SUNRISE, 255);
        brightnessByPhase.put(SunPhase.Name.GOLDEN_HOUR_MORNING, 255);
        brightnessByPhase.put(SunPhase.Name.DAYLIGHT, 255);
        brightnessByPhase.put(SunPhase.Name.GOLDEN_HOUR_EVENING, 255);
        brightnessByPhase.put(SunPhase.Name.SUNSET,255);
        brightnessByPhase.put(SunPhase.Name.TWILIGHT_CIVIL_EVENING, 216);
        brightnessByPhase.put(SunPhase.Name.TWILIGHT_NAUTICAL_EVENING, 216);
        brightnessByPhase.put(SunPhase.Name.TWILIGHT_ASTRONOMICAL_EVENING, 216);
        brightnessByPhase.put(SunPhase.Name.NIGHT_EVENING, 178);
    }


    ///<summary>
    /// Start the manager
    ///</summary>
    public void start() {
        // A second start is a no-op, so the user's saved values are never overwritten by the level
        // this manager wrote itself.
        if (!running) {
            running = true;
            externallyChanged = false;
            applySucceeded = false;

            // Save the values
            try {
                // The user's values must be read before applyBrightness overwrites them, since
                // stop writes them back. If the read fails, the fields keep their previous values,
                // which are 0 on the first start.
                savedBrightness = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                savedBrightnessMode = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);


            } catch (Exception e) {
                e.printStackTrace();
            }

            // Apply a brightness value
            applyBrightness();

            // Launch the timer
            startTimer();
            Log.d("TAG", "HWBrightnessManager Started");
        }
    }

    public void stop() {
        if (running) {
            running = false;

            // Stop the timer
            stopTimer();

            // Restore the settings
            restoreSettings();

            Log.d("TAG", "HWBrightnessManager Stoped");
        }
    }

    ///<summary>
    /// Set the brightness mode
    ///</summary>
    public void setBrightnessMode(String mode) {
        // The mode is stored even while stopped and only takes effect immediately when running.
        brightnessMode = mode;

        // Check the running state
        if (isRunning()) {
            applyBrightness();
        }
    }

    ///<summary>
    /// If the brightness has been changed externally
    ///</summary>
    public boolean isExternallyChanged() {
        return externallyChanged;
    }

    /**
     * Restore the settings
     */
    private void restoreSettings() {
        try {
            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, savedBrightnessMode);
            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, savedBrightness);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The mode is forced to manual so the written level is the value checkBrightness later
     * compares against. lastAppliedBrightness changes only when both writes succeed.
     */
    private void applyBrightness(){
        // Compute the brightness target
        int newBrightness = computeTargetBrightness();

        // Set the brightness mode to manual
        try {
            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, newBrightness);

            // Save this to check
            lastAppliedBrightness = newBrightness;
            applySucceeded = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If the application has not permission for change brightness
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!android.provider.Settings.System.canWrite(activity)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Check if the brightness of the screen has changed
     */
    private void checkBrightness() {
        int newBrightness;

        // Compute the brightness target
        newBrightness = computeTargetBrightness();

        // Check the new brightness
        try {
            // Get the current brightness
            int currentBrightness = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            int currentMode = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);


            // Once a write has succeeded, a level different from the last one written, or any
            // non-manual mode, counts as a change by the user or another app. Those values are adopted as the ones to restore
            // before stop() runs, so restoreSettings writes the new values back, not the old ones.
            if (applySucceeded && (currentBrightness != lastAppliedBrightness
                    || currentMode != Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)) {

                // Set the state changed
                externallyChanged = true;

                // Set the newer brightness mode as the saved one
                savedBrightness = currentBrightness;
                savedBrightnessMode = currentMode;

                // Stop the manager
                stop();
            } else {
                // Apply the brightness again
                Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                // Rewriting on each tick lets the level follow the sun phase as the day goes on.
                Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, newBrightness);

                lastAppliedBrightness = newBrightness;
                applySucceeded = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ///<summary>
    /// Start the timer for reevaluate the light
    ///</summary>
    private void startTimer() {
        if (timer != null) {
            // Stop the timer if exists
            stopTimer();
        }

        // Create the new timer
        timer = new Timer();

        // Create the task
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, and post moves the check onto the
                // handler's thread. Because the delay is 0, the first check runs right after
                // start, when the values still match what applyBrightness wrote.
                handler.post(() -> checkBrightness());
            }
        };

        // Start the timer
        timer.schedule(task, 0, UPDATE_INTERVAL_MS);
    }

    ///<summary>
    /// Stop the timer
    ///</summary>
    private void stopTimer() {
        if (timer != null) {
            // Stop the timer
            timer.cancel();

            // Remove all the scheduled items
            timer.purge();

            // Set the timer to null
            timer = null;
        }
    }

    ///<summary>
    /// Compute the brightness according to the mode and the environment data
    ///</summary>
    private int computeTargetBrightness(){
        int newBrightness;

        // Check which way we are going
        if (brightnessMode.equalsIgnoreCase("SettingsKeyAutoBrightnessTypeRenrovelGlass")) {
            // Prepare the calendar for request one
            Calendar userCalendar = Calendar.getInstance();

            double lat = locator.getLocation().getLatitude();
            double lon = locator.getLocation().getLongitude();
            // Get the sun phases for today
            List<SunPhase> sunPhases = SunCalc.getSunPhases(userCalendar, lat, lon);
            // Default brightness when no phase matches
            newBrightness = 255;
            // The first phase whose open interval strictly contains now wins. A moment exactly on
            // a boundary, or outside every phase, keeps 255.
            for (SunPhase phase : sunPhases) {
                if ((Calendar.getInstance().getTime().after(phase.getStartDate().getTime())) &&
                        Calendar.getInstance().getTime().before(phase.getEndDate().getTime())) {
                    // If user is on that range
                    // Use this brightness
                    newBrightness = brightnessByPhase.get(phase.getName());

                    break;
                }
            }
        } else if (brightnessMode.equalsIgnoreCase("SettingsKeyAutoBrightnessTypeMaximum")) {
            // Every mode other than the sun-based one gives full brightness.
            newBrightness = 255;
        } else {
            newBrightness = 255;
        }

        return newBrightness;
    }


    /**
     * Singleton content
     */
    public final static String contextKey = "CommonDataContextKeyBrightnessManager";
}
