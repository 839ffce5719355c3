/*
 * Binds the traffic view field to the widget's child view by id and nulls it on unbind. The stored
 * target is cleared first, so a second unbind throws IllegalStateException.
 */
package com.renrovel.offline.views.UITravelWidgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.offline.views.CustomViews.TrafficView;
import com.renrovel.online.R;

public class UITrafficWidget_ViewBinding implements Unbinder
{
    private UITrafficWidget target;

    @UiThread
    public UITrafficWidget_ViewBinding(UITrafficWidget target)
    {
        this(target, target);
    }

    @UiThread
    public UITrafficWidget_ViewBinding(UITrafficWidget target, View source)
    {
        this.target = target;

        // The lookup throws if trafficView is absent from the layout or is not a TrafficView.
        target._trafficView = Utils.findRequiredViewAsType(source, R.id.trafficView, "field '_trafficView'", TrafficView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        UITrafficWidget target = this.target;
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._trafficView = null;
    }
}
