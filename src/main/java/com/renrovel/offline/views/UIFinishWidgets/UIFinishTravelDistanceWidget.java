/*
 * Shows the distance from a StatReport as one formatted string of value and units under a
 * localized heading, and recolors both texts for the light or dark state. setData writes straight
 * to the bound views, so it must run after binding.
 */
package com.renrovel.offline.views.UIFinishWidgets;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.R;
import com.renrovel.libs.HWCloud.Models.jni.CloudStatReport;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWGeo.jni.Core.UIGeo;
import com.renrovel.libs.HWGo.Models.jni.StatReport;
import com.renrovel.offline.views.UIDarkAndLightWidget;

public class UIFinishTravelDistanceWidget extends UIDarkAndLightWidget {

	/**
	 * The title id comes from the imported com.facebook.R class, which is why value is bound
	 * through the fully qualified app R.
	 */
	@BindView(R.id.title)
	TextView _title;

	@BindView(com.renrovel.online.R.id.value)
	TextView _value;

	public UIFinishTravelDistanceWidget(@NonNull Context context) {
		super(context);
	}

	public UIFinishTravelDistanceWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public UIFinishTravelDistanceWidget(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}


	@Override
	protected void setupViews() {
	}

	@Override
	protected int get_layoutId() {
		return com.renrovel.online.R.layout.uiwidget_finish_travel_distance;
	}

	@Override
	public void setData(Object rawData) {

		super.setData(rawData);

    StatReport statReport = (StatReport)rawData;
    // The cast assumes rawData is a StatReport; any other non-null type throws ClassCastException
    // here.
    double distanceDouble = statReport.getPropertyArray().getDoubleForType(CloudStatReport.StatReportPropTypeDistance);

		// Distance
		String distanceValue = UIGeo.getValueAndUnitsForDistance(distanceDouble, UIGeo.getCurrentDistanceSystem());
		// Value and units arrive as one string, so unlike the speed widget no separate units view
		// is needed.
		_value.setText(distanceValue);

		// Title
		_title.setText(HWResources.getString("distance_header_label"));
	}

	@Override
	public void setIsLightState(boolean isLightState) {

		this.lightState2 = isLightState;

		// false selects lightColor and true selects darkColor, matching the other widgets in this
		// group.
		if(!isLightState) {
			_value.setTextColor(lightColor);
			_title.setTextColor(lightColor);
		} else {
			_value.setTextColor(darkColor);
			_title.setTextColor(darkColor);
		}
	}
}
