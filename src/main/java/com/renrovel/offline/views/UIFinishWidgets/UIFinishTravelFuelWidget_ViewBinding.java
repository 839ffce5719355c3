/*
 * Assigns the fuel widget's title, value text, and fuel and premium layouts by id, and nulls them
 * on unbind.
 */
package com.renrovel.offline.views.UIFinishWidgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.R;

public class UIFinishTravelFuelWidget_ViewBinding implements Unbinder {
  private UIFinishTravelFuelWidget target;

  @UiThread
  public UIFinishTravelFuelWidget_ViewBinding(UIFinishTravelFuelWidget target) {
    // The widget serves as its own source view, so its layout must be inflated first.
    this(target, target);
  }

  @UiThread
  public UIFinishTravelFuelWidget_ViewBinding(UIFinishTravelFuelWidget target, View source) {
    this.target = target;

    // A missing or mistyped view throws here, with the quoted field name in the message, instead
    // of leaving a null field.
    target._title = Utils.findRequiredViewAsType(source, R.id.title, "field '_title'", TextView.class);
    target._value = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.value, "field '_value'", TextView.class);
    target._premiumLayout = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.premiumLinLay, "field '_premiumLayout'", LinearLayout.class);
    target._fuelLayout = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.fuelLayout, "field '_fuelLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UIFinishTravelFuelWidget target = this.target;
    // Throws IllegalStateException on a second unbind, since target is nulled before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._title = null;
    target._value = null;
    target._premiumLayout = null;
    target._fuelLayout = null;
  }
}
