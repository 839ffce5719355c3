/*
 * Ties the geo recorder to debug notifications. Trips are recorded through startRecording,
 * recordTrack and recordRoute, and sendRecordingData offers the recorder's file in a share
 * chooser. Two ongoing notifications each fire a broadcast carrying an action string that
 * AppActivity registers its receiver for. The debugMode flag is read when the constructor runs and
 * each time a recording starts. setDebugMode only stores the flag; it neither shows nor cancels
 * notifications.
 */
package com.renrovel.offline.controllers.App;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.renrovel.libs.HWGeo.jni.Core.HWGeoRecorder;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoTrack;
import com.renrovel.libs.HWGo.Models.jni.Route;
import com.renrovel.online.R;

/**
 * Debug mode: records trips with the geo recorder, exports the recording by mail and shows
 * notifications whose broadcasts reach ExportRecDataExternalActionReceiver and
 * LocationDebugExternalActionReceiver.
 * Kept in the common data context under "DebugManager".
 */
public class DebugManager {

    private static final String CHANNEL_ID = "debug";
    /**
     * The two ids differ so one notify does not replace the other and cancelNotifications can
     * remove each. They also serve as the PendingIntent request codes.
     */
    private static final int EXPORT_NOTIFICATION_ID = 101;
    private static final int LOCATOR_NOTIFICATION_ID = 102;

    private final Context context;
    private final HWGeoRecorder recorder;
    private boolean debugMode;

    public DebugManager(Context context, HWGeoRecorder recorder, boolean debugMode) {
        this.context = context;
        this.recorder = recorder;
        this.debugMode = debugMode;
        // A start in debug mode offers the export and the locator console at once
        if (debugMode) {
            showDebugNotifications();
        }
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void showDebugNotifications() {
        showNotification(EXPORT_NOTIFICATION_ID, "EXPORT_REC_DATA_ACTION", "Export recorded data");
        showNotification(LOCATOR_NOTIFICATION_ID, "SHOW_LOCATOR_CONSOLE_ACTION", "Show locator console");
    }

    private void showNotification(int id, String action, String text) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8 and later need a channel before notifying. Creating it again with the same
            // id on each call keeps the existing channel.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Debug", NotificationManager.IMPORTANCE_LOW));
        }
        // The intent names only an action, no component, so it reaches whatever receiver is
        // registered for that action. FLAG_IMMUTABLE stops the sender from filling in its fields.
        PendingIntent intent = PendingIntent.getBroadcast(context, id, new Intent(action), PendingIntent.FLAG_IMMUTABLE);
        // Ongoing, so the user cannot swipe these away; they stay until cancelNotifications.
        notificationManager.notify(id, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_notif_lolipop)
                .setContentTitle("Debug mode")
                .setContentText(text)
                .setOngoing(true)
                .setContentIntent(intent)
                .build());
    }

    public void cancelNotifications() {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(EXPORT_NOTIFICATION_ID);
        notificationManager.cancel(LOCATOR_NOTIFICATION_ID);
    }

    // A restored trip goes on with the recording it had; a new one starts a clean recording
    public void startRecording(boolean restored) {
        if (!restored) {
            recorder.stopAndClearRecording();
        }
        // The recorder receives the flag's value at the moment recording starts.
        recorder.startRecording(debugMode);
    }

    public void recordTrack(HWGeoTrack track) {
        recorder.saveTrack(track);
    }

    public void recordRoute(Route route) {
        recorder.saveRouteObject(route);
    }

    public void sendRecordingData() {
        // With no recording file the method does nothing.
        Uri file = recorder.getLocation();
        if (file != null) {
            Intent send = new Intent(Intent.ACTION_SEND)
                    .setType("application/octet-stream")
                    .putExtra(Intent.EXTRA_STREAM, file);
            // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a Context that may
            // not be an Activity.
            context.startActivity(Intent.createChooser(send, "Export recorded data")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
