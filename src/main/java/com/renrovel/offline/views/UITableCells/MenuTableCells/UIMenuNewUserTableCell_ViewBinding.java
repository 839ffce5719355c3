/*
 * Binds the six view fields of UIMenuNewUserTableCell to views found by id, and clears them again
 * on unbind. The one-argument constructor searches the cell itself. Each lookup is required, so a
 * layout that lacks any of these ids fails at bind time instead of leaving a null field that would
 * break the cell's constructor later.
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

public class UIMenuNewUserTableCell_ViewBinding implements Unbinder {
  private UIMenuNewUserTableCell target;

  @UiThread
  public UIMenuNewUserTableCell_ViewBinding(UIMenuNewUserTableCell target) {
    // The cell is both the object whose fields are set and the view tree that is searched.
    this(target, target);
  }

  @UiThread
  public UIMenuNewUserTableCell_ViewBinding(UIMenuNewUserTableCell target, View source) {
    this.target = target;

    target._avatarInDrawable = Utils.findRequiredViewAsType(source, R.id.avatar, "field '_avatarInDrawable'", ImageView.class);
    target._leftDrawerPhotoTextView = Utils.findRequiredViewAsType(source, R.id.noAvatar, "field '_leftDrawerPhotoTextView'", TextView.class);
    target._userName = Utils.findRequiredViewAsType(source, R.id.userName, "field '_userName'", TextView.class);
    target._countMiles = Utils.findRequiredViewAsType(source, R.id.countMiles, "field '_countMiles'", TextView.class);
    target._level = Utils.findRequiredViewAsType(source, R.id.level, "field '_level'", TextView.class);
    target._clickUserRelLay = Utils.findRequiredViewAsType(source, R.id.clickUserRelLay, "field '_clickUserRelLay'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UIMenuNewUserTableCell target = this.target;
    // Unbind works only once: the target is cleared on the first call, so any later call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the cell's references to its views.
    target._avatarInDrawable = null;
    target._leftDrawerPhotoTextView = null;
    target._userName = null;
    target._countMiles = null;
    target._level = null;
    target._clickUserRelLay = null;
  }
}
