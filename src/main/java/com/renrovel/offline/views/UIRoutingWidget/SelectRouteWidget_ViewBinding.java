/*
 * Binds the ten text and premium views of a SelectRouteWidget by id, and clears them in unbind.
 * The constructor writes each view into the matching widget field. unbind may run once per
 * binding, and afterwards the widget holds no references to these views.
 */
package com.renrovel.offline.views.UIRoutingWidget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;
import com.renrovel.offline.views.CustomViews.PremiumView;

public class SelectRouteWidget_ViewBinding implements Unbinder
{
    private SelectRouteWidget target;

    @UiThread
    public SelectRouteWidget_ViewBinding(SelectRouteWidget target)
    {
        // The widget itself is the root in which the ids are looked up.
        this(target, target);
    }

    @UiThread
    public SelectRouteWidget_ViewBinding(SelectRouteWidget target, View source)
    {
        this.target = target;

        // Every view is required: a missing id or a view of another type stops binding with an
        // error that names the field in quotes, so the layout must keep all ten ids with these
        // types.
        target._time = Utils.findRequiredViewAsType(source, R.id.time, "field '_time'", TextView.class);
        target._distance = Utils.findRequiredViewAsType(source, R.id.distance, "field '_distance'", TextView.class);
        target._eta = Utils.findRequiredViewAsType(source, R.id.eta, "field '_eta'", TextView.class);
        target._etaTitle = Utils.findRequiredViewAsType(source, R.id.etaTitle, "field '_etaTitle'", TextView.class);
        target._fuelCostTitle = Utils.findRequiredViewAsType(source, R.id.fuelCostTitle, "field '_fuelCostTitle'", TextView.class);
        target._fuelCostText = Utils.findRequiredViewAsType(source, R.id.fuelCostText, "field '_fuelCostText'", TextView.class);
        target._trafficTitle = Utils.findRequiredViewAsType(source, R.id.trafficTitle, "field '_trafficTitle'", TextView.class);
        target._trafficText = Utils.findRequiredViewAsType(source, R.id.trafficText, "field '_trafficText'", TextView.class);
        // The two premium placeholders must be PremiumView instances, not plain TextViews.
        target._premiumViewTraffic = Utils.findRequiredViewAsType(source, R.id.premiumViewTraffic, "field '_premiumViewTraffic'", PremiumView.class);
        target._premiumViewFuel = Utils.findRequiredViewAsType(source, R.id.premiumViewFuel, "field '_premiumViewFuel'", PremiumView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        SelectRouteWidget target = this.target;
        // target is nulled before the fields, so a repeated unbind throws IllegalStateException
        // instead of running twice.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the widget's view fields are null, so its methods that write to views must
        // not run until it is bound again.
        target._time = null;
        target._distance = null;
        target._eta = null;
        target._etaTitle = null;
        target._fuelCostTitle = null;
        target._fuelCostText = null;
        target._trafficTitle = null;
        target._trafficText = null;
        target._premiumViewTraffic = null;
        target._premiumViewFuel = null;
    }
}
