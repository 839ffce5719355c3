/*
 * Connects LoginPopupPage's view fields to the inflated layout and clears them again. The
 * constructor writes each view it finds into the target's package-visible fields, and unbind sets
 * them back to null.
 */
package com.renrovel.offline.controllers.LoginPages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.R;

/**
 * Because com.facebook.R is imported, the unqualified R.id.title below resolves to that class,
 * while every other id names com.renrovel.online.R explicitly. Changing the import changes which
 * title id is looked up.
 */
public class LoginPopupPage_ViewBinding implements Unbinder {
    /**
     * Set only between construction and unbind and null afterwards, which is how unbind detects a
     * repeated call.
     */
    private LoginPopupPage target;

    @UiThread
    public LoginPopupPage_ViewBinding(LoginPopupPage target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field when source lacks the id or holds a
        // view of another type, so all nine ids must be present in the layout.
        target._title = Utils.findRequiredViewAsType(source, R.id.title, "field \'_title\'", TextView.class);
        target._description = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.description, "field \'_description\'", TextView.class);
        target._skip = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.skip, "field \'_skip\'", TextView.class);
        target._skipCollected = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.skipCollected, "field \'_skipCollected\'", TextView.class);
        target._skipLinLayClick = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.skipLinLayClick, "field \'_skipLinLayClick\'", LinearLayout.class);
        target._loginEmailButton = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.loginEmailButton, "field \'_loginEmailButton\'", Button.class);
        target._loginTwitterBtn = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.loginTwitterBtn, "field \'_loginTwitterBtn\'", Button.class);
        target._loginFacebookBtn = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.loginFacebookBtn, "field \'_loginFacebookBtn\'", Button.class);
        target._carImageView = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.imageView2, "field \'_carImageView\'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginPopupPage target = this.target;
        // Reading target into a local first lets the field be cleared before the views are, and a
        // second call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the fields to null drops the page's references to the views of a layout it no
        // longer shows.
        target._title = null;
        target._description = null;
        target._skip = null;
        target._skipCollected = null;
        target._skipLinLayClick = null;
        target._loginEmailButton = null;
        target._loginTwitterBtn = null;
        target._loginFacebookBtn = null;
        target._carImageView = null;
    }
}
