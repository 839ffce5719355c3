/*
 * Page-controller form of the promo screen. Each visualization load reads a URL from the page's
 * data context under dataContextUrlKey and, when present, loads it with JavaScript and DOM storage
 * enabled and PromoPageWebClient as the client. The close button posts closeCommand for the page
 * manager to handle.
 */
package com.renrovel.offline.controllers.PromoPage;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrovel.libs.HWPages.Core.PageAction;
import com.renrovel.libs.HWPages.Core.PageController;
import com.renrovel.online.R;

public class PromoPage extends PageController {
    public static final PageAction closeCommand = new PageAction(PromoPage.class, "close");
    public static final String dataContextUrlKey = "DataContextURLKey";

    @BindView(R.id.webView) WebView _webView;

    /**
     * Returns the bound web view, which is null before binding and after unbind.
     */
    public WebView runLoadController() {
        return _webView;
    }

    @Override
    public void loadControllerVisualization() {
        super.loadControllerVisualization();
        // Runs on every visualization load, so the URL is loaded again each time.
        runLoadVisualization();
    }

    /**
     * The annotation silences the lint warning about enabling JavaScript.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void runLoadVisualization() {
        String url = getDataContext().getString(dataContextUrlKey);
        // With no URL in the data context, the web view is left blank.
        if (url != null) {
            _webView.setWebViewClient(new PromoPageWebClient());
            _webView.getSettings().setJavaScriptEnabled(true);
            WebSettings webSettings = _webView.getSettings();
            webSettings.setDomStorageEnabled(true);
            _webView.loadUrl(url);
        }
    }

    @OnClick(R.id.close)
    public void closeAction() {
        getPageManager().postAction(closeCommand,null);
    }
}
