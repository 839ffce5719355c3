package com.renrovel.offline.controllers.AccessoriesPage;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.renrovel.libs.HWPages.Core.PageController;
import com.renrovel.offline.controllers.PromoPage.PromoPageWebClient;
import com.renrovel.online.R;

/**
 * The accessories shop as a web page, opened from the routing page's menu. Back goes back in the
 * web view first, then closes the page.
 */
public class AccessoriesPage extends PageController {

    @BindView(R.id.webView) WebView _webView;

    /**
     * Returns the bound web view.
     */
    public WebView runLoadController() {
        return _webView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void loadController() {
        super.loadController();

        _webView.setWebViewClient(new PromoPageWebClient());
        _webView.getSettings().setJavaScriptEnabled(true);
        WebSettings webSettings = _webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        _webView.loadUrl(getString(R.string.accessories_url));
    }
}
