/*
 * Wraps the Facebook SDK login for one activity and reports one result per login to the latest
 * listener. The constructor ties a callback to the LoginManager through callbackManager, and that
 * callback fires only once the activity passes its results to handleActivityResult. On success the
 * token and user id go into userData, and a Graph profile request adds the name and e-mail. When a
 * picture URL comes back, the avatar is downloaded on a worker thread before the listener is
 * called on the main looper. Cancel and SDK errors report a null map, while a failed profile
 * request still passes the token and id gathered so far.
 */
package com.renrovel.libs.HWUtil.Facebook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.renrovel.libs.HWCore.jni.Core.HWError;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs Facebook login, then collects the token, id, name, e-mail and avatar into userData for the
 * listener, as TwitterHelper does for Twitter.
 */
public class FacebookHelper {
    public static final String PROVIDER_NAME = "Facebook";

    /**
     * Key of the helper in the common data context; the keys below name the userData entries.
     */
    public static final String CONTEXT_KEY_NAME = "CommonDataContextKeyFacebookHelper";
    public static final String USER_ID_KEY = "FacebookUserIDKey";
    public static final String USER_NAME_KEY = "FacebookUserNameKey";
    public static final String USER_EMAIL_KEY = "FacebookUserEmailKey";
    public static final String USER_AVATAR_KEY = "FacebookUserAvatarKey";
    public static final String ACCESS_TOKEN_KEY = "FacebookUserAccessTokenKey";

    /**
     * Codes used in HWError with PROVIDER_NAME as the domain.
     */
    public class FacebookErrorCodes {
        public static final int ERROR_GENERAL = 1100;
        public static final int ERROR_CANCELLED = 1104;
    }

    private final Activity activity;
    private final CallbackManager callbackManager;
    /**
     * Shared by every asynchronous step of one login; the listener receives this map itself, not a
     * copy.
     */
    private final Map<String, Object> userData = new HashMap<>();
    private FacebookLoginListener resultListener;

    public FacebookHelper(Activity activity) {
        this.activity = activity;
        this.callbackManager = CallbackManager.Factory.create();
        // The SDK starts only with the app's Facebook app id; without it login() reports the failure
        if (!FacebookSdk.isInitialized()) {
            return;
        }

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken token = loginResult.getAccessToken();
                // putUserValue drops nulls, so a missing value leaves its key absent rather than
                // mapped to null.
                putUserValue(token.getToken(), ACCESS_TOKEN_KEY);
                putUserValue(token.getUserId(), USER_ID_KEY);

                // The profile request asks for the name, e-mail and the large picture's URL.
                GraphRequest request = GraphRequest.newMeRequest(token, (object, response) -> {
                    // object is null when the profile request failed; the error message comes from
                    // the response when it carries one.
                    if (object == null) {
                        notifyListener(userData, new HWError(PROVIDER_NAME, FacebookErrorCodes.ERROR_GENERAL,
                                response.getError() != null ? response.getError().getErrorMessage() : null));
                        return;
                    }
                    putUserValue(object.optString("name", null), USER_NAME_KEY);
                    putUserValue(object.optString("email", null), USER_EMAIL_KEY);
                    // Each level, picture then data then url, may be missing; any gap yields null,
                    // and the result goes out without an avatar.
                    String pictureUrl = object.optJSONObject("picture") != null && object.optJSONObject("picture").optJSONObject("data") != null
                            ? object.optJSONObject("picture").optJSONObject("data").optString("url", null) : null;
                    if (pictureUrl == null) {
                        notifyListener(userData, null);
                    } else {
                        downloadAvatar(pictureUrl);
                    }
                });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email,picture.type(large)");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                // A cancelled login passes no data, with code 1104.
                notifyListener(null, new HWError(PROVIDER_NAME, FacebookErrorCodes.ERROR_CANCELLED, "cancel"));
            }

            @Override
            public void onError(FacebookException exception) {
                notifyListener(null, new HWError(PROVIDER_NAME, FacebookErrorCodes.ERROR_GENERAL, exception.getMessage()));
            }
        });
    }

    /**
     * Replaces any earlier listener, so only the latest caller is notified.
     */
    public void login(FacebookLoginListener listener) {
        this.resultListener = listener;
        // Cleared so that values from an earlier login cannot appear in this one's result.
        userData.clear();
        try {
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
        } catch (FacebookException e) {
            // Thrown synchronously by the login call, so the listener is told before login
            // returns.
            notifyListener(null, new HWError(PROVIDER_NAME, FacebookErrorCodes.ERROR_GENERAL, e.getMessage()));
        }
    }

    /**
     * The activity must forward its results here, or the login callback never fires.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void putUserValue(Object value, String key) {
        if (value != null) {
            userData.put(key, value);
        }
    }

    private void notifyListener(Map<String, Object> data, HWError error) {
        // With no listener set, the outcome is dropped.
        if (resultListener != null) {
            resultListener.onResult(data, error);
        }
    }

    /**
     * Downloads on a new thread; the listener gets the data on the main looper, with or without
     * the avatar.
     */
    private void downloadAvatar(String url) {
        new Thread(() -> {
            Bitmap bitmap = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setDoInput(true);
                connection.connect();
                try (InputStream input = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(input);
                }
            } catch (Exception e) {
                // On failure bitmap stays null, so the listener still gets the data, only without
                // the avatar key.
                e.printStackTrace();
            }
            final Bitmap avatar = bitmap;
            // Posting to the main looper keeps userData and the listener off the download thread.
            new Handler(Looper.getMainLooper()).post(() -> {
                putUserValue(avatar, USER_AVATAR_KEY);
                notifyListener(userData, null);
            });
        }).start();
    }
}
