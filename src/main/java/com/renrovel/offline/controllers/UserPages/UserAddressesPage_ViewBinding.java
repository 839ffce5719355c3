/*
 * Wires UserAddressesPage to its layout. The constructor fills four view fields and routes back
 * button clicks to backAction through DebouncingOnClickListener, which ignores rapid repeat
 * clicks. Each lookup throws if its view is missing or has the wrong type. unbind clears the
 * fields, detaches the listener, and throws if called twice.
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

public class UserAddressesPage_ViewBinding implements Unbinder {
  private UserAddressesPage target;

  /**
   * Back button view, kept so unbind can remove its click listener.
   */
  private View view2131230770;

  /**
   * The back button is found once and used both for the field and for the click route.
   */
  @UiThread
  public UserAddressesPage_ViewBinding(final UserAddressesPage target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, com.renrovel.online.R.id.backButton, "field '_backButton' and method 'backAction'");
    target._backButton = Utils.castView(view, com.renrovel.online.R.id.backButton, "field '_backButton'", Button.class);
    view2131230770 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backAction();
      }
    });
    target._markLocations = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.markLocations, "field '_markLocations'", TextView.class);
    // The title id comes from the com.facebook R class; the other ids come from the app's R.
    target._title = Utils.findRequiredViewAsType(source, com.facebook.R.id.title, "field '_title'", TextView.class);
    target._tableView = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.tableView, "field '_tableView'", UIHWDataContextTableView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAddressesPage target = this.target;
    // target is cleared on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._backButton = null;
    target._markLocations = null;
    target._title = null;
    target._tableView = null;

    // Detaching the listener stops the back button from calling into the released page.
    view2131230770.setOnClickListener(null);
    view2131230770 = null;
  }
}
