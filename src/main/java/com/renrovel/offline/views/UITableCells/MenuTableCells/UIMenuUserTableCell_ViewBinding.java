/*
 * Binds the seven view fields of UIMenuUserTableCell to views found by id, and clears them on
 * unbind. The one-argument constructor searches the cell itself. Every lookup is required, so a
 * layout missing any id fails at bind time. The cell's constructor reads these fields right after
 * its super call, so they must be set by then.
 */
package com.renrovel.offline.views.UITableCells.MenuTableCells;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class UIMenuUserTableCell_ViewBinding implements Unbinder {
  private UIMenuUserTableCell target;

  @UiThread
  public UIMenuUserTableCell_ViewBinding(UIMenuUserTableCell target) {
    this(target, target);
  }

  @UiThread
  public UIMenuUserTableCell_ViewBinding(UIMenuUserTableCell target, View source) {
    this.target = target;

    target._avatarInDrawable = Utils.findRequiredViewAsType(source, R.id.avatar, "field '_avatarInDrawable'", ImageView.class);
    target._leftDrawerPhotoTextView = Utils.findRequiredViewAsType(source, R.id.noAvatar, "field '_leftDrawerPhotoTextView'", TextView.class);
    target._userName = Utils.findRequiredViewAsType(source, R.id.userName, "field '_userName'", TextView.class);
    target._countMiles = Utils.findRequiredViewAsType(source, R.id.countMiles, "field '_countMiles'", TextView.class);
    target._level = Utils.findRequiredViewAsType(source, R.id.level, "field '_level'", TextView.class);
    // This border view is the only binding not also made for UIMenuNewUserTableCell, so this
    // layout must contain avatarBorder as well.
    target._avatarBorder = Utils.findRequiredViewAsType(source, R.id.avatarBorder, "field '_avatarBorder'", ImageView.class);
    target._clickUserRelLay = Utils.findRequiredViewAsType(source, R.id.clickUserRelLay, "field '_clickUserRelLay'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UIMenuUserTableCell target = this.target;
    // Unbind may run only once, because the target is cleared first and a repeat call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is reset so the cell no longer holds references to its views once unbound.
    target._avatarInDrawable = null;
    target._leftDrawerPhotoTextView = null;
    target._userName = null;
    target._countMiles = null;
    target._level = null;
    target._avatarBorder = null;
    target._clickUserRelLay = null;
  }
}
