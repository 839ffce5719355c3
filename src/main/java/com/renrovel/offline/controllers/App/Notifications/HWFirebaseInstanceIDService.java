/*
 * Logs the new Firebase registration token whenever the messaging library reports a change. The
 * handler only writes it to the debug log under the "Firebase" tag.
 */
package com.renrovel.offline.controllers.App.Notifications;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class HWFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        // Log the refreshed token.
        Log.d("Firebase", "Refreshed FCM token: " + refreshedToken);
    }
}
