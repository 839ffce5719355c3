/*
 * Binds the pager, the dot container and the indicator layout of a RoutesSelectorWidget by id.
 * unbind sets those three fields back to null, and it throws IllegalStateException if it runs a
 * second time on the same binding.
 */
package com.renrovel.offline.views.UIRoutingWidget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class RoutesSelectorWidget_ViewBinding implements Unbinder
{
    private RoutesSelectorWidget target;

    @UiThread
    public RoutesSelectorWidget_ViewBinding(RoutesSelectorWidget target)
    {
        // The widget is searched for its own child views.
        this(target, target);
    }

    @UiThread
    public RoutesSelectorWidget_ViewBinding(RoutesSelectorWidget target, View source)
    {
        this.target = target;

        // Each lookup fails with an error naming the field if the id is absent or the view has a
        // different type.
        target._viewPager = Utils.findRequiredViewAsType(source, R.id.pager_introduction, "field '_viewPager'", ViewPager.class);
        target._pagerIndicator = Utils.findRequiredViewAsType(source, R.id.viewPagerCountDots, "field '_pagerIndicator'", LinearLayout.class);
        target._dotsLayout = Utils.findRequiredViewAsType(source, R.id.viewPagerIndicator, "field '_dotsLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        RoutesSelectorWidget target = this.target;
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw.
        this.target = null;

        target._viewPager = null;
        target._pagerIndicator = null;
        target._dotsLayout = null;
    }
}
