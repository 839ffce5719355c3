/*
 * Connects FreeRidePopupPage to its view. The title and description are stored as plain fields.
 * The close icon, start button and image are each stored and given a debounced listener that
 * forwards the clicked view to the page's single onClick. unbind clears every field and listener,
 * and it may run only once.
 */
package com.renrovel.offline.controllers.RoutingPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class FreeRidePopupPage_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, which also marks the binding as released.
     */
    private FreeRidePopupPage target;

    /**
     * One reference per clickable view, held only so unbind can detach its listener.
     */
    private View closeIconView;
    private View startButtonView;
    private View freeRideImageView;

    @UiThread
    public FreeRidePopupPage_ViewBinding(final FreeRidePopupPage target, View source) {
        this.target = target;

        View view;
        // The title and description only display text, so they get no listeners.
        target._freeRideTitle = Utils.findRequiredViewAsType(source, R.id.freeRideTitle, "field '_freeRideTitle'", TextView.class);
        target._freeRideDescription = Utils.findRequiredViewAsType(source, R.id.freeRideDescription, "field '_freeRideDescription'", TextView.class);
        // One lookup supplies both the _closeIcon field and the click target, which is why the
        // description names both.
        view = Utils.findRequiredView(source, R.id.close_icon, "field '_closeIcon' and method 'onClick'");
        target._closeIcon = Utils.castView(view, R.id.close_icon, "field '_closeIcon'", TextView.class);
        closeIconView = view;
        // The listener passes the clicked view p0 through, so onClick can switch on its id; the
        // other two listeners do the same.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Same pattern as the close icon: the start button is cast to Button and routed to
        // onClick.
        view = Utils.findRequiredView(source, R.id.startButton, "field '_startBtn' and method 'onClick'");
        target._startBtn = Utils.castView(view, R.id.startButton, "field '_startBtn'", Button.class);
        startButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The image is made clickable too, so tapping it dismisses the popup just as the close
        // icon does.
        view = Utils.findRequiredView(source, R.id.freeRideImage, "field '_freeRideImage' and method 'onClick'");
        target._freeRideImage = Utils.castView(view, R.id.freeRideImage, "field '_freeRideImage'", ImageView.class);
        freeRideImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FreeRidePopupPage target = this.target;
        // A second unbind throws, so the fields and listeners are cleared exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All five view fields on the page are nulled, so it no longer holds the released view
        // tree.
        target._freeRideTitle = null;
        target._freeRideDescription = null;
        target._closeIcon = null;
        target._startBtn = null;
        target._freeRideImage = null;

        // The listeners are detached so the views stop referring to the page.
        closeIconView.setOnClickListener(null);
        closeIconView = null;
        startButtonView.setOnClickListener(null);
        startButtonView = null;
        freeRideImageView.setOnClickListener(null);
        freeRideImageView = null;
    }
}
