/*
 * Connects the routing address cell's four annotated text fields to views found by id in a source
 * view, and disconnects them on unbind. The assignments must run before the cell reads those
 * fields, and unbind can succeed only once.
 */
package com.renrovel.offline.views.UITableCells.RoutingTableCells;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class UIHWRoutingAddressTableViewCell_ViewBinding implements Unbinder {
  private UIHWRoutingAddressTableViewCell target;

  @UiThread
  public UIHWRoutingAddressTableViewCell_ViewBinding(UIHWRoutingAddressTableViewCell target) {
    // Searches the cell's own view tree, since the cell is itself a View.
    this(target, target);
  }

  @UiThread
  public UIHWRoutingAddressTableViewCell_ViewBinding(UIHWRoutingAddressTableViewCell target,
                                                     View source) {
    this.target = target;

    // Each lookup throws if the id is absent or is not a TextView, and the quoted text names the
    // field in that error message.
    target._titleTextView = Utils.findRequiredViewAsType(source, R.id.textTitle, "field '_titleTextView'", TextView.class);
    target._descriptionTextView = Utils.findRequiredViewAsType(source, R.id.textContent, "field '_descriptionTextView'", TextView.class);
    target._iconTextView = Utils.findRequiredViewAsType(source, R.id.icon, "field '_iconTextView'", TextView.class);
    target._distanceTextView = Utils.findRequiredViewAsType(source, R.id.textDistance, "field '_distanceTextView'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    // Nulling target before the fields makes a repeated unbind fail at the check below rather than
    // pass again.
    UIHWRoutingAddressTableViewCell target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // After these assignments any further use of the cell's text views meets null.
    target._titleTextView = null;
    target._descriptionTextView = null;
    target._iconTextView = null;
    target._distanceTextView = null;
  }
}
