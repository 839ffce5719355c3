/*
 * ButterKnife binding for the five shared title and value views of UIStatisticsWidget. The
 * constructor finds each view in the source by id and stores it in the widget's field. unbind
 * nulls those fields and throws if the bindings were already cleared. Subclass bindings extend
 * this class, call its constructor first, and call its unbind last.
 */
package com.renrovel.offline.views.WidgetUserPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class UIStatisticsWidget_ViewBinding implements Unbinder {
    private UIStatisticsWidget widget;

    @UiThread
    public UIStatisticsWidget_ViewBinding(UIStatisticsWidget target) {
        // The widget is its own view root, so it serves as both the target and the source.
        this(target, target);
    }

    @UiThread
    public UIStatisticsWidget_ViewBinding(UIStatisticsWidget target, View source) {
        this.widget = target;

        // Each lookup throws if the view is absent or not a TextView, so every layout these
        // widgets use must contain all five ids.
        target._titleTop = Utils.findRequiredViewAsType(source, R.id.titleTop, "field '_titleTop'", TextView.class);
        target._titleLeft = Utils.findRequiredViewAsType(source, R.id.titleLeft, "field '_titleLeft'", TextView.class);
        target._titleRight = Utils.findRequiredViewAsType(source, R.id.titleRight, "field '_titleRight'", TextView.class);
        target._valueLeft = Utils.findRequiredViewAsType(source, R.id.valueLeft, "field '_valueLeft'", TextView.class);
        target._valueRight = Utils.findRequiredViewAsType(source, R.id.valueRight, "field '_valueRight'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UIStatisticsWidget target = this.widget;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling widget first makes a second unbind reach the exception above.
            this.widget = null;
            target._titleTop = null;
            target._titleLeft = null;
            target._titleRight = null;
            target._valueLeft = null;
            target._valueRight = null;
        }
    }
}
