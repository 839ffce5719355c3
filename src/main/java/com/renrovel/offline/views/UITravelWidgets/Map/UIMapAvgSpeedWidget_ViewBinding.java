/*
 * Butter Knife binder for UIMapAvgSpeedWidget. The constructor looks up the value, title and
 * description TextViews by id and writes them into the widget's package-private fields, and unbind
 * sets them back to null. The binder keeps the widget only until unbind, so unbinding is a
 * one-time step.
 */
package com.renrovel.offline.views.UITravelWidgets.Map;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class UIMapAvgSpeedWidget_ViewBinding implements Unbinder
{
    private UIMapAvgSpeedWidget widget;

    @UiThread
    public UIMapAvgSpeedWidget_ViewBinding(UIMapAvgSpeedWidget widget)
    {
        // Passes the widget as the root view, so the ids are searched within the widget's own view
        // tree.
        this(widget, widget);
    }

    @UiThread
    public UIMapAvgSpeedWidget_ViewBinding(UIMapAvgSpeedWidget widget, View view)
    {
        this.widget = widget;

        // findRequiredViewAsType throws IllegalStateException when an id is missing or its view is
        // not a TextView, so a bad layout fails at bind time.
        widget._value = Utils.findRequiredViewAsType(view, R.id.value, "field '_value'", TextView.class);
        widget._title = Utils.findRequiredViewAsType(view, R.id.title, "field '_title'", TextView.class);
        widget._description = Utils.findRequiredViewAsType(view, R.id.description, "field '_description'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        UIMapAvgSpeedWidget target = this.widget;
        // A second unbind finds widget already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.widget = null;

        target._value = null;
        target._title = null;
        target._description = null;
    }
}
