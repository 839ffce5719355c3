/*
 * Butter Knife binder for UIMapETAWidget. The constructor fills the value, title and description
 * TextViews from ids in the widget's tree, and unbind clears them. Once the first unbind has
 * cleared the widget reference, the binder cannot be unbound again.
 */
package com.renrovel.offline.views.UITravelWidgets.Map;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class UIMapETAWidget_ViewBinding implements Unbinder
{
    private UIMapETAWidget widget;

    @UiThread
    public UIMapETAWidget_ViewBinding(UIMapETAWidget widget)
    {
        // Passes the widget itself as the view to search.
        this(widget, widget);
    }

    @UiThread
    public UIMapETAWidget_ViewBinding(UIMapETAWidget widget, View view)
    {
        this.widget = widget;
        // findRequiredViewAsType throws IllegalStateException for a missing id or a non-TextView
        // view.
        widget._value = Utils.findRequiredViewAsType(view, R.id.value, "field '_value'", TextView.class);
        widget._title = Utils.findRequiredViewAsType(view, R.id.title, "field '_title'", TextView.class);
        widget._description = Utils.findRequiredViewAsType(view, R.id.description, "field '_description'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        UIMapETAWidget target = this.widget;
        // A repeated unbind throws here because widget was already set to null.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.widget = null;

        target._value = null;
        target._title = null;
        target._description = null;
    }
}
