/*
 * Binds the average-speed widget's four view fields by id and clears them again on unbind. Lookups
 * go through ButterKnife's Utils, which fail fast when a required view is missing or has the wrong
 * type.
 */
package com.renrovel.offline.views.UIFinishWidgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.R;
import com.renrovel.offline.views.CustomViews.RouteSpeedProgressImage;

public class UIFinishTravelAvgSpeedWidget_ViewBinding implements Unbinder {
  private UIFinishTravelAvgSpeedWidget target;

  @UiThread
  public UIFinishTravelAvgSpeedWidget_ViewBinding(UIFinishTravelAvgSpeedWidget target) {
    // Uses the widget itself as the view tree to search, so its layout must already be inflated.
    this(target, target);
  }

  @UiThread
  public UIFinishTravelAvgSpeedWidget_ViewBinding(UIFinishTravelAvgSpeedWidget target, View source) {
    this.target = target;

    // R here is the imported com.facebook.R, so the other three ids are fully qualified to the
    // app's R class.
    target._title = Utils.findRequiredViewAsType(source, R.id.title, "field '_title'", TextView.class);
    target._description = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.description, "field '_description'", TextView.class);
    target._value = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.value, "field '_value'", TextView.class);
    target._arc = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.arc, "field '_arc'", RouteSpeedProgressImage.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UIFinishTravelAvgSpeedWidget target = this.target;
    // A second unbind throws, because target is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._title = null;
    target._description = null;
    target._value = null;
    target._arc = null;
  }
}
