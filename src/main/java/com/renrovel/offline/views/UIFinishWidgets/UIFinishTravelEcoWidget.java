/*
 * Shows eco information from a StatReport, or a premium layout in its place. setData only stores
 * the report and sets the heading. setIsLightState does the rest: it colors the texts, then,
 * depending on the inherited lightState flag, shows either the eco layout with per-report colors
 * from UIStatistics or the premium layout. Because setIsLightState reads the stored report,
 * setData has to come first.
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

public class UIFinishTravelEcoWidget extends UIDarkAndLightWidget {

	@BindView(com.facebook.R.id.title)
	TextView _title;

	@BindView(R.id.eco1)
	TextView _eco1;

	@BindView(R.id.eco2)
	TextView _eco2;

	@BindView(R.id.eco3)
	TextView _eco3;

	@BindView(R.id.premiumLinLay)
	LinearLayout _premiumLayout;

	@BindView(R.id.ecoLayout)
	LinearLayout _ecoLayout;

  /**
   * Kept from setData because the colors are only resolved later, in setIsLightState.
   */
  private StatReport statReport;

  public UIFinishTravelEcoWidget(@NonNull Context context) {
		super(context);
	}

	public UIFinishTravelEcoWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public UIFinishTravelEcoWidget(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}


	@Override
	protected void setupViews() {
	}


	@Override
	protected int get_layoutId() {
		return R.layout.uiwidget_finish_travel_eco;
	}

	@Override
	public void setData(Object rawData) {

		super.setData(rawData);

		// Eco
		this.statReport = (StatReport)rawData;
		_title.setText(HWResources.getString("stat_report_eco_mini_label"));
	}

	@Override
	public void setIsLightState(boolean isLightState) {

		this.lightState2 = isLightState;

		// false gives lightColor and true gives darkColor. All four texts get this color before
		// the eco marks may be overridden below.
		int textColor = isLightState == false ? lightColor : darkColor;

		_eco1.setTextColor(textColor);
		_eco2.setTextColor(textColor);
		_eco3.setTextColor(textColor);
		_title.setTextColor(textColor);

		// The branch tests the inherited lightState field, not the isLightState argument stored in
		// lightState2 above, so the two can select different outcomes.
		if (this.lightState) {
			// Each of the three eco marks gets its own color from the stored report, replacing the
			// uniform text color set above.
			_eco1.setTextColor(UIStatistics.getEcoIndexIconColor1(statReport));
			_eco2.setTextColor(UIStatistics.getEcoIndexIconColor2(statReport));
			_eco3.setTextColor(UIStatistics.getEcoIndexIconColor3(statReport));
			_premiumLayout.setVisibility(View.GONE);
			_ecoLayout.setVisibility(View.VISIBLE);
		} else {
			// When lightState is unset, the eco marks keep the uniform color, but their layout is
			// hidden in favor of the premium one.
			_premiumLayout.setVisibility(View.VISIBLE);
			_ecoLayout.setVisibility(View.GONE);
		}


	}
}
