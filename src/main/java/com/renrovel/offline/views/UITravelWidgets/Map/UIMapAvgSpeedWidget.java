/*
 * Shows the trip's average speed as a number with its unit label under a localized title. setData
 * takes the trip-info module from the navigator and registers a callback for average-speed
 * changes. It then draws once right away, so the widget is filled before the first notification
 * arrives. updateSpeedDisplay is the single drawing path for both that first draw and the
 * callback, and unbindViews stops the callback before the base class releases the views.
 */
package com.renrovel.offline.views.UITravelWidgets.Map;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.AttrRes;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.renrovel.libs.HWCore.jni.Core.HWObserverHelper;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWGeo.jni.Core.UIGeo;
import com.renrovel.libs.HWGeo.jni.Navigation.HWGeoNavigator;
import com.renrovel.libs.HWGo.Offline.jni.TripInfoGeoNavigationModule;
import com.renrovel.offline.views.UIWidget;
import com.renrovel.online.R;

public class UIMapAvgSpeedWidget extends UIWidget<HWGeoNavigator>
{
    @BindView(R.id.value)
    TextView _value;
    @BindView(R.id.title)
    TextView _title;
    @BindView(R.id.description)
    TextView _description;

    /**
     * Assigned in setData and read on every redraw. It stays null until setData runs, so
     * updateSpeedDisplay must not be reached before then.
     */
    TripInfoGeoNavigationModule tripInfo;

    /**
     * These three constructors only delegate to UIWidget. The one-argument form is for creating
     * the widget in code, and the AttributeSet forms are for layout inflation.
     */
    public UIMapAvgSpeedWidget(@NonNull Context context)
    {
        super(context);
    }

    public UIMapAvgSpeedWidget(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public UIMapAvgSpeedWidget(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setData(HWGeoNavigator data)
    {
        super.setData(data);

        // The cast requires the navigator to hold a TripInfoGeoNavigationModule under this key.
        // Any other type throws ClassCastException here.
        this.tripInfo = (TripInfoGeoNavigationModule) data.getModule("TripInfoGeoNavigationModuleKey");

        // Following updates
        HWObserverHelper.getInstance().addObserver(this, TripInfoGeoNavigationModule.ObservingKeyAvgSpeed, this.tripInfo, () -> updateSpeedDisplay());

        // First seed
        this.updateSpeedDisplay();

        // Title
        String locTitle = HWResources.getString("map_widget_average_speed");
        this._title.setText(locTitle);
    }

    // Update speed
    private void updateSpeedDisplay()
    {
        double avgSpeed = this.tripInfo.getAvgSpeed();
        // Value and units are built from the same speed and the current distance system, so the
        // number and its label match. The units string goes to _description.
        String value = UIGeo.getValueForSpeed(avgSpeed, UIGeo.getCurrentDistanceSystem());
        String units = UIGeo.getUnitsForSpeed(avgSpeed, UIGeo.getCurrentDistanceSystem());

        this._description.setText(units);
        this._value.setText(value);
    }

    @Override
    public void unbindViews()
    {
        // Removing the observer before super.unbindViews keeps a late callback from writing to
        // views that unbinding clears.
        HWObserverHelper.getInstance().removeObserver(this);
        super.unbindViews();
    }

    @Override protected void setupViews()
    {

    }

    @Override protected int get_layoutId()
    {
        return R.layout.widget_travel_map_avgspeed;
    }
}
