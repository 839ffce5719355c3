/*
 * Assigns the distance widget's title and value views by id and nulls them on unbind, throwing if
 * the bindings were already cleared.
 */
package com.renrovel.offline.views.UIFinishWidgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.R;

public class UIFinishTravelDistanceWidget_ViewBinding implements Unbinder {
  private UIFinishTravelDistanceWidget target;

  @UiThread
  public UIFinishTravelDistanceWidget_ViewBinding(UIFinishTravelDistanceWidget target) {
    // The widget doubles as the source view, so lookups search its own inflated children.
    this(target, target);
  }

  @UiThread
  public UIFinishTravelDistanceWidget_ViewBinding(UIFinishTravelDistanceWidget target, View source) {
    this.target = target;

    // A missing or wrongly typed view makes this lookup throw rather than leave the field null.
    target._title = Utils.findRequiredViewAsType(source, R.id.title, "field '_title'", TextView.class);
    target._value = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.value, "field '_value'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UIFinishTravelDistanceWidget target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._title = null;
    target._value = null;
  }
}
