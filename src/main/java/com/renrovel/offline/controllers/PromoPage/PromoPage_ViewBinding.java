/*
 * Connects PromoPage to its view by storing the web view and attaching a debounced listener that
 * calls closeAction. unbind clears the field and the listener, and it may run only once.
 */
package com.renrovel.offline.controllers.PromoPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class PromoPage_ViewBinding implements Unbinder {
    private PromoPage target;

    private View closeView;

    @UiThread
    public PromoPage_ViewBinding(final PromoPage target, View source) {
        this.target = target;

        // Fails with the quoted description if the layout has no webView id.
        target._webView = Utils.findRequiredViewAsType(source, R.id.webView, "field '_webView'", WebView.class);
        View view = Utils.findRequiredView(source, R.id.close, "method 'closeAction'");
        closeView = view;
        // Debouncing ignores rapid repeat taps, so closeCommand is not posted several times at
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeAction();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PromoPage target = this.target;
        // A null target means unbind already ran, so a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._webView = null;

        // Removing the listener drops the view's hold on the page.
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
