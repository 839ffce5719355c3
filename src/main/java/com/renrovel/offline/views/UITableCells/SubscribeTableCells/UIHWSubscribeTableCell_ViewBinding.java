/*
 * Butter Knife binding for the subscribe cell: the constructor looks up four views in the source
 * view and stores them in the cell's fields, and unbind clears them again. A lookup throws when a
 * view is missing or has the wrong type, so the layout must contain all four.
 */
package com.renrovel.offline.views.UITableCells.SubscribeTableCells;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.R;

public class UIHWSubscribeTableCell_ViewBinding implements Unbinder {
  private UIHWSubscribeTableCell target;

  @UiThread
  public UIHWSubscribeTableCell_ViewBinding(UIHWSubscribeTableCell target) {
    // The cell is its own view root, so it serves as both target and source.
    this(target, target);
  }

  @UiThread
  public UIHWSubscribeTableCell_ViewBinding(UIHWSubscribeTableCell target, View source) {
    this.target = target;

    target._title = Utils.findRequiredViewAsType(source, R.id.title, "field '_title'", TextView.class);
    target._buyButton = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.buyButton, "field '_buyButton'", RelativeLayout.class);
    target._buyText = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.buyText, "field '_buyText'", TextView.class);
    target._progressBar = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.progressBar, "field '_progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UIHWSubscribeTableCell target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._title = null;
    target._buyButton = null;
    target._buyText = null;
    target._progressBar = null;
  }
}
