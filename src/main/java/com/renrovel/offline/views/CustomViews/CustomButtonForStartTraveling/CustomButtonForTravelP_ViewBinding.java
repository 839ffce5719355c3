/*
 * Fills a travel button's title text, icon text and image by looking them up by id in a source
 * view, and clears those three fields on unbind. unbind throws if the binding was already cleared.
 */
package com.renrovel.offline.views.CustomViews.CustomButtonForStartTraveling;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds the title, icon and image of a travel button (every subclass) from the layout it inflated.
 */
public class CustomButtonForTravelP_ViewBinding implements Unbinder
{
    private CustomButtonForTravelP target;

    @UiThread
    public CustomButtonForTravelP_ViewBinding(CustomButtonForTravelP target)
    {
        // With one argument the button itself is the source, so the lookups search the button's
        // own child views.
        this(target, target);
    }

    @UiThread
    public CustomButtonForTravelP_ViewBinding(CustomButtonForTravelP target, View source)
    {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not of the given type; note that
        // the icon is bound as a TextView, not an image.
        target._title = Utils.findRequiredViewAsType(source, com.facebook.R.id.title, "field '_title'", TextView.class);
        target._icon = Utils.findRequiredViewAsType(source, com.facebook.R.id.icon, "field '_icon'", TextView.class);
        target._image = Utils.findRequiredViewAsType(source, com.facebook.R.id.image, "field '_image'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        CustomButtonForTravelP target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._title = null;
        target._icon = null;
        target._image = null;
    }
}
