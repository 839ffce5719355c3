/*
 * Binds the costs cell's four text views and two premium layouts by resource id, and sets them
 * back to null on unbind so the cell holds no view references afterwards. Each binding object can
 * be unbound only once.
 */
package com.renrovel.offline.views.UITableCells.TravelResultsTableCells;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class UITravelResultCostsTableCell_ViewBinding implements Unbinder {
  private UITravelResultCostsTableCell target;

  @UiThread
  public UITravelResultCostsTableCell_ViewBinding(UITravelResultCostsTableCell target) {
    // The cell is both the target and the view root in which the ids are looked up.
    this(target, target);
  }

  @UiThread
  public UITravelResultCostsTableCell_ViewBinding(UITravelResultCostsTableCell target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the source tree or the view is not of the
    // requested class. The quoted field names serve only that error message.
    target._leftTitle = Utils.findRequiredViewAsType(source, R.id.leftTitle, "field '_leftTitle'", TextView.class);
    target._leftValue = Utils.findRequiredViewAsType(source, R.id.leftValue, "field '_leftValue'", TextView.class);
    target._rightTitle = Utils.findRequiredViewAsType(source, R.id.rightTitle, "field '_rightTitle'", TextView.class);
    target._rightValue = Utils.findRequiredViewAsType(source, R.id.rightValue, "field '_rightValue'", TextView.class);
    target._premiumLayoutRight = Utils.findRequiredViewAsType(source, R.id.premiumLinLayRight, "field '_premiumLayoutRight'", LinearLayout.class);
    target._premiumLayoutLeft = Utils.findRequiredViewAsType(source, R.id.premiumLinLayLeft, "field '_premiumLayoutLeft'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UITravelResultCostsTableCell target = this.target;
    // Clearing target first makes a second unbind call fail with this exception, rather than
    // nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._leftTitle = null;
    target._leftValue = null;
    target._rightTitle = null;
    target._rightValue = null;
    target._premiumLayoutRight = null;
    target._premiumLayoutLeft = null;
  }
}
