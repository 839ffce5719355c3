/*
 * Looks up the driving-index widget's five star views, value and description by id, assigns them
 * to its fields, and nulls all seven on unbind. Lookups use ButterKnife's Utils, which throw when
 * a required id is missing or holds another type, naming the field in the message.
 */
package com.renrovel.offline.views.UIFinishWidgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.offline.views.CustomViews.UIDrivingIndexStarView;
import com.renrovel.online.R;

public class UIFinishTravelDrivingIndexWidget_ViewBinding implements Unbinder {
  private UIFinishTravelDrivingIndexWidget target;

  @UiThread
  public UIFinishTravelDrivingIndexWidget_ViewBinding(UIFinishTravelDrivingIndexWidget target) {
    // Searching the widget itself means its layout must be inflated before this binding is
    // created.
    this(target, target);
  }

  @UiThread
  public UIFinishTravelDrivingIndexWidget_ViewBinding(UIFinishTravelDrivingIndexWidget target, View source) {
    this.target = target;

    // All ids here resolve through the app's R class, so none needs qualifying.
    target._starView1 = Utils.findRequiredViewAsType(source, R.id.drivingIndexStar1, "field '_starView1'", UIDrivingIndexStarView.class);
    target._starView2 = Utils.findRequiredViewAsType(source, R.id.drivingIndexStar2, "field '_starView2'", UIDrivingIndexStarView.class);
    target._starView3 = Utils.findRequiredViewAsType(source, R.id.drivingIndexStar3, "field '_starView3'", UIDrivingIndexStarView.class);
    target._starView4 = Utils.findRequiredViewAsType(source, R.id.drivingIndexStar4, "field '_starView4'", UIDrivingIndexStarView.class);
    target._starView5 = Utils.findRequiredViewAsType(source, R.id.drivingIndexStar5, "field '_starView5'", UIDrivingIndexStarView.class);
    target._value = Utils.findRequiredViewAsType(source, R.id.value, "field '_value'", TextView.class);
    target._description = Utils.findRequiredViewAsType(source, R.id.description, "field '_description'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UIFinishTravelDrivingIndexWidget target = this.target;
    // Guards against unbinding twice. target is cleared first, so a repeat call finds null and
    // throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled after the guard, so the widget stops holding view references once unbound.
    target._starView1 = null;
    target._starView2 = null;
    target._starView3 = null;
    target._starView4 = null;
    target._starView5 = null;
    target._value = null;
    target._description = null;
  }
}
