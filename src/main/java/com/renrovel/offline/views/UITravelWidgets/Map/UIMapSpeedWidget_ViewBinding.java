/*
 * Butter Knife binder for UIMapSpeedWidget. It finds five views by id: three TextViews, the
 * UIWidgetContainer and the UISpeedLimitWidget. It writes them into the widget's fields, and
 * unbind nulls all five. The binder holds the widget only until the first unbind.
 */
package com.renrovel.offline.views.UITravelWidgets.Map;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.offline.views.UITravelWidgets.UISpeedLimitWidget;
import com.renrovel.offline.views.UIWidgetContainer;
import com.renrovel.online.R;

public class UIMapSpeedWidget_ViewBinding implements Unbinder
{
    private UIMapSpeedWidget widget;

    @UiThread
    public UIMapSpeedWidget_ViewBinding(UIMapSpeedWidget widget)
    {
        // The widget itself is the root view searched for the ids.
        this(widget, widget);
    }

    @UiThread
    public UIMapSpeedWidget_ViewBinding(UIMapSpeedWidget widget, View view)
    {
        this.widget = widget;

        widget._value = Utils.findRequiredViewAsType(view, R.id.value, "field '_value'", TextView.class);
        widget._title = Utils.findRequiredViewAsType(view, R.id.title, "field '_title'", TextView.class);
        widget._description = Utils.findRequiredViewAsType(view, R.id.description, "field '_description'", TextView.class);
        // Both speed-limit views are looked up in the same tree by their own ids. A missing id, or
        // a view of the wrong type, makes binding throw IllegalStateException.
        widget._speedLimitContainer = Utils.findRequiredViewAsType(view, R.id.speed_limits_widget_container, "field '_speedLimitContainer'", UIWidgetContainer.class);
        widget._speedLimitWidget = Utils.findRequiredViewAsType(view, R.id.speedLimitWidget, "field '_speedLimitWidget'", UISpeedLimitWidget.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        UIMapSpeedWidget target = this.widget;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference first means a second unbind throws instead of clearing the fields
        // again.
        this.widget = null;

        target._value = null;
        target._title = null;
        target._description = null;
        target._speedLimitContainer = null;
        target._speedLimitWidget = null;
    }
}
