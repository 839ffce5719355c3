// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core), which no registry serves: only the members TwitterHelper calls.
package com.twitter.sdk.android.core;

/**
 * Holds the configuration the kit was initialised with.
 */
public class Twitter {
    static volatile TwitterConfig config;

    public static void initialize(TwitterConfig config) {
        Twitter.config = config;
    }
}
