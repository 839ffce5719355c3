/*
 * When the page manager's runStoredExternal returns null, starts AppActivity first, then hands the
 * intent's data URI to the page manager's handleUrl and finishes without showing a screen.
 */
package com.renrovel.offline.controllers.App;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class URLActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri data = getIntent().getData();

        if(App.getInstance().getPageManager().runStoredExternal() == null) {
            Intent appIntent = new Intent(this, AppActivity.class);
            startActivity(appIntent);
        }

        App.getInstance().getPageManager().handleUrl(data);

        finish();
    }
}
