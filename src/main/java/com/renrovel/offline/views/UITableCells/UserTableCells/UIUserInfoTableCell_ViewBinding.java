/*
 * Looks up each @BindView field of UIUserInfoTableCell by id in a view tree and assigns it, then
 * clears all of them on unbind. Utils.findRequiredViewAsType fails with a message naming the field
 * when an id is missing or the view has another type, so the layout must hold all seven views with
 * the declared types.
 */
package com.renrovel.offline.views.UITableCells.UserTableCells;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class UIUserInfoTableCell_ViewBinding implements Unbinder {
  private UIUserInfoTableCell target;

  @UiThread
  public UIUserInfoTableCell_ViewBinding(UIUserInfoTableCell target) {
    // The cell itself serves as the root view to search.
    this(target, target);
  }

  @UiThread
  public UIUserInfoTableCell_ViewBinding(UIUserInfoTableCell target, View source) {
    this.target = target;

    target._avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field '_avatar'", ImageView.class);
    target._noAvatar = Utils.findRequiredViewAsType(source, R.id.noAvatar, "field '_noAvatar'", TextView.class);
    target._userName = Utils.findRequiredViewAsType(source, R.id.userName, "field '_userName'", TextView.class);
    target._records = Utils.findRequiredViewAsType(source, R.id.records, "field '_records'", TextView.class);
    target._level = Utils.findRequiredViewAsType(source, R.id.level, "field '_level'", TextView.class);
    target._levelLinLay = Utils.findRequiredViewAsType(source, R.id.levelLinLay, "field '_levelLinLay'", LinearLayout.class);
    target._avatarBorder = Utils.findRequiredViewAsType(source, R.id.avatarBorder, "field '_avatarBorder'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UIUserInfoTableCell target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the cell's references to its views; any use of them after unbind
    // reads null.
    target._avatar = null;
    target._noAvatar = null;
    target._userName = null;
    target._records = null;
    target._level = null;
    target._levelLinLay = null;
    target._avatarBorder = null;
  }
}
