/*
 * Binds the title and value views of a UIFinishTravelTimeWidget by id, and releases them in
 * unbind, which throws if the binding was already cleared.
 */
package com.renrovel.offline.views.UIFinishWidgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class UIFinishTravelTimeWidget_ViewBinding implements Unbinder
{
    private UIFinishTravelTimeWidget target;

    @UiThread
    public UIFinishTravelTimeWidget_ViewBinding(UIFinishTravelTimeWidget target)
    {
        // The widget itself is the view tree searched for the ids.
        this(target, target);
    }

    @UiThread
    public UIFinishTravelTimeWidget_ViewBinding(UIFinishTravelTimeWidget target, View source)
    {
        this.target = target;

        // A missing id or a view that is not a TextView stops binding with an error that names the
        // field.
        target._title = Utils.findRequiredViewAsType(source, R.id.title, "field '_title'", TextView.class);
        target._value = Utils.findRequiredViewAsType(source, R.id.value, "field '_value'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        UIFinishTravelTimeWidget target = this.target;
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any repeated unbind fail fast.
        this.target = null;

        target._title = null;
        target._value = null;
    }
}
