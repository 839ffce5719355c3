/*
 * Binds the accessories page's web view into its field and clears it again; one instance can
 * unbind only once.
 */
package com.renrovel.offline.controllers.AccessoriesPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

/**
 * Binds the accessories page's web view.
 */
public class AccessoriesPage_ViewBinding implements Unbinder {
    private AccessoriesPage target;

    @UiThread
    public AccessoriesPage_ViewBinding(AccessoriesPage target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the source has no R.id.webView view of type WebView.
        target._webView = Utils.findRequiredViewAsType(source, R.id.webView, "field '_webView'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AccessoriesPage target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a second unbind hits the check above and throws.
        this.target = null;

        target._webView = null;
    }
}
