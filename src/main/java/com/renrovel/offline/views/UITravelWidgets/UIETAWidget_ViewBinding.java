/*
 * Assigns the ETA widget's two label fields from the views with ids timeLabel and descLabel, and
 * nulls them again on unbind. Each lookup fails if the view is missing or is not a TextView.
 */
package com.renrovel.offline.views.UITravelWidgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class UIETAWidget_ViewBinding implements Unbinder {
  private UIETAWidget target;

  @UiThread
  public UIETAWidget_ViewBinding(UIETAWidget target) {
    // The widget is both the object filled in and the view tree searched.
    this(target, target);
  }

  @UiThread
  public UIETAWidget_ViewBinding(UIETAWidget target, View source) {
    this.target = target;

    target._timeLabel = Utils.findRequiredViewAsType(source, R.id.timeLabel, "field '_timeLabel'", TextView.class);
    target._descLabel = Utils.findRequiredViewAsType(source, R.id.descLabel, "field '_descLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UIETAWidget target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._timeLabel = null;
    target._descLabel = null;
  }
}
