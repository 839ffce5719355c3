/*
 * Binds the street label field to the widget's child view by id and clears it on unbind. The
 * target is dropped first, so a repeated unbind throws instead of clearing twice.
 */
package com.renrovel.offline.views.UITravelWidgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class UIStreetWidget_ViewBinding implements Unbinder
{
    private UIStreetWidget target;

    @UiThread
    public UIStreetWidget_ViewBinding(UIStreetWidget target)
    {
        this(target, target);
    }

    @UiThread
    public UIStreetWidget_ViewBinding(UIStreetWidget target, View source)
    {
        this.target = target;

        // The lookup fails if street_label is missing from the layout or is not a TextView.
        target._streetLabel = Utils.findRequiredViewAsType(source, R.id.street_label, "field '_streetLabel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        UIStreetWidget target = this.target;
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._streetLabel = null;
    }
}
