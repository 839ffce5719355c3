/*
 * Connects UserForgetPassPopupPage to its inflated view. The constructor finds each required view
 * by id, stores it in the page's fields and attaches debounced click listeners that call
 * sendAction and closeAction. unbind reverses this, and it may run only once. The required-view
 * lookups fail with the given description when an id is missing from the layout, so the layout ids
 * must match the page's bound fields.
 */
package com.renrovel.offline.controllers.LoginPages.UserForgetPasswordPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.R;
import com.renrovel.offline.views.CustomViews.CustomEditTextWithIcon;

public class UserForgetPassPopupPage_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value also marks the binding as already released.
     */
    private UserForgetPassPopupPage target;

    /**
     * Kept only so unbind can detach the click listeners.
     */
    private View backButtonView;
    private View sendButtonView;

    @UiThread
    public UserForgetPassPopupPage_ViewBinding(final UserForgetPassPopupPage target, View source) {
        this.target = target;

        View view;
        // The title id comes from the imported com.facebook.R, while the other ids are written out
        // with com.renrovel.online.R.
        target._title = Utils.findRequiredViewAsType(source, R.id.title, "field '_title'", TextView.class);
        // A single lookup serves both the _sendButton field and the click handler, which is why
        // the description names both.
        view = Utils.findRequiredView(source, com.renrovel.online.R.id.sendButton, "field '_sendButton' and method 'sendAction'");
        target._sendButton = Utils.castView(view, com.renrovel.online.R.id.sendButton, "field '_sendButton'", Button.class);
        sendButtonView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // does not start two restore requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendAction();
            }
        });
        target._description = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.enterMailText, "field '_description'", TextView.class);
        target._emailEditText = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.emailEditText, "field '_emailEditText'", CustomEditTextWithIcon.class);
        // The back button gets a click handler only; the page has no field for it.
        view = Utils.findRequiredView(source, com.renrovel.online.R.id.backButton, "method 'closeAction'");
        backButtonView = view;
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
        UserForgetPassPopupPage target = this.target;
        // A second unbind throws instead of clearing things twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the view references keeps the page from holding on to a view hierarchy that is
        // gone.
        target._title = null;
        target._sendButton = null;
        target._description = null;
        target._emailEditText = null;

        // Removing the listeners breaks the link from the views back to the page through the
        // anonymous listener classes.
        sendButtonView.setOnClickListener(null);
        sendButtonView = null;
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
