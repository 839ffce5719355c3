// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core), which no registry serves: only the members TwitterHelper calls.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Signs the user in: hands the user to the network's sign-in page for a result (the sign-in service
 * is not rebuilt: whoever answers that request chooses the account). An answer with the account's
 * token, secret, user id and screen name makes the session; any other answer, or none, is a
 * cancelled sign-in.
 */
public class TwitterAuthClient {
    private static final int REQUEST_CODE = 140;
    /** The answer's extras: the access token and secret, the user id (long) and the screen name. */
    public static final String EXTRA_TOKEN = "tk", EXTRA_SECRET = "ts", EXTRA_USER_ID = "user_id", EXTRA_SCREEN_NAME = "screen_name";

    private Callback<TwitterSession> pending;

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        TwitterCore.getInstance(); // throws unless Twitter.initialize ran
        if (activity == null || activity.isFinishing()) {
            callback.failure(new TwitterException("Cannot authorize, activity is finishing."));
            return;
        }
        pending = callback;
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.twitter.com/oauth/authorize")), REQUEST_CODE);
    }

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        Callback<TwitterSession> callback = pending;
        pending = null;
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra(EXTRA_TOKEN) != null) {
            TwitterSession session = new TwitterSession(new TwitterAuthToken(data.getStringExtra(EXTRA_TOKEN), data.getStringExtra(EXTRA_SECRET)),
                    data.getLongExtra(EXTRA_USER_ID, 0), data.getStringExtra(EXTRA_SCREEN_NAME));
            TwitterCore.getInstance().activeSession = session;
            callback.success(new Result<>(session));
        } else {
            callback.failure(new TwitterException("Authorization failed, request was canceled."));
        }
    }
}
