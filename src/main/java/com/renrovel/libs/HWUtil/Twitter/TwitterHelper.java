/*
 * Wraps Twitter Kit sign-in for a single Activity. login stores the listener and starts
 * authorization. The host Activity forwards its results through handleActivityResult, and the
 * session callback then fills the shared userData map with the token, secret, name and id. A
 * second request, verifyCredentials, supplies the profile image URL; a background thread downloads
 * and scales the image, and the result is posted back to the main looper before the listener is
 * called. initializeTwitter has to run before a TwitterHelper is built, because the auth client
 * and the TwitterCore API client depend on the SDK it sets up. userData keeps its entries across
 * logins until clearUserData empties it.
 */
package com.renrovel.libs.HWUtil.Twitter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.renrovel.libs.HWCore.jni.Core.HWError;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class TwitterHelper {
    public static final String PROVIDER_NAME = "Twitter";

    public static final String CONTEXT_KEY_NAME = "CommonDataContextKeyTwitterHelper";
    /**
     * Keys of the userData map. The values are Strings, except under USER_AVATAR_KEY, which holds
     * a Bitmap.
     */
    public static final String USER_ID_KEY = "TwitterUserID";
    public static final String USER_NAME_KEY = "TwitterUserName";
    public static final String USER_AVATAR_KEY = "TwitterUserAvatar";

    /**
     * The OAuth token and secret taken from the session's auth token are stored under these two
     * keys.
     */
    public static final String ACCESS_TOKEN_KEY = "TwitterUserAccessToken";
    public static final String ACCESS_TOKEN_SECRET_KEY = "TwitterUserAccessTokenSecret";

    private TwitterAuthClient authClient;
    private Activity activity;
    private Map<String, Object> userData;
    private Callback<TwitterSession> sessionCallback;
    /**
     * Replaced on each login call. Every callback path checks it for null before reporting, so a
     * login started with a null listener runs without reporting anything.
     */
    private TwitterLoginListener resultListener;

    /**
     * Codes passed into HWError together with PROVIDER_NAME. The callbacks in this class pick only
     * ERROR_CANCELLED or ERROR_GENERAL.
     */
    public class TwitterErrorCodes {
        public static final int ERROR_GENERAL = 1200;
        public static final int ERROR_NETWORK = 1201;
        public static final int ERROR_TIMEOUT = 1202;
        public static final int ERROR_SERVER = 1203;
        public static final int ERROR_CANCELLED = 1204;
    }

    /**
     * Builds the SDK config from the consumer key and secret with debug logging switched on, then
     * initializes Twitter globally. Call it before constructing a TwitterHelper.
     */
    public static void initializeTwitter(Context context, String consumerKey, String consumerSecret) {
        TwitterConfig config = new TwitterConfig.Builder(context)
                .twitterAuthConfig(new TwitterAuthConfig(consumerKey, consumerSecret))
                .debug(true)
                .build();
        Twitter.initialize(config);
    }

    public TwitterHelper(Activity activity) {
        this.activity = activity;
        authClient = new TwitterAuthClient();
        userData = new HashMap<>();

        // Built once here and reused by every login. It reads resultListener when it fires, so
        // whichever listener the latest login set receives the result.
        this.sessionCallback = new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                TwitterSession session = result.data;

                TwitterAuthToken authToken = session.getAuthToken();
                String token = authToken.token;
                String secret = authToken.secret;

                String userName = session.getUserName();
                String userId = String.valueOf(session.getUserId());

                // putUserValue skips nulls, so a missing value leaves any entry from an earlier
                // login in place.
                putUserValue(token, ACCESS_TOKEN_KEY);
                putUserValue(secret, ACCESS_TOKEN_SECRET_KEY);
                putUserValue(userName, USER_NAME_KEY);
                putUserValue(userId, USER_ID_KEY);

                // Get the profile image, flag the "true" in verifyCredentials for profile image
                TwitterApiClient apiClient = TwitterCore.getInstance().getApiClient();
                // This request is enqueued asynchronously. On success the listener hears nothing
                // until both this request and the avatar download have finished.
                apiClient.getAccountService().verifyCredentials(true, false, true).enqueue(new Callback<User>() {
                    @Override
                    public void success(Result<User> result) {

                        String imageProfileUrl = result.data.profileImageUrlHttps;

                        // For example, a URL ending in abc_normal.jpg becomes abc.jpg. replace
                        // removes every occurrence of the marker, not only the last one.
                        if (imageProfileUrl.contains("_normal")) {
                            imageProfileUrl = imageProfileUrl.replace("_normal", "");
                        }

                        //Use original image url
                        Log.d("TwitterKit", "user's profile url is " + imageProfileUrl);
                        //Download image in separate thread

                        downloadAvatar(imageProfileUrl, new BitmapCallback() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap) {
                                // If the download failed the bitmap is null. Any earlier avatar
                                // is then removed and the listener still gets a null error, just
                                // without an avatar.
                                if (bitmap == null) {
                                    userData.remove(USER_AVATAR_KEY);
                                }
                                // putUserValue ignores a null bitmap, which is why the stale entry
                                // has to be removed explicitly above.
                                putUserValue(bitmap, USER_AVATAR_KEY);
                                if (TwitterHelper.this.resultListener != null) {
                                    TwitterHelper.this.resultListener.onResult(userData, null);
                                }
                            }
                        });
                    }

                    @Override
                    public void failure(TwitterException e) {
                        Log.d("TwitterKit", "exception is " + e);

                        // Sign-in itself succeeded, so the listener gets the map with token, name
                        // and id together with an error describing the failed profile lookup.
                        HWError error = new HWError(PROVIDER_NAME, TwitterErrorCodes.ERROR_GENERAL, e.getMessage());
                        if (TwitterHelper.this.resultListener != null) {
                            TwitterHelper.this.resultListener.onResult(userData, error);
                        }
                    }
                });

            }

            @Override
            public void failure(TwitterException exception) {
                Log.d("TwitterKit", "Login with Twitter failure", exception);

                String errorMessage = exception.getMessage();
                String authError = "cancel";
                // A message containing "cancel" (case-sensitive) becomes ERROR_CANCELLED. A null
                // message or any other text becomes ERROR_GENERAL.
                int errorCode = (errorMessage != null && errorMessage.contains(authError)) ? TwitterErrorCodes.ERROR_CANCELLED : TwitterErrorCodes.ERROR_GENERAL;
                HWError error = new HWError(PROVIDER_NAME, errorCode, errorMessage);

                if (TwitterHelper.this.resultListener != null) {
                    // Unlike the profile-failure path, no user data is passed here, only the
                    // error.
                    TwitterHelper.this.resultListener.onResult(null, error);
                }
            }
        };

    }

    /**
     * Returns the live map, not a copy, so later logins and clearUserData change what callers
     * already hold.
     */
    public Map<String, Object> getUserData() {
        return userData;
    }

    /**
     * The activity given to the constructor hosts the auth flow. Its onActivityResult must call
     * handleActivityResult, or the session callback never fires.
     */
    public void login(TwitterLoginListener listener) {
        this.resultListener = listener;

        authClient.authorize(activity, sessionCallback);
    }

    public void clearUserData() {
        userData.clear();
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results whose request code matches the auth client's are forwarded. The return
        // value tells the caller whether this helper consumed the result.
        boolean isReferringActivity = requestCode == authClient.getRequestCode();
        if (isReferringActivity) {
            authClient.onActivityResult(requestCode, resultCode, data);
        }
        return isReferringActivity;
    }

    /**
     * Null values or null keys are dropped rather than stored, so the map never holds null.
     */
    private void putUserValue(Object value, String key) {
        if (value != null && key != null) {
            userData.put(key, value);
        }
    }

    private interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    /**
     * Runs on a plain Thread, so its callback fires off the main thread. downloadAvatar wraps that
     * callback to hop back to the main looper.
     */
    private class BitmapDownloader implements Runnable {
        private String url;
        private BitmapCallback callback;

        public BitmapDownloader(String url, BitmapCallback callback) {
            this.callback = callback;
            this.url = url;
        }

        @Override
        public void run() {

            // Download Image from URL
            InputStream input = null;
            HttpURLConnection connection = null;
            Bitmap myBitmap = null;

            try {
                URL url = new URL(this.url);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                input = connection.getInputStream();

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2; // for 1/2 the image to be loaded
                myBitmap = BitmapFactory.decodeStream(input, null, options);
                // Decoding at half resolution and then stretching to a fixed 200 by 200 keeps the
                // bitmap small. If decoding returns null, the scaling call throws, the catch below
                // absorbs it, and null is delivered.
                myBitmap = Bitmap.createScaledBitmap(myBitmap, 200, 200, true);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }

            // Reached after cleanup on both success and failure, so a non-null callback runs
            // exactly once per download.
            if (this.callback != null) {
                this.callback.onBitmapLoaded(myBitmap);
            }
        }
    }

    /**
     * Starts a new thread for each call. The inner callback re-posts the bitmap to the main looper
     * so that the caller's callback, and with it the userData updates, run on the main thread.
     */
    private void downloadAvatar(String url, final BitmapCallback callback) {
        BitmapDownloader imgDownloader = new BitmapDownloader(url, new BitmapCallback() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap) {

                // Execute on Main Looper
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onBitmapLoaded(bitmap);
                        }
                    }
                });
            }
        });

        Thread thread = new Thread(imgDownloader);
        thread.start();
    }
}
