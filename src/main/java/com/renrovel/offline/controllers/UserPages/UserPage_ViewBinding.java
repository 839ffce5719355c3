/*
 * Binds the back button, edit button and table view from the given root view into UserPage's
 * fields by id, and clears those fields again on unbind.
 */
package com.renrovel.offline.controllers.UserPages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.online.R;

public class UserPage_ViewBinding implements Unbinder {
  private UserPage target;

  @UiThread
  public UserPage_ViewBinding(UserPage target, View source) {
    this.target = target;

    // A lookup whose id is missing or whose view has the wrong type throws, naming the field in
    // the message, so a layout without these ids fails at bind time.
    target._buttonBack = Utils.findRequiredViewAsType(source, R.id.backButton, "field '_buttonBack'", Button.class);
    target._buttonEdit = Utils.findRequiredViewAsType(source, R.id.buttonEdit, "field '_buttonEdit'", Button.class);
    target._tableView = Utils.findRequiredViewAsType(source, R.id.tableView, "field '_tableView'", UIHWDataContextTableView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPage target = this.target;
    // Unbinding twice throws, because the first unbind sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._buttonBack = null;
    target._buttonEdit = null;
    target._tableView = null;
  }
}
