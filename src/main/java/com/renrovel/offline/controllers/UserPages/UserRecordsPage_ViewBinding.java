/*
 * Binds UserRecordsPage's back button, title and table view by id, and routes back-button clicks
 * to backAction. Unbinding nulls those fields and detaches the click listener.
 */
package com.renrovel.offline.controllers.UserPages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.online.R;

public class UserRecordsPage_ViewBinding implements Unbinder {
  private UserRecordsPage target;

  /**
   * Kept so unbind can remove the click listener from the same view after the page's own field is
   * cleared.
   */
  private View backButtonView;

  @UiThread
  public UserRecordsPage_ViewBinding(final UserRecordsPage target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field and the click binding, so the error message names
    // both.
    view = Utils.findRequiredView(source, R.id.backButton, "field '_backButton' and method 'backAction'");
    target._backButton = Utils.castView(view, R.id.backButton, "field '_backButton'", Button.class);
    backButtonView = view;
    // The debouncing listener drops a repeated click that arrives before the previous one is
    // processed, so a fast double tap posts close only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backAction();
      }
    });
    target._title = Utils.findRequiredViewAsType(source, R.id.title, "field '_title'", TextView.class);
    target._tableView = Utils.findRequiredViewAsType(source, R.id.tableView, "field '_tableView'", UIHWDataContextTableView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserRecordsPage target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._backButton = null;
    target._title = null;
    target._tableView = null;

    // Detaching the listener stops a late click from calling backAction on a page whose fields are
    // already null.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
