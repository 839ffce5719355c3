/*
 * Butter Knife binding for this travel history row: the constructor looks up nine views in the
 * source and assigns them to the cell, and unbind sets each one back to null. Every lookup is
 * required, so binding throws if the layout lacks any of these ids or holds one of the wrong type.
 */
package com.renrovel.offline.views.UITableCells.TravelHistoryTableCells;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class UITravelHistoryNewListTableCell_ViewBinding implements Unbinder {
  private UITravelHistoryNewListTableCell target;

  @UiThread
  public UITravelHistoryNewListTableCell_ViewBinding(UITravelHistoryNewListTableCell target) {
    // Binds against the cell itself, which is its own view root.
    this(target, target);
  }

  @UiThread
  public UITravelHistoryNewListTableCell_ViewBinding(UITravelHistoryNewListTableCell target, View source) {
    this.target = target;

    target._dateContentView = Utils.findRequiredViewAsType(source, R.id.dateContent, "field '_dateContentView'", TextView.class);
    target._ecoTitleView = Utils.findRequiredViewAsType(source, R.id.pointsTitle, "field '_ecoTitleView'", TextView.class);
    target._ecoTextView = Utils.findRequiredViewAsType(source, R.id.pointsValue, "field '_ecoTextView'", TextView.class);
    // Only the oval is fetched untyped, to match its plain View field.
    target._oval = Utils.findRequiredView(source, R.id.oval, "field '_oval'");
    target._distanceTitle = Utils.findRequiredViewAsType(source, R.id.distanceTitle, "field '_distanceTitle'", TextView.class);
    target._distanceContent = Utils.findRequiredViewAsType(source, R.id.distanceContent, "field '_distanceContent'", TextView.class);
    target._bonusContent = Utils.findRequiredViewAsType(source, R.id.bonusContent, "field '_bonusContent'", TextView.class);
    target._timeTitle = Utils.findRequiredViewAsType(source, R.id.timeTitle, "field '_timeTitle'", TextView.class);
    target._timeContent = Utils.findRequiredViewAsType(source, R.id.timeContent, "field '_timeContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UITravelHistoryNewListTableCell target = this.target;
    // Unbinding works once: after target is null, a further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field releases the cell's references to its child views.
    target._dateContentView = null;
    target._ecoTitleView = null;
    target._ecoTextView = null;
    target._oval = null;
    target._distanceTitle = null;
    target._distanceContent = null;
    target._bonusContent = null;
    target._timeTitle = null;
    target._timeContent = null;
  }
}
