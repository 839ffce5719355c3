/*
 * Shows fuel figures from a StatReport, or a premium layout in their place. setData stores the
 * report and sets the heading. setIsLightState colors the texts and, when the inherited lightState
 * flag is set, builds the value text and shows the fuel layout; otherwise it shows the premium
 * layout. The value text is therefore filled only by setIsLightState, and only after setData has
 * stored a report.
 */
package com.renrovel.offline.views.UIFinishWidgets;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWGo.Models.jni.StatReport;
import com.renrovel.libs.HWGo.UIModels.jni.UIStatistics;
import com.renrovel.offline.views.UIDarkAndLightWidget;
import com.renrovel.online.R;

public class UIFinishTravelFuelWidget extends UIDarkAndLightWidget {

	@BindView(com.facebook.R.id.title)
	TextView _title;

	@BindView(R.id.value)
	TextView _value;

	@BindView(R.id.premiumLinLay)
	LinearLayout _premiumLayout;

	@BindView(R.id.fuelLayout)
	LinearLayout _fuelLayout;

  /**
   * Stored so setIsLightState can format the fuel values later.
   */
  private StatReport statReport;

  public UIFinishTravelFuelWidget(@NonNull Context context) {
		super(context);
	}

	public UIFinishTravelFuelWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public UIFinishTravelFuelWidget(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void setupViews() {
	}

	@Override
	protected int get_layoutId() {
		return R.layout.uiwidget_finish_travel_fuel;
	}

	@Override
	public void setData(Object rawData) {

		super.setData(rawData);

		// Fuel
    this.statReport = (StatReport)rawData;
    _title.setText(HWResources.getString("stat_report_fuel_mini_label"));
	}

	@Override
	public void setIsLightState(boolean isLightState) {

		this.lightState2 = isLightState;

		if (!isLightState) {
			_value.setTextColor(lightColor);
			_title.setTextColor(lightColor);
		} else {
			_value.setTextColor(darkColor);
			_title.setTextColor(darkColor);
		}

		// Fuel
    if(this.lightState == false) {
      _premiumLayout.setVisibility(View.VISIBLE);
      _fuelLayout.setVisibility(View.GONE);
    } else {
      _premiumLayout.setVisibility(View.GONE);
      _fuelLayout.setVisibility(View.VISIBLE);

      // Joins the amount with its units and the cost with its currency as "amount (cost)". It is
      // rebuilt on every call that takes this branch.
      String fuelText = String.format("%s (%s)", UIStatistics.getFuelValueTextWithUnits(this.statReport), UIStatistics.getFuelCostTextWithCurrency(this.statReport));
      _value.setText(fuelText);
    }

	}
}
