/*
 * Looks up the panel's table view and search field by id and assigns them to the panel's fields,
 * then clears them again. The constructor requires each view to exist with the expected type.
 * unbind nulls both fields, so panel listeners that run afterwards must check for null.
 */
package com.renrovel.offline.controllers.EditAddressPage;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.offline.views.CustomViews.CustomEditTextWithIcon;
import com.renrovel.online.R;

public class EditAddressPanel_ViewBinding implements Unbinder {
  private EditAddressPanel target;

  @UiThread
  public EditAddressPanel_ViewBinding(EditAddressPanel target, View source) {
    this.target = target;

    target._tableView = Utils.findRequiredViewAsType(source, R.id.tableView, "field '_tableView'", UIHWDataContextTableView.class);
    target._headingToEditText = Utils.findRequiredViewAsType(source, R.id.headingToEditText, "field '_headingToEditText'", CustomEditTextWithIcon.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditAddressPanel target = this.target;
    // Dropping the target makes any second unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._tableView = null;
    target._headingToEditText = null;
  }
}
