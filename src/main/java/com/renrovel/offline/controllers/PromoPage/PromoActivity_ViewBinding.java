/*
 * Connects PromoActivity to its layout by storing the web view and attaching a debounced listener
 * that calls close. unbind releases both, and it may run only once. The single-argument
 * constructor uses the activity's decor view as the search root, so it only works after
 * setContentView.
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

public class PromoActivity_ViewBinding implements Unbinder {
    private PromoActivity target;

    private View closeView;

    @UiThread
    public PromoActivity_ViewBinding(PromoActivity activity) {
        // The decor view holds the whole content tree once the content view is set.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public PromoActivity_ViewBinding(final PromoActivity target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        // The close button has no field; it is looked up only to attach the click handler.
        View view = Utils.findRequiredView(source, R.id.close, "method 'close'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PromoActivity target = this.target;
        // Throws on a second call, so the release happens exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;

        // Detaching the listener drops the view's reference back to the activity.
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
