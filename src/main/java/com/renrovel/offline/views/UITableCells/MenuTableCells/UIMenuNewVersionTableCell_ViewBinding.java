/*
 * Binds the single version label of UIMenuNewVersionTableCell to the view with id versionTextV,
 * searching the cell itself by default, and clears that field on unbind. The lookup is required,
 * so a layout without that id fails at bind time.
 */
package com.renrovel.offline.views.UITableCells.MenuTableCells;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class UIMenuNewVersionTableCell_ViewBinding implements Unbinder {
  private UIMenuNewVersionTableCell target;

  @UiThread
  public UIMenuNewVersionTableCell_ViewBinding(UIMenuNewVersionTableCell target) {
    this(target, target);
  }

  @UiThread
  public UIMenuNewVersionTableCell_ViewBinding(UIMenuNewVersionTableCell target, View source) {
    this.target = target;

    target._versionTextV = Utils.findRequiredViewAsType(source, R.id.versionTextV, "field '_versionTextV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UIMenuNewVersionTableCell target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._versionTextV = null;
  }
}
