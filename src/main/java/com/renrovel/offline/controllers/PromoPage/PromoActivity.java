/*
 * Standalone activity that shows a promotional web page. The page's address arrives as the
 * promo_url intent extra, and it loads with JavaScript and DOM storage enabled and
 * PromoPageWebClient as the client. Closing finishes the activity. When the app's page manager has
 * an empty page stack, SplashActivity is started first, so the user is not left with no screen
 * behind it.
 */
package com.renrovel.offline.controllers.PromoPage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrovel.libs.HWPages.Core.HWPageActivity;
import com.renrovel.offline.controllers.App.App;
import com.renrovel.offline.controllers.App.SplashActivity;
import com.renrovel.online.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PromoActivity extends HWPageActivity {
    @BindView(R.id.webView) WebView webView;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its custom fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_promo);
        // Must follow setContentView, because binding looks up the views in the window's decor
        // view.
        ButterKnife.bind(this);
        Intent nextIntent = getIntent();
        String url = nextIntent.getStringExtra("promo_url");
        // Without the extra, the web view stays empty and only the close button does anything.
        if (url != null) {
            webView.setWebViewClient(new PromoPageWebClient());
            webView.getSettings().setJavaScriptEnabled(true);
            WebSettings webSettings = webView.getSettings();
            webSettings.setDomStorageEnabled(true);
            webView.loadUrl(url);
        }
    }

    @OnClick(R.id.close)
    public void close() {
        // A size of zero means no page controller is on the stack, so the splash screen is started
        // before finishing.
        int size = App.getInstance().getPageManager().getPageStack().size();
        if (size == 0) {
            startActivity(new Intent(this, SplashActivity.class));
        }
        finish();
    }
}
