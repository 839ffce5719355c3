/*
 * Connects the current-location cell's three annotated text fields to views found by id in a
 * source view, and disconnects them again on unbind. Binding must happen before the cell reads
 * those fields, and unbind succeeds only once.
 */
package com.renrovel.offline.views.UITableCells.RoutingTableCells.SearchPanelTableCell;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class UIHWCurrentLocationTableViewCell_ViewBinding implements Unbinder {
  private UIHWCurrentLocationTableViewCell target;

  @UiThread
  public UIHWCurrentLocationTableViewCell_ViewBinding(UIHWCurrentLocationTableViewCell target) {
    // Uses the cell itself as the view tree to search, which compiles because the cell is a View.
    this(target, target);
  }

  @UiThread
  public UIHWCurrentLocationTableViewCell_ViewBinding(UIHWCurrentLocationTableViewCell target,
                                                      View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a TextView, and the quoted field name goes
    // into that error message.
    target._titleTextView = Utils.findRequiredViewAsType(source, R.id.textTitle, "field '_titleTextView'", TextView.class);
    target._descriptionTextView = Utils.findRequiredViewAsType(source, R.id.textContent, "field '_descriptionTextView'", TextView.class);
    target._iconTextView = Utils.findRequiredViewAsType(source, R.id.icon, "field '_iconTextView'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    // The target is cleared before the fields, so a second unbind hits the null check and throws
    // instead of passing silently.
    UIHWCurrentLocationTableViewCell target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target._titleTextView = null;
    target._descriptionTextView = null;
    target._iconTextView = null;
  }
}
