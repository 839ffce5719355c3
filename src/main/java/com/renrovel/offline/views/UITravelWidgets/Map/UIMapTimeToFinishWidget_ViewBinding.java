/*
 * Butter Knife binder for UIMapTimeToFinishWidget. It assigns the value, title and description
 * TextViews found by id to the widget's fields, and unbind clears them. The widget reference is
 * dropped on the first unbind, which makes the binder single-use.
 */
package com.renrovel.offline.views.UITravelWidgets.Map;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class UIMapTimeToFinishWidget_ViewBinding implements Unbinder
{
    private UIMapTimeToFinishWidget widget;

    @UiThread
    public UIMapTimeToFinishWidget_ViewBinding(UIMapTimeToFinishWidget widget)
    {
        // Uses the widget as the root of the id search.
        this(widget, widget);
    }

    @UiThread
    public UIMapTimeToFinishWidget_ViewBinding(UIMapTimeToFinishWidget widget, View view)
    {
        this.widget = widget;
        // A missing id, or a view that is not a TextView, throws IllegalStateException here.
        widget._value = Utils.findRequiredViewAsType(view, R.id.value, "field '_value'", TextView.class);
        widget._title = Utils.findRequiredViewAsType(view, R.id.title, "field '_title'", TextView.class);
        widget._description = Utils.findRequiredViewAsType(view, R.id.description, "field '_description'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        UIMapTimeToFinishWidget target = this.widget;
        // Fires on a second unbind, because widget was nulled by the first.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.widget = null;

        target._value = null;
        target._title = null;
        target._description = null;
    }
}
