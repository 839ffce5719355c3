/*
 * Shows the average speed from a StatReport. setData reads the value from the report's property
 * array and formats units and number separately for the current distance system. It also fills an
 * arc in proportion to the speed's share of 180. setIsLightState switches the three texts between
 * the inherited light and dark colors; the arc keeps the fixed color it was given.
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

public class UIFinishTravelAvgSpeedWidget extends UIDarkAndLightWidget {

	// Title
	@BindView(com.facebook.R.id.title)
	TextView _title;

	// Description
	@BindView(R.id.description)
	TextView _description;

	// Value
	@BindView(R.id.value)
	TextView _value;

  // Arc
	@BindView(R.id.arc)
	RouteSpeedProgressImage _arc;

	public UIFinishTravelAvgSpeedWidget(@NonNull Context context) {
		super(context);
	}

	public UIFinishTravelAvgSpeedWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public UIFinishTravelAvgSpeedWidget(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}


	@Override
	protected void setupViews() {
	}

	@Override
	public void setData(Object rawData) {

		// The parent's setData runs first. The cast below assumes rawData is a StatReport, and any
		// other non-null type throws ClassCastException.
		super.setData(rawData);

    StatReport statReport = (StatReport)rawData;
    double avgSpeedDouble = statReport.getPropertyArray().getDoubleForType(CloudStatReport.StatReportPropTypeAvgSpeed);

		// Set average speed units
		String avSpeedValue = UIGeo.getUnitsForSpeed(avgSpeedDouble, UIGeo.getCurrentDistanceSystem());
		// The title view carries the speed units rather than a heading; the heading text goes into
		// the description further down.
		_title.setText(avSpeedValue);

		// Set speed value
		avSpeedValue = UIGeo.getValueForSpeed(avgSpeedDouble, UIGeo.getCurrentDistanceSystem());
		_value.setText(avSpeedValue);

		// progress
		double progress = avgSpeedDouble / 180;
		// Only the upper end is capped. 90 gives 0.5, while 200 gives about 1.11 and is cut to 1,
		// so the arc never overfills.
		progress = progress > 1 ? 1 : progress;

    _description.setText(HWResources.getString("average_speed_header_mini_label"));

		// The arc color is fixed here and is not touched by setIsLightState.
		_arc.setProgressAndUpdate(progress, R.color.colorDarkYellowGreen);

	}

	@Override
	public void setIsLightState(boolean isLightState) {

		// When isLightState is false the texts take lightColor, and when it is true they take
		// darkColor. The arc is left as set in setData.
		this.lightState2 = isLightState;

		if (!isLightState) {
			_description.setTextColor(lightColor);
			_value.setTextColor(lightColor);
			_title.setTextColor(lightColor);
		} else {
			_description.setTextColor(darkColor);
			_value.setTextColor(darkColor);
			_title.setTextColor(darkColor);
		}
	}

	@Override
	protected int get_layoutId() {
		return R.layout.uiwidget_finish_travel_speed;
	}
}
