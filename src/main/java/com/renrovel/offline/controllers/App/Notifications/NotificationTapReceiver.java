package com.renrovel.offline.controllers.App.Notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renrovel.offline.controllers.App.App;
import com.renrovel.offline.controllers.App.AppActivity;
import com.renrovel.offline.controllers.App.AppPageManager;

/**
 * The push notification's tap, declared in the manifest so that it is heard while the app is not
 * running. As URLActivity does for a link, it opens the page host when there is none and hands the
 * intent to the page manager, which keeps it until the routing page shows.
 */
public class NotificationTapReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppPageManager pageManager = App.getInstance().getPageManager();
        if (pageManager.runStoredExternal() == null) {
            context.startActivity(new Intent(context, AppActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        pageManager.handleIntent(intent, true);
    }
}
