/*
 * Connects a UIFinishTravelMaxSpeedWidget to the views in its layout and later releases them. The
 * constructor looks up the title, description, value and arc views by id in the source view and
 * writes them into the widget's fields. unbind clears those fields again and may be called only
 * once per binding.
 */
package com.renrovel.offline.views.UIFinishWidgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;
import com.renrovel.offline.views.CustomViews.RouteSpeedProgressImage;

public class UIFinishTravelMaxSpeedWidget_ViewBinding implements Unbinder
{
    private UIFinishTravelMaxSpeedWidget target;

    @UiThread
    public UIFinishTravelMaxSpeedWidget_ViewBinding(UIFinishTravelMaxSpeedWidget target)
    {
        // The widget serves as its own source, so the ids are looked up among its own children.
        this(target, target);
    }

    @UiThread
    public UIFinishTravelMaxSpeedWidget_ViewBinding(UIFinishTravelMaxSpeedWidget target, View source)
    {
        this.target = target;

        // A required view that is missing or of the wrong type fails here, and the quoted field
        // name appears in that error.
        target._title = Utils.findRequiredViewAsType(source, R.id.title, "field '_title'", TextView.class);
        target._description = Utils.findRequiredViewAsType(source, R.id.description, "field '_description'", TextView.class);
        target._value = Utils.findRequiredViewAsType(source, R.id.value, "field '_value'", TextView.class);
        target._arc = Utils.findRequiredViewAsType(source, R.id.arc, "field '_arc'", RouteSpeedProgressImage.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        UIFinishTravelMaxSpeedWidget target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of running again.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._title = null;
        target._description = null;
        target._value = null;
        target._arc = null;
    }
}
