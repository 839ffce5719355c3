/*
 * Finish-page arc widget for maximum speed. It inflates its own layout, sets the header text from
 * a string resource and draws the arc in deep coral at zero progress.
 */
package com.renrovel.offline.views.WidgetFinishPage;

import android.content.Context;

import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.online.R;

public class SpeedProgressWidget extends UIFinishArcWidget {
  public SpeedProgressWidget(Context context) {
    super(context, R.layout.widget_travelresult_max_speed);
    this._titleTop.setText(HWResources.getString("max_speed_header_label"));

    // The subclass field initializers have already run here, so the coral color and zero progress
    // are used.
    setColorAndUpdateImage(this.progress, this.colorRes);
  }

  int colorRes = R.color.colorDeepCoral;
  double progress = 0;

  /**
   * Only the progress changes; the arc keeps the coral color, and values outside 0..1 are ignored
   * by the image.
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
