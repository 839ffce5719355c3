/*
 * Copies the three views the statistics cell needs out of a source view into the cell's fields,
 * looking each one up by id and checking its type, and clears them again on unbind.
 */
package com.renrovel.offline.views.UITableCells.UserTableCells;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class UIUserStatisticsTableCell_ViewBinding implements Unbinder {
  private UIUserStatisticsTableCell target;

  @UiThread
  public UIUserStatisticsTableCell_ViewBinding(UIUserStatisticsTableCell target) {
    // The cell is its own view, so it serves as both the target and the source.
    this(target, target);
  }

  @UiThread
  public UIUserStatisticsTableCell_ViewBinding(UIUserStatisticsTableCell target, View source) {
    this.target = target;

    // A missing id, or a view of another type, raises an error that names the field.
    target._viewPager = Utils.findRequiredViewAsType(source, R.id.pager_introduction, "field '_viewPager'", ViewPager.class);
    target._pagerIndicator = Utils.findRequiredViewAsType(source, R.id.viewPagerCountDots, "field '_pagerIndicator'", LinearLayout.class);
    target._lockLayout = Utils.findRequiredViewAsType(source, R.id.lockLayout, "field '_lockLayout'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    UIUserStatisticsTableCell target = this.target;
    // Unbinding twice throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._viewPager = null;
    target._pagerIndicator = null;
    target._lockLayout = null;
  }
}
