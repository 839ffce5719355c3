/*
 * Butter Knife binding for the travel history row: four views are looked up in the source and
 * assigned to the cell, and unbind sets them back to null. A missing view, or one of the wrong
 * type, makes the constructor throw.
 */
package com.renrovel.offline.views.UITableCells.TravelHistoryTableCells;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class UITravelHistoryListTableCell_ViewBinding implements Unbinder {
  private UITravelHistoryListTableCell target;

  @UiThread
  public UITravelHistoryListTableCell_ViewBinding(UITravelHistoryListTableCell target) {
    this(target, target);
  }

  @UiThread
  public UITravelHistoryListTableCell_ViewBinding(UITravelHistoryListTableCell target, View source) {
    this.target = target;

    target._titleTextView = Utils.findRequiredViewAsType(source, R.id.textTitle, "field '_titleTextView'", TextView.class);
    target._descriptionTextView = Utils.findRequiredViewAsType(source, R.id.textContent, "field '_descriptionTextView'", TextView.class);
    target._iconTextView = Utils.findRequiredViewAsType(source, R.id.value, "field '_iconTextView'", TextView.class);
    // The oval field is a plain View, so it is looked up without a type check.
    target._oval = Utils.findRequiredView(source, R.id.oval, "field '_oval'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UITravelHistoryListTableCell target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so a repeated unbind hits the check
    // above and throws.
    this.target = null;

    target._titleTextView = null;
    target._descriptionTextView = null;
    target._iconTextView = null;
    target._oval = null;
  }
}
