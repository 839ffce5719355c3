/*
 * Looks up the distance-and-time cell's two value views and two title views by id, and clears them
 * later. After unbind, the cell's getters fall back to empty strings.
 */
package com.renrovel.offline.views.UITableCells.TravelResultsTableCells;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class UITravelResultDistanceAndTimeTableCell_ViewBinding implements Unbinder {
  private UITravelResultDistanceAndTimeTableCell target;

  @UiThread
  public UITravelResultDistanceAndTimeTableCell_ViewBinding(UITravelResultDistanceAndTimeTableCell target) {
    // Delegates with the cell as the view root, so all four ids must be inside the cell's own
    // layout.
    this(target, target);
  }

  @UiThread
  public UITravelResultDistanceAndTimeTableCell_ViewBinding(UITravelResultDistanceAndTimeTableCell target, View source) {
    this.target = target;

    // Each required lookup throws when the id is missing or the view has another class.
    target._distanceValue = Utils.findRequiredViewAsType(source, R.id.distanceValue, "field '_distanceValue'", TextView.class);
    target._timeValue = Utils.findRequiredViewAsType(source, R.id.timeValue, "field '_timeValue'", TextView.class);
    target._distanceTitle = Utils.findRequiredViewAsType(source, R.id.distanceTitle, "field '_distanceTitle'", TextView.class);
    target._timeTitle = Utils.findRequiredViewAsType(source, R.id.timeTitle, "field '_timeTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UITravelResultDistanceAndTimeTableCell target = this.target;
    // A cleared target means unbind has already run once; calling it again throws instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._distanceValue = null;
    target._timeValue = null;
    target._distanceTitle = null;
    target._timeTitle = null;
  }
}
