/*
 * Shows the expected arrival as a time of day, with the date beneath it, under a localized title.
 * setData saves the trip-info module and observes its arrival-time key. It then seeds the display
 * once, and updateEtaDisplay redraws on each change. unbindViews stops observing before the base
 * class unbinds the views.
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
import com.renrovel.libs.HWCore.jni.Core.UIDateTime;
import com.renrovel.libs.HWGeo.jni.Navigation.HWGeoNavigator;
import com.renrovel.libs.HWGo.Offline.jni.TripInfoGeoNavigationModule;
import com.renrovel.offline.views.UIWidget;
import com.renrovel.online.R;

import java.util.Date;

public class UIMapETAWidget extends UIWidget<HWGeoNavigator>
{
    @BindView(R.id.value)
    TextView _value;

    @BindView(R.id.title)
    TextView _title;

    @BindView(R.id.description)
    TextView _description;

    /**
     * Assigned in setData. updateEtaDisplay dereferences it without a check.
     */
    TripInfoGeoNavigationModule tripInfo;

    /**
     * These constructors only delegate to UIWidget; tripInfo is left for setData to assign.
     */
    public UIMapETAWidget(@NonNull Context context)
    {
        super(context);
    }

    public UIMapETAWidget(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public UIMapETAWidget(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * tripInfo is saved first because both the observer callback and the first draw read it.
     */
    @Override
    public void setData(HWGeoNavigator data)
    {
        super.setData(data);

        // Save trip info module
        this.tripInfo = (TripInfoGeoNavigationModule) data.getModule("TripInfoGeoNavigationModuleKey");

        // Following updates
        HWObserverHelper.getInstance().addObserver(this, TripInfoGeoNavigationModule.ObservingKeyETA, this.tripInfo, () -> updateEtaDisplay());

        // First seed
        this.updateEtaDisplay();

        // Title
        String locTitle = HWResources.getString("map_widget_eta");
        this._title.setText(locTitle);
    }

    private void updateEtaDisplay()
    {
        // Both strings come from this one Date. The time, formatted with
        // UIDTFormat_HHmm_12_or_24_hour_format, goes to _value, and the date, formatted with
        // UIDTFormat_ddmmYYYY_smart, goes to _description.
        Date eta = this.tripInfo.getETA();

        String valueString = UIDateTime.formatDate(eta, UIDateTime.UIDTFormat_HHmm_12_or_24_hour_format);
        String desctiptionString = UIDateTime.formatDate(eta, UIDateTime.UIDTFormat_ddmmYYYY_smart);

        this._description.setText(desctiptionString);
        this._value.setText(valueString);
    }

    @Override
    public void unbindViews()
    {
        // The observer is removed before super.unbindViews, so no callback writes to released
        // views.
        HWObserverHelper.getInstance().removeObserver(this);
        super.unbindViews();
    }

    @Override protected void setupViews() { }
    @Override protected int get_layoutId() { return R.layout.widget_travel_map_eta; }
}
