/*
 * Binds the icon and title TextViews of UIUserListItemTableCell by id and releases them on unbind.
 * The icon id resolves through the imported R class and the title id through the app's R, matching
 * the cell's annotations.
 */
package com.renrovel.offline.views.UITableCells.UserTableCells;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.R;

public class UIUserListItemTableCell_ViewBinding implements Unbinder {
  private UIUserListItemTableCell target;

  @UiThread
  public UIUserListItemTableCell_ViewBinding(UIUserListItemTableCell target) {
    this(target, target);
  }

  @UiThread
  public UIUserListItemTableCell_ViewBinding(UIUserListItemTableCell target, View source) {
    this.target = target;

    target._icon = Utils.findRequiredViewAsType(source, R.id.icon, "field '_icon'", TextView.class);
    target._textTitle = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.textTitle, "field '_textTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UIUserListItemTableCell target = this.target;
    // Unbinding twice throws IllegalStateException, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._icon = null;
    target._textTitle = null;
  }
}
