/*
 * Binds UIBigLoadMapDataWidget's text views, progress bar, layout and cancel button by id, and
 * routes cancel clicks to cancelLoadingAction through a debouncing listener. unbind clears the
 * fields and the listener, and because it relies on a saved reference to the button view, it can
 * run only once per binding.
 */
package com.renrovel.offline.views.LoadMapWidgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class UIBigLoadMapDataWidget_ViewBinding implements Unbinder {
    private UIBigLoadMapDataWidget target;

    /**
     * Kept apart from the target's field, which unbind nulls, so the listener can still be
     * detached.
     */
    private View cancelButtonView;

    @UiThread
    public UIBigLoadMapDataWidget_ViewBinding(UIBigLoadMapDataWidget target) {
        this(target, target);
    }

    @UiThread
    public UIBigLoadMapDataWidget_ViewBinding(final UIBigLoadMapDataWidget target, View source) {
        this.target = target;

        target._textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field '_textTitle'", TextView.class);
        target._textLoadingValue = Utils.findRequiredViewAsType(source, R.id.textLoadingValue, "field '_textLoadingValue'", TextView.class);

        View view;
        // One untyped lookup serves both the field and the click listener, so the error text names
        // both.
        view = Utils.findRequiredView(source, R.id.cancelButton, "field '_cancelButton' and method 'cancelLoadingAction'");
        target._cancelButton = Utils.castView(view, R.id.cancelButton, "field '_cancelButton'", Button.class);
        cancelButtonView = view;
        // The debouncing listener ignores repeat clicks until it re-enables itself, so a double
        // tap calls cancelLoadingAction once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.cancelLoadingAction();
            }
        });

        target._loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loadingProgressBar, "field '_loadingProgressBar'", ProgressBar.class);
        target._loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field '_loadingLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UIBigLoadMapDataWidget target = this.target;
        // A second unbind throws instead of touching the already-cleared button.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._textTitle = null;
        target._textLoadingValue = null;
        target._cancelButton = null;
        target._loadingProgressBar = null;

        target._loadingLayout = null;

        // Detaches the listener so the button no longer calls into the old target.
        cancelButtonView.setOnClickListener(null);
        cancelButtonView = null;
    }
}
