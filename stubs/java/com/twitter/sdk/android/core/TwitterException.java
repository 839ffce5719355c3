// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core), which no registry serves: only the members TwitterHelper calls.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }

    public TwitterException(String message, Throwable cause) {
        super(message, cause);
    }
}
