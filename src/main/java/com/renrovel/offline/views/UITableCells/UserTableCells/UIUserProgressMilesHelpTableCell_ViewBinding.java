/*
 * Binds the title, description and icon TextViews of UIUserProgressMilesHelpTableCell and clears
 * them on unbind. Title and icon ids resolve through the imported R class and description through
 * the app's R, mirroring the cell's @BindView annotations. A missing or wrongly typed view makes
 * the lookup fail at bind time.
 */
package com.renrovel.offline.views.UITableCells.UserTableCells;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.R;

public class UIUserProgressMilesHelpTableCell_ViewBinding implements Unbinder {
  private UIUserProgressMilesHelpTableCell target;

  @UiThread
  public UIUserProgressMilesHelpTableCell_ViewBinding(UIUserProgressMilesHelpTableCell target) {
    this(target, target);
  }

  @UiThread
  public UIUserProgressMilesHelpTableCell_ViewBinding(UIUserProgressMilesHelpTableCell target, View source) {
    this.target = target;

    target._title = Utils.findRequiredViewAsType(source, R.id.title, "field '_title'", TextView.class);
    target._description = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.description, "field '_description'", TextView.class);
    target._icon = Utils.findRequiredViewAsType(source, R.id.icon, "field '_icon'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UIUserProgressMilesHelpTableCell target = this.target;
    // Guards against unbinding twice, since target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._title = null;
    target._description = null;
    target._icon = null;
  }
}
