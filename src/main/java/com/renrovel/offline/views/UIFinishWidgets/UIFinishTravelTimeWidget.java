/*
 * Trip-summary card that shows how long the trip took. The duration is read from a StatReport,
 * formatted as hours and minutes and shown under a localized title. setData writes the two bound
 * views and setIsLightState recolours them, so binding must happen before either call.
 */
package com.renrovel.offline.views.UIFinishWidgets;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.renrovel.online.R;
import com.renrovel.libs.HWCloud.Models.jni.CloudStatReport;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWCore.jni.Core.UIDateTime;
import com.renrovel.libs.HWGo.Models.jni.StatReport;
import com.renrovel.offline.views.UIDarkAndLightWidget;

import java.util.Date;

/**
 * Trip summary widget that shows the trip duration
 *
 */
public class UIFinishTravelTimeWidget extends UIDarkAndLightWidget
{
    @BindView(R.id.value)
    TextView _value;

    @BindView(R.id.title)
    TextView _title;

    public UIFinishTravelTimeWidget(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public UIFinishTravelTimeWidget(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public UIFinishTravelTimeWidget(@NonNull Context context)
    {
        super(context);
    }

    @Override
    protected void setupViews()
    {

    }

    @Override
    protected int get_layoutId() {
        return R.layout.uiwidget_finish_travel_time;
    }

    @Override
    public void setData(Object data)
    {
        super.setData(data);

        // The duration is stored as a Date value under the duration property; data must be a
        // StatReport or the cast throws.
        Date statReportDuration = ((StatReport)data).getPropertyArray().getDateForType(CloudStatReport.StatReportPropTypeDuration);
        String finishDuration = UIDateTime.formatDuration(statReportDuration,UIDateTime.UIDTFormat_hm_smart);
        // The formatter's placeholder "--" is replaced with "00:00", so the card always shows a
        // clock-style value, for example when no duration is known.
        String timeFormat = finishDuration.equals("--") ? "00:00" : finishDuration;
        _value.setText(timeFormat);
        _title.setText(HWResources.getString("time_header_label"));
    }

    @Override
    public void setIsLightState(boolean isLightState)
    {
        lightState = isLightState;

        // Light state uses darkColor for the text and any other state uses lightColor, the same
        // mapping as the maximum-speed card.
        if(!isLightState)
        {
            _value.setTextColor(lightColor);
            _title.setTextColor(lightColor);
        }
        else
        {
            _value.setTextColor(darkColor);
            _title.setTextColor(darkColor);
        }
    }
}
