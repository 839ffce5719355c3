// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core), which no registry serves: only the members TwitterHelper calls.
package com.twitter.sdk.android.core.models;

import com.google.gson.annotations.SerializedName;

/**
 * The account's profile, as the account service returns it.
 */
public class User {
    @SerializedName("profile_image_url_https")
    public String profileImageUrlHttps;
}
