/*
 * Assigns the vertical guidance widget's six fields from views with matching ids: three text
 * labels plus the progress, roundabout and turn views. On unbind it nulls them again. Each lookup
 * fails if the view is missing or is not of the field's type, so the widget's view tree must
 * contain all six.
 */
package com.renrovel.offline.views.UITravelWidgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.offline.views.CustomViews.UICircleView;
import com.renrovel.offline.views.CustomViews.UITurnProgressView;
import com.renrovel.offline.views.CustomViews.UITurnView;
import com.renrovel.online.R;

public class UIGuidanceVerticalWidget_ViewBinding implements Unbinder {
  private UIGuidanceVerticalWidget target;

  @UiThread
  public UIGuidanceVerticalWidget_ViewBinding(UIGuidanceVerticalWidget target) {
    // The widget itself is the view tree searched for the ids, as well as the object whose fields
    // are set.
    this(target, target);
  }

  @UiThread
  public UIGuidanceVerticalWidget_ViewBinding(UIGuidanceVerticalWidget target, View source) {
    this.target = target;

    target._maneuverIconLabel = Utils.findRequiredViewAsType(source, R.id.maneuverIconLabel, "field '_maneuverIconLabel'", TextView.class);
    target._maneuverDistanceLabel = Utils.findRequiredViewAsType(source, R.id.maneuverDistanceLabel, "field '_maneuverDistanceLabel'", TextView.class);
    target._maneuverDescLabel = Utils.findRequiredViewAsType(source, R.id.maneuverDescLabel, "field '_maneuverDescLabel'", TextView.class);
    target._progressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field '_progressView'", UITurnProgressView.class);
    target._circleView = Utils.findRequiredViewAsType(source, R.id.circleView, "field '_circleView'", UICircleView.class);
    target._turnView = Utils.findRequiredViewAsType(source, R.id.turnView, "field '_turnView'", UITurnView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UIGuidanceVerticalWidget target = this.target;
    // The target reference is dropped before the fields are nulled. A repeated unbind throws
    // IllegalStateException instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the widget holding no view references; any later redraw through
    // these fields would fail.
    target._maneuverIconLabel = null;
    target._maneuverDistanceLabel = null;
    target._maneuverDescLabel = null;
    target._progressView = null;
    target._circleView = null;
    target._turnView = null;
  }
}
