/*
 * Binds the title, description, button text, button row and rating view of UIUserRateTableCell and
 * clears them on unbind. Only the title id comes from the imported R class; the other four use the
 * app's R, matching the annotations in the cell. Each lookup checks the view's type, so ratingView
 * must be a UIHWRateView in the layout.
 */
package com.renrovel.offline.views.UITableCells.UserTableCells;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.R;
import com.renrovel.offline.views.CustomViews.RateViews.UIHWRateView;

public class UIUserRateTableCell_ViewBinding implements Unbinder {
  private UIUserRateTableCell target;

  @UiThread
  public UIUserRateTableCell_ViewBinding(UIUserRateTableCell target) {
    this(target, target);
  }

  @UiThread
  public UIUserRateTableCell_ViewBinding(UIUserRateTableCell target, View source) {
    this.target = target;

    target._title = Utils.findRequiredViewAsType(source, R.id.title, "field '_title'", TextView.class);
    target._description = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.description, "field '_description'", TextView.class);
    target._btnText = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.btnText, "field '_btnText'", TextView.class);
    target._okClickLinLay = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.okClickLinLay, "field '_okClickLinLay'", LinearLayout.class);
    target._rateView = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.ratingView, "field '_rateView'", UIHWRateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UIUserRateTableCell target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the cell's references to its views, including the rating view whose
    // delegate is the cell.
    target._title = null;
    target._description = null;
    target._btnText = null;
    target._okClickLinLay = null;
    target._rateView = null;
  }
}
