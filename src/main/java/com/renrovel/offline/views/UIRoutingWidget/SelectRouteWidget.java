/*
 * One page of the route selector: it shows a route's distance, duration and arrival time, plus
 * fuel cost and traffic for paid users or premium placeholders otherwise. The constructor that
 * takes a data context stores it and isPaid, then binds the route. An observer on the route's
 * traffic-index record reruns the fuel and traffic part when that value changes, while the summary
 * is written once. The other constructors leave dataContext null, so they bind no route.
 */
package com.renrovel.offline.views.UIRoutingWidget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.renrovel.libs.HWCloud.Models.jni.CloudRoute;
import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWObserverHelper;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWCore.jni.Property.HWPropertyRecord;
import com.renrovel.libs.HWGo.Models.jni.Route;
import com.renrovel.libs.HWGo.UIModels.jni.UIRoute;
import com.renrovel.offline.resources.ViewUtils;
import com.renrovel.offline.views.CustomViews.PremiumView;
import com.renrovel.offline.views.UIWidget;
import com.renrovel.online.R;

public class SelectRouteWidget extends UIWidget
{
    @BindView(R.id.eta)     	    TextView _eta;
    @BindView(R.id.etaTitle)        TextView _etaTitle;
    @BindView(R.id.distance)        TextView _distance;
    @BindView(R.id.time)            TextView _time;
    @BindView(R.id.fuelCostTitle)   TextView _fuelCostTitle;
    @BindView(R.id.fuelCostText)    TextView _fuelCostText;
    @BindView(R.id.trafficTitle)    TextView _trafficTitle;
    @BindView(R.id.trafficText)     TextView _trafficText;
    @BindView(R.id.premiumViewTraffic) PremiumView _premiumViewTraffic;
    @BindView(R.id.premiumViewFuel) PremiumView _premiumViewFuel;

    private HWDataContext dataContext;
    private boolean isPaid;

    /**
     * Key under which the data context holds the Route for this page.
     */
    public static final String ROUTE_KEY = "routeKey";

    public SelectRouteWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public SelectRouteWidget(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SelectRouteWidget(@NonNull Context context)
    {
        super(context);
    }

    public SelectRouteWidget(@NonNull Context context, HWDataContext dataContext, boolean isPaid)
    {
        super(context);

        // dataContext and isPaid are assigned before bindRoute, which reads both.
        this.dataContext = dataContext;
        this.isPaid = isPaid;
        bindRoute();
    }

    @Override
    protected void setupViews()
    {

    }

    @Override
    protected int get_layoutId()
    {
        return R.layout.widget_select_route;
    }

    private void bindRoute()
    {
        // With no context or no route under ROUTE_KEY, nothing is shown and no observer is added.
        if(dataContext != null && dataContext.get(ROUTE_KEY) != null)
        {
            Route route = (Route)dataContext.get(ROUTE_KEY);
            
            HWPropertyRecord routeRecord = route.getPropertyArray().getRecordForType(CloudRoute.RoutePropTypeTrafficIndex);
            // The lambda captures route, so each change notification redraws fuel and traffic for
            // that same route, using isPaid as it is at that moment.
            HWObserverHelper.getInstance().addObserver(this, HWPropertyRecord.ObservingKeySourceValue, routeRecord, () -> showFuelAndTraffic(route));
            
            showRouteSummary(route);
            showFuelAndTraffic(route);
        }
    }
    
    private void showRouteSummary(Route route)
    {
        String distance = UIRoute.getDistanceDescription(route);
        String duration = UIRoute.getDurationDescription(route);
        String eta = UIRoute.getEta(route);

        _distance.setText(distance);
        _time.setText(duration);
        _eta.setText(eta);

        _etaTitle.setText(HWResources.getString("route_widget_eta"));    
    }
    
    private void showFuelAndTraffic(Route route)
    {
        // The header is the fuel label followed by a space, the approximately-equal sign and a
        // space, for example "<label> ≈ ".
        String fuelHeader = String.format("%s \u2248 ", HWResources.getString("route_selector_fuel_short_label"));
        _fuelCostTitle.setText(fuelHeader);
        // The leading comma and the colon make the traffic header read as a continuation of the
        // fuel text.
        String trafficHeader = String.format(", %s: ", HWResources.getString("route_selector_traffic_short_label"));
        _trafficTitle.setText(trafficHeader);

        // Each value keeps "--" unless the paid branch replaces it.
        String fuelCost = "--";
        String traffic = "--";
        int trafficColor = 0;
        if(isPaid)
        {
            showLiveTraffic();

            fuelCost = UIRoute.getFuelCost(route);
            String trafficData = route.getPropertyArray().getStringForType(CloudRoute.RoutePropTypeTrafficData);
            // Without traffic data the description stays "--", but the colour is still taken from
            // the route.
            if(trafficData != null && !trafficData.isEmpty())
            {
                traffic = UIRoute.getTrafficDescription(route);
            }
            trafficColor = UIRoute.getTrafficColor(route);
        }
        else
        {
            showPremiumViews();

            // Free users get the traffic text in a fixed gray, while its text stays "--" and is
            // hidden behind the premium view.
            trafficColor = ViewUtils.getCompatColor(getContext(), R.color.colorGraySelectRouteWidget);
        }

        _fuelCostText.setText(fuelCost);
        _trafficText.setText(traffic);
        _trafficText.setTextColor(trafficColor);
    }

    /**
     * Hides the real values and shows both premium views; showLiveTraffic sets all four views the
     * opposite way, so either call leaves them in a consistent state.
     */
    private void showPremiumViews()
    {
        _trafficText.setVisibility(View.GONE);
        _premiumViewTraffic.setVisibility(View.VISIBLE);
        _fuelCostText.setVisibility(View.GONE);
        _premiumViewFuel.setVisibility(View.VISIBLE);
    }

    private void showLiveTraffic()
    {
        _trafficText.setVisibility(View.VISIBLE);
        _premiumViewTraffic.setVisibility(View.GONE);
        _fuelCostText.setVisibility(View.VISIBLE);
        _premiumViewFuel.setVisibility(View.GONE);
    }
}
