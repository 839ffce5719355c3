/*
 * Shows the distance travelled so far as a number with its unit under a localized title. setData
 * saves the trip-info module and observes the travelled-distance key. It then seeds the display
 * once, and updateDistanceDisplay redraws on each later change. unbindViews stops observing before
 * the base class unbinds the views.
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

public class UIMapDistanceWidget extends UIWidget<HWGeoNavigator>
{
    @BindView(R.id.value)
    TextView _value;

    @BindView(R.id.title)
    TextView _title;

    @BindView(R.id.description)
    TextView _description;

    /**
     * Read by each redraw without a null check, so setData must run before any redraw.
     */
    TripInfoGeoNavigationModule tripInfo;

    /**
     * Plain pass-through constructors to UIWidget; tripInfo stays null until setData.
     */
    public UIMapDistanceWidget(@NonNull Context context)
    {
        super(context);
    }

    public UIMapDistanceWidget(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public UIMapDistanceWidget(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * The module has to be saved first, because the observer callback and the seed both read
     * tripInfo.
     */
    @Override
    public void setData(HWGeoNavigator data)
    {
        super.setData(data);

        // Save trip info
        this.tripInfo = (TripInfoGeoNavigationModule) data.getModule("TripInfoGeoNavigationModuleKey");

        // Following updates
        HWObserverHelper.getInstance().addObserver(this, TripInfoGeoNavigationModule.ObservingKeyTraveledDistance, this.tripInfo, () -> updateDistanceDisplay());

        // First seed
        this.updateDistanceDisplay();

        // Title
        String locTitle = HWResources.getString("map_widget_distance");
        this._title.setText(locTitle);
    }

    // Show new value
    private void updateDistanceDisplay()
    {
        // Number and unit are derived from this same value and the current distance system. The
        // number fills _value and the unit fills _description.
        double distance = this.tripInfo.getTraveledDistance();

        String valueString = UIGeo.getValueForDistance(distance, UIGeo.getCurrentDistanceSystem());
        String unitsString = UIGeo.getUnitsForDistance(distance, UIGeo.getCurrentDistanceSystem());

        this._description.setText(unitsString);
        this._value.setText(valueString);
    }

    @Override
    public void unbindViews()
    {
        // Removing the observer before super.unbindViews keeps callbacks from reaching released
        // views.
        HWObserverHelper.getInstance().removeObserver(this);
        super.unbindViews();
    }

    @Override protected void setupViews() { }
    @Override protected int get_layoutId() { return R.layout.widget_travel_map_distance; }
}
