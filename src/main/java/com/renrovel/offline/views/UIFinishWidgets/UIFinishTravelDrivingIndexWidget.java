/*
 * Shows a safety score from a StatReport both as a one-decimal number and across five star views.
 * setupViews gives each star its position from 1 to 5 once. setData then hands every star the same
 * rounded score, to be combined with the index it already holds. setIsLightState recolors only the
 * two texts and leaves the stars alone.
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
import com.renrovel.libs.HWGo.Models.jni.StatReport;
import com.renrovel.offline.views.CustomViews.UIDrivingIndexStarView;
import com.renrovel.offline.views.UIDarkAndLightWidget;
import com.renrovel.online.R;

public class UIFinishTravelDrivingIndexWidget extends UIDarkAndLightWidget {

	// DrivingIndex
	@BindView(R.id.drivingIndexStar1)
	UIDrivingIndexStarView _starView1;

	@BindView(R.id.drivingIndexStar2)
	UIDrivingIndexStarView _starView2;

	@BindView(R.id.drivingIndexStar3)
	UIDrivingIndexStarView _starView3;

	@BindView(R.id.drivingIndexStar4)
	UIDrivingIndexStarView _starView4;

	@BindView(R.id.drivingIndexStar5)
	UIDrivingIndexStarView _starView5;

	// Description
	@BindView(R.id.description)
	TextView _description;

	// Value
	@BindView(R.id.value)
	TextView _value;

	public UIFinishTravelDrivingIndexWidget(@NonNull Context context) {
		super(context);
	}

	public UIFinishTravelDrivingIndexWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public UIFinishTravelDrivingIndexWidget(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void setupViews() {
		// Indexes must be in place before setData pushes a score, because afterwards the stars
		// receive only the score.
		_starView1.setIndex(1);
		_starView2.setIndex(2);
		_starView3.setIndex(3);
		_starView4.setIndex(4);
		_starView5.setIndex(5);
	}

	@Override
	protected int get_layoutId() {
		return R.layout.uiwidget_finish_travel_driving_index;
	}

	@Override
	public void setData(Object rawData) {

		super.setData(rawData);

    // The score read below is rounded to one decimal. For example, 4.26 becomes 42.6 and rounds to
    // 43, and the cast to double before dividing by 10 yields 4.3. Dividing the long result
    // directly would truncate to 4.
    StatReport statReport = (StatReport)rawData;

		// Description
    _description.setText(HWResources.getString("user_safe_driving_score_header_label"));

    // Value
    double drivingIndex = (double) Math.round(statReport.getPropertyArray().getDoubleForType(CloudStatReport.StatReportPropTypeSafetyIndex) * 10) / 10;

    // Set DrivingIndex
    _value.setText(String.valueOf(drivingIndex));

    // Set stars
    _starView1.setProgressAndUpdate(drivingIndex);
    // Every star receives the same score; what each one draws depends on the index set in
    // setupViews.
    _starView2.setProgressAndUpdate(drivingIndex);
    _starView3.setProgressAndUpdate(drivingIndex);
    _starView4.setProgressAndUpdate(drivingIndex);
    _starView5.setProgressAndUpdate(drivingIndex);
	}


	@Override
	public void setIsLightState(boolean isLightState) {

		this.lightState2 = isLightState;

		// Only the description and value follow the light state. false selects lightColor and true
		// selects darkColor.
		if (!isLightState) {
			_description.setTextColor(lightColor);
			_value.setTextColor(lightColor);
		} else {
			_description.setTextColor(darkColor);
			_value.setTextColor(darkColor);
		}

	}
}
