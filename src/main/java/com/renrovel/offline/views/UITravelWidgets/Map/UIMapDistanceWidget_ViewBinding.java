/*
 * Butter Knife binder for UIMapDistanceWidget. It resolves the three TextViews by id into the
 * widget's fields, and unbind resets those fields to null. Because the widget reference is dropped
 * on the first unbind, unbinding can happen only once.
 */
package com.renrovel.offline.views.UITravelWidgets.Map;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class UIMapDistanceWidget_ViewBinding implements Unbinder
{
    private UIMapDistanceWidget widget;

    @UiThread
    public UIMapDistanceWidget_ViewBinding(UIMapDistanceWidget widget)
    {
        // Searches for the ids in the widget's own view tree.
        this(widget, widget);
    }

    @UiThread
    public UIMapDistanceWidget_ViewBinding(UIMapDistanceWidget widget, View view)
    {
        this.widget = widget;
        // Throws IllegalStateException if an id is absent or its view is not a TextView.
        widget._value = Utils.findRequiredViewAsType(view, R.id.value, "field '_value'", TextView.class);
        widget._title = Utils.findRequiredViewAsType(view, R.id.title, "field '_title'", TextView.class);
        widget._description = Utils.findRequiredViewAsType(view, R.id.description, "field '_description'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        UIMapDistanceWidget target = this.widget;
        // Reached on a repeated unbind, since the first call nulled widget.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.widget = null;

        target._value = null;
        target._title = null;
        target._description = null;
    }
}
