/*
 * Connects a UserProgressPage to its inflated view. The constructor looks up the back button,
 * title and table in the source view, stores them in the page's fields and routes the back
 * button's clicks to backAction. unbind undoes this once: it nulls the page's fields and removes
 * the click listener, and a second call throws.
 */
package com.renrovel.offline.controllers.UserPages.UserProgress;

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

/**
 * Binds the back button, title and table, and wires the back button to backAction.
 */
public class UserProgressPage_ViewBinding implements Unbinder {
  private UserProgressPage target;

  /**
   * Kept so unbind can detach the listener from the same view after the page's own field has been
   * nulled.
   */
  private View backButtonView;

  @UiThread
  public UserProgressPage_ViewBinding(final UserProgressPage target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with this id, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.backButton, "field '_backButton' and method 'backAction'");
    target._backButton = Utils.castView(view, R.id.backButton, "field '_backButton'", Button.class);
    backButtonView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap posts the close action
    // only once.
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
    UserProgressPage target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._backButton = null;
    target._title = null;
    target._tableView = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
