/*
 * Connects LoginByEmailPopupPage to its inflated view. The constructor looks up six views by id,
 * casting each into one of the page's fields, and puts a debounced click listener on the back
 * button that calls back(). unbind reverses this once, nulling the fields and removing the
 * listener, and a second call throws IllegalStateException. The findRequired lookups throw when an
 * id is absent from the source view.
 */
package com.renrovel.offline.controllers.LoginPages.LoginByEmailPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.R;
import com.renrovel.offline.views.CustomViews.CustomEditTextWithIcon;

public class LoginByEmailPopupPage_ViewBinding implements Unbinder {
  private LoginByEmailPopupPage target;

  /**
   * Held only so unbind can clear the back button's listener.
   */
  private View view2131230770;

  @UiThread
  public LoginByEmailPopupPage_ViewBinding(LoginByEmailPopupPage target, View source) {
    this.target = target;

    View view;
    target._scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field '_scrollView'", ScrollView.class);
    target._enterOrRegisterButton = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.enterOrRegisterButton, "field '_enterOrRegisterButton'", Button.class);
    target._forgotPasswordButton = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.forgotPasswordButton, "field '_forgotPasswordButton'", Button.class);
    target._emailEditText = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.emailEditText, "field '_emailEditText'", CustomEditTextWithIcon.class);
    target._passwordEditText = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.passwordEditText, "field '_passwordEditText'", CustomEditTextWithIcon.class);
    target._title = Utils.findRequiredViewAsType(source, R.id.title, "field '_title'", TextView.class);
    view = Utils.findRequiredView(source, com.renrovel.online.R.id.backButton, "method 'back'");
    view2131230770 = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly after one it has handled,
    // so a rapid double tap posts a single close action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginByEmailPopupPage target = this.target;
    // target doubles as the bound flag: clearing it first makes a second unbind fail at once
    // instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._scrollView = null;
    target._enterOrRegisterButton = null;
    target._forgotPasswordButton = null;
    target._emailEditText = null;
    target._passwordEditText = null;
    target._title = null;

    view2131230770.setOnClickListener(null);
    view2131230770 = null;
  }
}
