/*
 * Looks up the speed widget's four child views by id, each required to exist with the expected
 * type, and nulls them on unbind. The stored target is cleared first, so only the first unbind
 * reaches the fields and a second one throws.
 */
package com.renrovel.offline.views.UITravelWidgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.R;
import com.renrovel.offline.views.CustomViews.RouteSpeedProgressImage;
import com.renrovel.offline.views.UIWidgetContainer;

public class UISpeedWidget_ViewBinding implements Unbinder
{
    private UISpeedWidget target;

    @UiThread
    public UISpeedWidget_ViewBinding(UISpeedWidget target)
    {
        // The widget itself is the view tree that gets searched.
        this(target, target);
    }

    @UiThread
    public UISpeedWidget_ViewBinding(UISpeedWidget target, View source)
    {
        this.target = target;

        // R here is com.facebook.R, so only the title id resolves against it. The other ids name
        // com.renrovel.online.R in full.
        target._title                   = Utils.findRequiredViewAsType(source, R.id.title, "field '_title'", TextView.class);
        // Each lookup fails if its id is absent or the view has another type, so the layout and
        // the field types must match.
        target._value                   = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.value, "field '_value'", TextView.class);
        target._arc                     = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.arc, "field '_arc'", RouteSpeedProgressImage.class);
        target._speedLimitContainer     = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.speed_limits_widget_container, "field '_speedLimitContainer'", UIWidgetContainer.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        UISpeedWidget target = this.target;
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._title                 = null;
        target._value                 = null;
        target._arc                   = null;
        // Because the container is nulled here as well, the widget's own unbindViews checks it for
        // null before releasing it.
        target._speedLimitContainer   = null;
    }
}
