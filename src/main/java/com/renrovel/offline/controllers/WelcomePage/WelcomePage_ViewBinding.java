/*
 * Connects a WelcomePage to its view by routing the start button's clicks to closeAction; it sets
 * none of the page's fields. unbind clears the page reference and the listener, and throws if it
 * is called twice.
 */
package com.renrovel.offline.controllers.WelcomePage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrovel.online.R;

/**
 * Binds the welcome page's start button.
 */
public class WelcomePage_ViewBinding implements Unbinder {
    private WelcomePage target;

    /**
     * Held only so unbind can remove the listener from the button.
     */
    private View startView;

    @UiThread
    public WelcomePage_ViewBinding(final WelcomePage target, View source) {
        this.target = target;

        // The method-only description is used in the error thrown when the layout has no start
        // button.
        View view = Utils.findRequiredView(source, R.id.welcomeStartButton, "method 'closeAction'");
        startView = view;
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        startView.setOnClickListener(null);
        startView = null;
    }
}
