package com.renrovel.offline.controllers.App;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: shows the splash background of its theme and opens the page host, which loads
 * the app from the splash page.
 */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startActivity(new Intent(this, AppActivity.class));
        finish();
    }
}
