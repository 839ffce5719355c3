/*
 * Binds the speed limit widget's text field to its child view by id and clears it again. The
 * stored target is dropped before the field is cleared, so a second unbind call throws instead of
 * clearing twice.
 */
package com.renrovel.offline.views.UITravelWidgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class UISpeedLimitWidget_ViewBinding implements Unbinder
{
    private UISpeedLimitWidget target;

    @UiThread
    public UISpeedLimitWidget_ViewBinding(UISpeedLimitWidget target)
    {
        // The widget itself is the view tree that gets searched.
        this(target, target);
    }

    @UiThread
    public UISpeedLimitWidget_ViewBinding(UISpeedLimitWidget target, View source)
    {
        this.target = target;

        // The lookup fails if speedLimitText is missing from the layout or is not a TextView.
        target._speedLimitText = Utils.findRequiredViewAsType(source, R.id.speedLimitText, "field '_speedLimitText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        UISpeedLimitWidget target = this.target;
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._speedLimitText = null;
    }
}
