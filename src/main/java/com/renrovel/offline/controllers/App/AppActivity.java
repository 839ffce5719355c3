package com.renrovel.offline.controllers.App;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;

import com.renrovel.libs.HWPages.Core.HWPageActivity;
import com.renrovel.libs.HWPages.Core.UILockView.AppLockView;
import com.renrovel.libs.HWPages.Core.UITransiteView.TransiteView;
import com.renrovel.libs.HWUtil.Facebook.FacebookHelper;
import com.renrovel.libs.HWUtil.Twitter.TwitterHelper;
import com.renrovel.online.R;

/**
 * The page host: pages go to fragmentContainer, popups to popupFragmentContainer; the lock and
 * transition views lie over them. Android's events are handed on to the page manager.
 */
public class AppActivity extends HWPageActivity {

    private AppPageManager pageManager;

    /**
     * Broadcasts of the debug notifications (the push's tap has its receiver in the manifest)
     */
    private final BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            pageManager.handleIntent(intent, true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app);

        App app = App.getInstance();
        app.load(this);
        pageManager = app.getPageManager();

        AppLockView lockView = new AppLockView(this);
        ((ViewGroup) findViewById(R.id.appRootLayout)).addView(lockView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        lockView.hide();

        pageManager.setActivity(this);
        pageManager.setLockView(lockView);
        pageManager.setTransiteView((TransiteView) findViewById(R.id.transiteView));

        IntentFilter filter = new IntentFilter("EXPORT_REC_DATA_ACTION");
        filter.addAction("SHOW_LOCATOR_CONSOLE_ACTION");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(notificationReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Exported below Android 13: only the app's own signature permission, which its
            // notifications send with, lets a broadcast in
            registerReceiver(notificationReceiver, filter, getPackageName() + ".DEBUG_ACTION_PERMISSION", null);
        }

        pageManager.postAction(AppPageManager.appLoadCommand, null);
        handleExternal(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleExternal(intent);
    }

    /**
     * Links go to the page manager as URLs, other intents (but the launcher's) as intents.
     */
    private void handleExternal(Intent intent) {
        if (intent.getData() != null) {
            pageManager.handleUrl(intent.getData());
        } else if (intent.getAction() != null && !Intent.ACTION_MAIN.equals(intent.getAction())) {
            pageManager.handleIntent(intent, true);
        }
    }

    /**
     * Social sign-in answers come back to the activity that started them
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((TwitterHelper) pageManager.getDataContext().get(TwitterHelper.CONTEXT_KEY_NAME)).handleActivityResult(requestCode, resultCode, data);
        ((FacebookHelper) pageManager.getDataContext().get(FacebookHelper.CONTEXT_KEY_NAME)).handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        pageManager.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        pageManager.onStop();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(notificationReceiver);
        super.onDestroy();
    }
}
