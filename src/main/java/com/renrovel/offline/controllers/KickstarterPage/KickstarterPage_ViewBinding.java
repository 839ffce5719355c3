/*
 * Connects KickstarterPage's view fields to the views of an inflated layout and clears them again
 * later. The constructor looks up each id in source, casts it to the field's type and stores it
 * directly in the target's package-visible fields. unbind sets them back to null and may be called
 * only once.
 */
package com.renrovel.offline.controllers.KickstarterPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class KickstarterPage_ViewBinding implements Unbinder {
    private KickstarterPage target;

    @UiThread
    public KickstarterPage_ViewBinding(KickstarterPage target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when source lacks the id or
        // holds a view of another type, so the layout must contain all eight ids.
        target._imageView = Utils.findRequiredViewAsType(source, R.id.background, "field \'_imageView\'", ImageView.class);
        target._close = Utils.findRequiredViewAsType(source, R.id.closeIcon, "field \'_close\'", TextView.class);
        target._titleLayout = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field \'_titleLayout\'", LinearLayout.class);
        target._titleLeft = Utils.findRequiredViewAsType(source, R.id.titleLeft, "field \'_titleLeft\'", TextView.class);
        target._titleRight = Utils.findRequiredViewAsType(source, R.id.titleRight, "field \'_titleRight\'", TextView.class);
        target._titleDescription = Utils.findRequiredViewAsType(source, R.id.titleDescription, "field \'_titleDescription\'", TextView.class);
        target._mainDescription = Utils.findRequiredViewAsType(source, R.id.mainDescription, "field \'_mainDescription\'", TextView.class);
        target._learnMoreButton = Utils.findRequiredViewAsType(source, R.id.learnMoreButton, "field \'_learnMoreButton\'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        KickstarterPage target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._imageView = null;
        target._close = null;
        target._titleLayout = null;
        target._titleLeft = null;
        target._titleRight = null;
        target._titleDescription = null;
        target._mainDescription = null;
        target._learnMoreButton = null;
    }
}
