/*
 * Binds the mini widget's title and progress bar by id and clears both on unbind. Construction
 * throws if either id is missing or has another type, and a second unbind throws
 * IllegalStateException.
 */
package com.renrovel.offline.views.LoadMapWidgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class UIMiniLoadMapDataWidget_ViewBinding implements Unbinder {
    private UIMiniLoadMapDataWidget target;

    @UiThread
    public UIMiniLoadMapDataWidget_ViewBinding(UIMiniLoadMapDataWidget target) {
        // The widget itself is the root searched for both ids.
        this(target, target);
    }

    @UiThread
    public UIMiniLoadMapDataWidget_ViewBinding(UIMiniLoadMapDataWidget target, View source) {
        this.target = target;

        target._textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field '_textTitle'", TextView.class);
        target._loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loadingProgressBar, "field '_loadingProgressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UIMiniLoadMapDataWidget target = this.target;
        // Guards against a second unbind; the target is cleared before the fields so the guard
        // stays tripped.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._textTitle = null;
        target._loadingProgressBar = null;
    }
}
