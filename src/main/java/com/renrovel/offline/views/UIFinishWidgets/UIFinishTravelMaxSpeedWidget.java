/*
 * Fills a trip-summary card from a StatReport. The maximum speed is shown as a converted number
 * with a unit label, and also as a fraction of a fixed-size arc. The text colours follow the light
 * or dark state. The four views are bound by id from the layout resource, and both setData and
 * setIsLightState write to them, so they must be bound before either call.
 */
package com.renrovel.offline.views.UIFinishWidgets;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.renrovel.libs.HWCloud.Models.jni.CloudStatReport;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWGeo.jni.Core.UIGeo;
import com.renrovel.libs.HWGo.Models.jni.StatReport;
import com.renrovel.offline.views.CustomViews.RouteSpeedProgressImage;
import com.renrovel.offline.views.UIDarkAndLightWidget;
import com.renrovel.online.R;

/**
 * Trip summary widget that shows the maximum speed
 *
 */
public class UIFinishTravelMaxSpeedWidget extends UIDarkAndLightWidget
{
    @BindView(R.id.description)
    TextView _description;

    @BindView(R.id.value)
    TextView _value;

    @BindView(R.id.title)
    TextView _title;

    @BindView(R.id.arc)
    RouteSpeedProgressImage _arc;

    public UIFinishTravelMaxSpeedWidget(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

    }

    public UIFinishTravelMaxSpeedWidget(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);

    }

    public UIFinishTravelMaxSpeedWidget(@NonNull Context context)
    {
        super(context);
    }

    @Override
    protected void setupViews()
    {

    }

    @Override
    protected int get_layoutId() {
        return R.layout.uiwidget_finish_travel_speed;
    }

    @Override
    public void setData(Object data)
    {
        super.setData(data);

        // The cast means data must be a StatReport; any other type throws ClassCastException.
        double maxSpeed = ((StatReport)data).getPropertyArray().getDoubleForType(CloudStatReport.StatReportPropTypeMaxSpeed);
        // Title and value come from two UIGeo calls that use the same current distance system, so
        // the unit label and the number always agree.
        _title.setText(UIGeo.getUnitsForSpeed(maxSpeed, UIGeo.getCurrentDistanceSystem()));
        _value.setText(UIGeo.getValueForSpeed(maxSpeed, UIGeo.getCurrentDistanceSystem()));

        // speed at which the arc is full
        double speedPoint = 180d;
        // The ratio is capped at 1 so the arc never overfills: a maximum of 90 gives 90/180 = 0.5,
        // while 200 gives about 1.11, which is clamped to 1.
        double maxSpeedfactor = (maxSpeed / speedPoint) > 1 ? 1 : (maxSpeed / speedPoint);
        _description.setText(HWResources.getString("max_speed_header_mini_label"));
        _arc.setProgressAndUpdate(maxSpeedfactor, R.color.colorDeepCoral);
    }

    @Override
    public void setIsLightState(boolean isLightState)
    {
        lightState = isLightState;

        // In light state the text gets darkColor, and in any other state it gets lightColor;
        // lightState is stored first, so the field matches the colours now shown.
        if(!isLightState)
        {
            _description.setTextColor(lightColor);
            _value.setTextColor(lightColor);
            _title.setTextColor(lightColor);
        }
        else
        {
            _description.setTextColor(darkColor);
            _value.setTextColor(darkColor);
            _title.setTextColor(darkColor);
        }
    }
}
