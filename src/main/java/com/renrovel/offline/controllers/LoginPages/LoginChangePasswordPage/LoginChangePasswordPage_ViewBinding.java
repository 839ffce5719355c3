/*
 * Binds LoginChangePasswordPage to its view. The cancel, change-password and password views are
 * each found by id, cast into the page's field and given a debounced click listener that calls
 * closeAction, changePasswordAction or passwordEditTextAction. The title is found without a
 * listener. unbind nulls the four fields, removes the three listeners, and throws if it is called
 * twice.
 */
package com.renrovel.offline.controllers.LoginPages.LoginChangePasswordPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrovel.offline.views.CustomViews.CustomEditTextWithIcon;
import com.renrovel.online.R;

public class LoginChangePasswordPage_ViewBinding implements Unbinder {
  private LoginChangePasswordPage target;

  /**
   * Each of these three fields holds one clickable view, kept so unbind can remove the listener
   * set on it.
   */
  private View view2131230803;

  private View view2131230813;

  private View view2131231164;

  @UiThread
  public LoginChangePasswordPage_ViewBinding(LoginChangePasswordPage target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click method; the description names both for the
    // exception a missing id raises.
    view = Utils.findRequiredView(source, R.id.cancelButton, "field '_cancelButton' and method 'closeAction'");
    target._cancelButton = Utils.castView(view, R.id.cancelButton, "field '_cancelButton'", Button.class);
    view2131230803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.changePasswordButton, "field '_changePasswordButton' and method 'changePasswordAction'");
    target._changePasswordButton = Utils.castView(view, R.id.changePasswordButton, "field '_changePasswordButton'", Button.class);
    view2131230813 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePasswordAction();
      }
    });
    target._title = Utils.findRequiredViewAsType(source, com.facebook.R.id.title, "field '_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.passwordEditText, "field '_passwordEditText' and method 'passwordEditTextAction'");
    target._passwordEditText = Utils.castView(view, R.id.passwordEditText, "field '_passwordEditText'", CustomEditTextWithIcon.class);
    view2131231164 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.passwordEditTextAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginChangePasswordPage target = this.target;
    // A null target means unbind already ran and the fields were cleared then, so a repeat call is
    // rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._cancelButton = null;
    target._changePasswordButton = null;
    target._title = null;
    target._passwordEditText = null;

    // The held views are separate references from the page fields, so their listeners can still be
    // removed after the fields are nulled.
    view2131230803.setOnClickListener(null);
    view2131230803 = null;
    view2131230813.setOnClickListener(null);
    view2131230813 = null;
    view2131231164.setOnClickListener(null);
    view2131231164 = null;
  }
}
