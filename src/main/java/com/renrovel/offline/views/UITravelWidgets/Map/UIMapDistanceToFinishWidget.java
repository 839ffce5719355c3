/*
 * Shows the distance left to the finish as a number with a unit label under a localized title.
 * setData stores the trip-info module and observes its distance-to-finish key. It then draws once,
 * so the value appears before any change is reported. updateDistanceToFinishDisplay serves both
 * that first draw and later callbacks. unbindViews removes the observer and only then lets the
 * base class unbind the views.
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

public class UIMapDistanceToFinishWidget extends UIWidget<HWGeoNavigator>
{
    @BindView(R.id.value)
    TextView _value;

    @BindView(R.id.title)
    TextView _title;

    @BindView(R.id.description)
    TextView _description;

    /**
     * Null until setData runs. Every redraw reads it without a check.
     */
    TripInfoGeoNavigationModule tripInfo;

    /**
     * These constructors only pass their arguments through to UIWidget; none of them sets any
     * state of their own.
     */
    public UIMapDistanceToFinishWidget(@NonNull Context context)
    {
        super(context);
    }

    public UIMapDistanceToFinishWidget(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public UIMapDistanceToFinishWidget(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * The module is stored before the observer is added and before the first draw, because both of
     * those read tripInfo.
     */
    @Override
    public void setData(HWGeoNavigator data)
    {
        super.setData(data);

        // Save Trip info
        this.tripInfo = (TripInfoGeoNavigationModule) data.getModule("TripInfoGeoNavigationModuleKey");

        // Following updates
        HWObserverHelper.getInstance().addObserver(this, TripInfoGeoNavigationModule.ObservingKeyDistanceToFinish, this.tripInfo, () -> updateDistanceToFinishDisplay());

        // First seed
        this.updateDistanceToFinishDisplay();

        // Title
        String locTitle = HWResources.getString("map_widget_distance_to_finish");
        this._title.setText(locTitle);
    }

    // Show new value
    private void updateDistanceToFinishDisplay()
    {
        // Value and unit strings both come from this one reading and the current distance system.
        // The unit goes to _description and the number to _value.
        double distance = this.tripInfo.getDistanceToFinish();

        String valueString = UIGeo.getValueForDistance(distance, UIGeo.getCurrentDistanceSystem());
        String unitsString = UIGeo.getUnitsForDistance(distance, UIGeo.getCurrentDistanceSystem());

        this._description.setText(unitsString);
        this._value.setText(valueString);
    }

    @Override
    public void unbindViews()
    {
        // Runs first, so no callback can redraw into views that super.unbindViews is about to
        // release.
        HWObserverHelper.getInstance().removeObserver(this);
        super.unbindViews();
    }

    @Override protected void setupViews() { }

    @Override protected int get_layoutId() { return R.layout.widget_travel_map_distance_to_finish; }
}
