/*
 * Fills the five view fields of UserForgetPassPopupPage from the source layout. Each lookup throws
 * if its view is missing or has another type. No click listeners are attached, because the page
 * installs its own. unbind sets the fields back to null and throws if called a second time.
 */
package com.renrovel.offline.controllers.UserForgetPasswordPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.R;
import com.renrovel.offline.views.CustomViews.CustomEditTextWithIcon;

public class UserForgetPassPopupPage_ViewBinding implements Unbinder {
  private UserForgetPassPopupPage target;

  @UiThread
  public UserForgetPassPopupPage_ViewBinding(UserForgetPassPopupPage target, View source) {
    this.target = target;

    // The title id comes from the com.facebook R class imported above; the other four ids come
    // from the app's R.
    target._title = Utils.findRequiredViewAsType(source, R.id.title, "field '_title'", TextView.class);
    target._sendButton = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.sendButton, "field '_sendButton'", Button.class);
    target._backButton = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.backButton, "field '_backButton'", Button.class);
    target._description = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.enterMailText, "field '_description'", TextView.class);
    target._emailEditText = Utils.findRequiredViewAsType(source, com.renrovel.online.R.id.emailEditText, "field '_emailEditText'", CustomEditTextWithIcon.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserForgetPassPopupPage target = this.target;
    // target is cleared on the first unbind, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._title = null;
    target._sendButton = null;
    target._backButton = null;
    target._description = null;
    target._emailEditText = null;
  }
}
