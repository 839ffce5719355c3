/*
 * Butter Knife binder for UIMapDistanceToFinishWidget. It fills the widget's _value, _title and
 * _description fields from views found by id, and unbind nulls them again. The widget reference is
 * dropped on the first unbind, and that is what makes a second call fail.
 */
package com.renrovel.offline.views.UITravelWidgets.Map;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class UIMapDistanceToFinishWidget_ViewBinding implements Unbinder
{
    private UIMapDistanceToFinishWidget widget;

    @UiThread
    public UIMapDistanceToFinishWidget_ViewBinding(UIMapDistanceToFinishWidget widget)
    {
        // Uses the widget as its own root, so lookups stay inside the widget's view tree.
        this(widget, widget);
    }

    @UiThread
    public UIMapDistanceToFinishWidget_ViewBinding(UIMapDistanceToFinishWidget widget, View view)
    {
        this.widget = widget;
        // A missing id, or a view that is not a TextView, makes findRequiredViewAsType throw
        // IllegalStateException.
        widget._value = Utils.findRequiredViewAsType(view, R.id.value, "field '_value'", TextView.class);
        widget._title = Utils.findRequiredViewAsType(view, R.id.title, "field '_title'", TextView.class);
        widget._description = Utils.findRequiredViewAsType(view, R.id.description, "field '_description'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        UIMapDistanceToFinishWidget target = this.widget;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Clearing widget before the fields turns any later unbind into the exception above.
        this.widget = null;

        target._value = null;
        target._title = null;
        target._description = null;
    }
}
