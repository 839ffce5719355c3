/*
 * Turns each incoming Firebase push message into a system notification. onMessageReceived takes an
 * optional "promo_url" from the data payload and a title and body from the notification payload.
 * It then picks the channel-based builder on API 26 and later, or the compatibility builder below
 * that. Both paths wrap a broadcast Intent, carrying NOTIFICATION_ACTION and the promo URL, in a
 * PendingIntent, so tapping the notification fires that broadcast.
 * PushNotificationExternalActionReceiver recognises it by the same action and reads the same
 * "promo_url" extra. Both paths post under notification id 0, so a new message replaces the one
 * still shown.
 */
package com.renrovel.offline.controllers.App.Notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.renrovel.online.R;

/**
 * Firebase Push notification receiver
 */
public class HWFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Action of the broadcast fired when a notification is tapped.
     * PushNotificationExternalActionReceiver compares against this same constant to recognise the
     * Intent.
     */
    static public final String NOTIFICATION_ACTION = "FIREBASE_NOTIFICATION_ACTION";

    private static final String LOG_TAG = "FIREBASE";

    /**
     * Used both to create the channel and to build the Oreo notification. The two must match, or
     * the notification has no channel to post to.
     */
    private final static String CHANNEL_ID = "default";

    /**
     * Requires API 26 because NotificationChannel and the channel-aware Notification.Builder
     * constructor do not exist below it. onMessageReceived calls this only after checking SDK_INT.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void showOreoNotification(String notificationTitle, String notificationBody, String promoURL) {

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Runs for every message. Creating a channel whose id already exists does not add a second
        // channel, so the call can repeat. High importance lets the notification appear as a
        // heads-up alert.
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Renrovel Channel", NotificationManager.IMPORTANCE_HIGH);
        // Shows the full notification content on the lock screen.
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        notificationManager.createNotificationChannel(notificationChannel);

        Context context = getApplicationContext();

        Intent pushNotificationIntent = new Intent(NOTIFICATION_ACTION);
        // the app's own receiver (in the manifest) hears it: a device delivers no implicit broadcast there
        pushNotificationIntent.setPackage(context.getPackageName());
        pushNotificationIntent.putExtra("promo_url", promoURL);
        // Request code 2 and the same action make every message resolve to one PendingIntent.
        // FLAG_UPDATE_CURRENT replaces its extras, so a tap carries the latest promo URL.
        PendingIntent pushNotificationPendingIntent = PendingIntent.getBroadcast(context, 2, pushNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // A null or empty title falls back to the app name. A null body leaves the text line
        // empty.
        Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ID)
                .setContentTitle((notificationTitle == null || notificationTitle.isEmpty()) ? context.getString(com.renrovel.libs.R.string.app_name) : notificationTitle)
                .setContentText(notificationBody)
                .setSmallIcon(com.renrovel.online.R.drawable.icon_notif_lolipop)
                .setAutoCancel(true)
                .setContentIntent(pushNotificationPendingIntent)
                .build();
        // The fixed id 0 replaces any earlier notification from this service instead of stacking a
        // new one.
        notificationManager.notify(0, notification);
    }

    /**
     * Pre-Oreo path with the same PendingIntent setup as showOreoNotification but no channel. The
     * default notification sound is set on the notification itself.
     */
    private void showLegacyNotification(String notificationTitle, String notificationBody, String promoURL) {

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Context context = getApplicationContext();

        Intent pushNotificationIntent = new Intent(NOTIFICATION_ACTION);
        // the app's own receiver (in the manifest) hears it: a device delivers no implicit broadcast there
        pushNotificationIntent.setPackage(context.getPackageName());
        pushNotificationIntent.putExtra("promo_url", promoURL);
        PendingIntent pushNotificationPendingIntent = PendingIntent.getBroadcast(context, 2, pushNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri uri =RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Notification notification =new NotificationCompat.Builder(this)
                .setSmallIcon(com.renrovel.online.R.drawable.icon_notif_lolipop)
                .setContentTitle((notificationTitle == null || notificationTitle.isEmpty()) ? context.getString(com.renrovel.libs.R.string.app_name) : notificationTitle)
                .setContentText(notificationBody)
                .setAutoCancel(true)
                .setSound(uri)
                .setContentIntent(pushNotificationPendingIntent)
                .build();

        notificationManager.notify(0, notification);
    }

    /**
     * Called for each message. A data-only message still produces a notification, titled with the
     * app name and with empty text.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Log data to Log Cat
        Log.d(LOG_TAG, "From: " + remoteMessage.getFrom());

        String promoUrl = null;
        if (remoteMessage.getData().size() > 0) {
            Log.d(LOG_TAG, "Message data payload: " + remoteMessage.getData());

            // Stays null when the key is missing. A tap then reaches
            // PushNotificationExternalActionReceiver without a URL, and that receiver completes
            // with an error.
            promoUrl = remoteMessage.getData().get("promo_url");
        }

        String notificationTitle = null;
        String notificationBody = null;

        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification != null) {
            Log.d(LOG_TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            notificationTitle = notification.getTitle();
            notificationBody = notification.getBody();
        }

        // Picks the builder by platform version. showOreoNotification must not run below API 26.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            showOreoNotification(notificationTitle, notificationBody, promoUrl);
        }
        else {
            showLegacyNotification(notificationTitle, notificationBody, promoUrl);
        }
    }
}
