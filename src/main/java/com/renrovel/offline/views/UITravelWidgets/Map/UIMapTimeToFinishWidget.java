/*
 * Shows the time left to the finish as a formatted duration under a localized title. setData saves
 * the trip-info module and observes its finish-time key. It then seeds the display once, and
 * updateTimeToFinishDisplay handles every later change. unbindViews removes the observer before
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
import com.renrovel.libs.HWCore.jni.Core.UIDateTime;
import com.renrovel.libs.HWGeo.jni.Navigation.HWGeoNavigator;
import com.renrovel.libs.HWGo.Offline.jni.TripInfoGeoNavigationModule;
import com.renrovel.offline.views.UIWidget;
import com.renrovel.online.R;

public class UIMapTimeToFinishWidget extends UIWidget<HWGeoNavigator>
{
    @BindView(R.id.value)
    TextView _value;

    @BindView(R.id.title)
    TextView _title;

    @BindView(R.id.description)
    TextView _description;

    /**
     * Read by each redraw without a null check, so setData must run first.
     */
    TripInfoGeoNavigationModule tripInfo;

    /**
     * Constructors only delegate to UIWidget; tripInfo is assigned in setData.
     */
    public UIMapTimeToFinishWidget(@NonNull Context context)
    {
        super(context);
    }

    public UIMapTimeToFinishWidget(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public UIMapTimeToFinishWidget(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * The module must be saved before the observer and the first draw, since both read tripInfo.
     */
    @Override
    public void setData(HWGeoNavigator data)
    {
        super.setData(data);

        // Save trip info module
        this.tripInfo = (TripInfoGeoNavigationModule) data.getModule("TripInfoGeoNavigationModuleKey");

        // Following updates
        HWObserverHelper.getInstance()
                .addObserver(this, TripInfoGeoNavigationModule.ObservingKeyToFinishTime, this.tripInfo, () -> updateTimeToFinishDisplay());

        // First seed
        this.updateTimeToFinishDisplay();

        // Title
        String locTitle = HWResources.getString("map_widget_time_to_finish");
        this._title.setText(locTitle);
    }

    private void updateTimeToFinishDisplay()
    {
        // The duration is formatted with UIDTFormat_hm_smart, and the resulting string fills
        // _value on its own.
        String valueString = UIDateTime.formatDuration(this.tripInfo.getTimeToFinish(), UIDateTime.UIDTFormat_hm_smart);

        // Set to an empty string on every redraw, so this widget shows no separate unit line.
        this._description.setText("");
        this._value.setText(valueString);
    }

    @Override
    public void unbindViews()
    {
        // Stops callbacks before super.unbindViews releases the views.
        HWObserverHelper.getInstance().removeObserver(this);
        super.unbindViews();
    }

    @Override protected void setupViews()
    {

    }

    @Override protected int get_layoutId()
    {
        return R.layout.widget_travel_map_time_to_finish;
    }
}
