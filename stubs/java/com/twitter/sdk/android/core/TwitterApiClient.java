// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core), which no registry serves: only the members TwitterHelper calls.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.AccountService;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the REST services through Retrofit. The network's servers are not rebuilt: the account
 * service answers here, without a request leaving the device, with the signed-in session's account
 * (no profile picture).
 */
public class TwitterApiClient {
    private final Retrofit retrofit = new Retrofit.Builder()
            .baseUrl("https://api.twitter.com/")
            .client(new OkHttpClient.Builder().addInterceptor(chain -> {
                TwitterSession session = TwitterCore.getInstance().activeSession;
                String json = session == null ? "{\"errors\":[{\"code\":89}]}" : "{\"id\":" + session.getUserId()
                        + ",\"screen_name\":\"" + session.getUserName() + "\",\"profile_image_url_https\":\"\"}";
                return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                        .code(session == null ? 401 : 200).message(session == null ? "Unauthorized" : "OK")
                        .body(ResponseBody.create(MediaType.parse("application/json"), json)).build();
            }).build())
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    public AccountService getAccountService() {
        return retrofit.create(AccountService.class);
    }
}
