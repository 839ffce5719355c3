/*
 * Binds the mile cell's badge image, value, title and congratulations views, and clears them on
 * unbind. As in the cell, the title id comes from com.facebook.R.
 */
package com.renrovel.offline.views.UITableCells.TravelResultsTableCells;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class UITravelResultMileTableCell_ViewBinding implements Unbinder {
  private UITravelResultMileTableCell target;

  @UiThread
  public UITravelResultMileTableCell_ViewBinding(UITravelResultMileTableCell target) {
    // With the cell as its own source, all four ids are looked up in the cell's view tree.
    this(target, target);
  }

  @UiThread
  public UITravelResultMileTableCell_ViewBinding(UITravelResultMileTableCell target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another class.
    target._milesImage = Utils.findRequiredViewAsType(source, R.id.milesImage, "field '_milesImage'", ImageView.class);
    target._value = Utils.findRequiredViewAsType(source, R.id.value, "field '_value'", TextView.class);
    target._title = Utils.findRequiredViewAsType(source, com.facebook.R.id.title, "field '_title'", TextView.class);
    target._congratulations = Utils.findRequiredViewAsType(source, R.id.congratulations, "field '_congratulations'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UITravelResultMileTableCell target = this.target;
    // The first unbind clears target, so any later call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._milesImage = null;
    target._value = null;
    target._title = null;
    target._congratulations = null;
  }
}
