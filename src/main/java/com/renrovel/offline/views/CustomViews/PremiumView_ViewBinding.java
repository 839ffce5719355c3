/*
 * Binds PremiumView's title field to the premiumText view in its layout and clears it on unbind.
 * The lookup is required, and unbind can run only once per instance; a second call throws.
 */
package com.renrovel.offline.views.CustomViews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class PremiumView_ViewBinding implements Unbinder {
    private PremiumView target;

    @UiThread
    public PremiumView_ViewBinding(PremiumView target) {
        this(target, target);
    }

    @UiThread
    public PremiumView_ViewBinding(PremiumView target, View source) {
        this.target = target;

        target._title = Utils.findRequiredViewAsType(source, R.id.premiumText, "field '_title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PremiumView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping target first makes any later unbind call fail the check above.
        this.target = null;

        target._title = null;
    }
}
