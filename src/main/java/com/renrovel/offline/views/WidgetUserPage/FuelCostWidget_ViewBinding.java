/*
 * ButterKnife binding for FuelCostWidget. It lets the base binding fill the shared title and value
 * views, then looks up the premium prompt. unbind clears that field before the base unbind clears
 * the rest, and throws if called twice.
 */
package com.renrovel.offline.views.WidgetUserPage;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.renrovel.online.R;

public class FuelCostWidget_ViewBinding extends UIStatisticsWidget_ViewBinding {
    private FuelCostWidget widget;

    @UiThread
    public FuelCostWidget_ViewBinding(FuelCostWidget target) {
        // The widget is its own view root, so it serves as both the target and the source.
        this(target, target);
    }

    @UiThread
    public FuelCostWidget_ViewBinding(FuelCostWidget target, View source) {
        super(target, source);

        this.widget = target;

        // Throws if the layout lacks premiumText or it is not a TextView.
        target._proText = Utils.findRequiredViewAsType(source, R.id.premiumText, "field '_proText'", TextView.class);
    }

    @Override
    public void unbind() {
        FuelCostWidget target = this.widget;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling widget first makes a second unbind hit the exception above.
            this.widget = null;
            target._proText = null;
            super.unbind();
        }
    }
}
