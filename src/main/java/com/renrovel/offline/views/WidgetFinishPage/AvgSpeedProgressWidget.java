/*
 * Finish-page arc widget for average speed. It inflates its own layout, sets the header text from
 * a string resource and draws the arc in dark yellow-green at zero progress.
 */
package com.renrovel.offline.views.WidgetFinishPage;

import android.content.Context;

import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.online.R;

public class AvgSpeedProgressWidget extends UIFinishArcWidget {
  public AvgSpeedProgressWidget(Context context) {
    super(context, R.layout.widget_travelresult_avg_speed);
    this._titleTop.setText(HWResources.getString("average_speed_header_label"));

    // Field initializers run after super returns, so colorRes and progress already hold their
    // declared values here.
    setColorAndUpdateImage(this.progress, this.colorRes);
  }

  int colorRes = R.color.colorDarkYellowGreen;
  double progress = 0;

  /**
   * Values outside 0..1 leave the arc image unchanged, and the arc keeps the color set in the
   * constructor.
   */
  public void setProgressImage(double progress) {
    this.progress = progress;
    setProgressAndUpdateImage(this.progress);
  }

  @Override
  public void onShow() {
  }

  @Override
  public void onHide() {
  }
}
