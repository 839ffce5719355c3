/*
 * Wires UserChangeEmailPopupPage to its layout. The constructor looks up each required view in
 * source, stores it in the page's fields, and routes send and cancel button clicks to sendAction
 * and cancelAction through DebouncingOnClickListener, which drops rapid repeat clicks. unbind
 * reverses all of this and may be called only once.
 */
package com.renrovel.offline.controllers.UserChangeEmailPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.R;
import com.renrovel.offline.views.CustomViews.CustomEditTextWithIcon;

public class UserChangeEmailPopupPage_ViewBinding implements Unbinder {
  private UserChangeEmailPopupPage target;

  /**
   * Send button view, kept so unbind can detach its click listener.
   */
  private View view2131231242;

  /**
   * Cancel button view, kept for the same reason.
   */
  private View view2131230803;

  @UiThread
  public UserChangeEmailPopupPage_ViewBinding(UserChangeEmailPopupPage target, View source) {
    this.target = target;

    View view;
    // The title is looked up with the com.facebook R id imported above; the other views use the
    // app's R ids.
    target._title = Utils.findRequiredViewAsType(source, R.id.title, "field '_title'", TextView.class);
    // The description string names both the field and the click method, and is used in the
    // exception message if the view is missing.
    view = Utils.findRequiredView(source, com.renrovel.online.R.id.sendButton, "field '_sendButton' and method 'sendAction'");
    target._sendButton = Utils.castView(view, com.renrovel.online.R.id.sendButton, "field '_sendButton'", Button.class);
    view2131231242 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendAction();
      }
    });
    view = Utils.findRequiredView(source, com.renrovel.online.R.id.cancelButton, "field '_cancelButton' and method 'cancelAction'");
    target._cancelButton = Utils.castView(view, com.renrovel.online.R.id.cancelButton, "field '_cancelButton'", Button.class);
    view2131230803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelAction();
      }
    });
    target._description = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.enterMailText, "field '_description'", TextView.class);
    target._emailEditText = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.emailEditText, "field '_emailEditText'", CustomEditTextWithIcon.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserChangeEmailPopupPage target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._title = null;
    target._sendButton = null;
    target._cancelButton = null;
    target._description = null;
    target._emailEditText = null;

    // Listeners are removed so the buttons no longer call back into the released page.
    view2131231242.setOnClickListener(null);
    view2131231242 = null;
    view2131230803.setOnClickListener(null);
    view2131230803 = null;
  }
}
