/*
 * Links each view field of a UserEditPage to its view in the given layout and clears those fields
 * again. The constructor finds each required view by ID with its expected type and fails when a
 * view is missing or of another type. unbind sets every field to null and detaches the target, so
 * it can run only once per binding.
 */
package com.renrovel.offline.controllers.UserPages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class UserEditPage_ViewBinding implements Unbinder {
  private UserEditPage target;

  @UiThread
  public UserEditPage_ViewBinding(UserEditPage target, View source) {
    // The target is kept so unbind can clear the same page's fields later.
    this.target = target;

    target._avatar = Utils.findRequiredViewAsType(source, R.id.avatarMiddle, "field '_avatar'", ImageView.class);
    target._noAvatar = Utils.findRequiredViewAsType(source, R.id.noAvatar, "field '_noAvatar'", TextView.class);
    target._userName = Utils.findRequiredViewAsType(source, R.id.userName, "field '_userName'", EditText.class);
    target._userMail = Utils.findRequiredViewAsType(source, R.id.userMail, "field '_userMail'", EditText.class);
    target._avatarLayout = Utils.findRequiredViewAsType(source, R.id.avatarLayout, "field '_avatarLayout'", RelativeLayout.class);
    target._editPhoto = Utils.findRequiredViewAsType(source, R.id.changePhoto, "field '_editPhoto'", TextView.class);
    target._backButton = Utils.findRequiredViewAsType(source, R.id.backButton, "field '_backButton'", Button.class);
    // The title view is taken from another package's R class, so its ID must exist in the inflated
    // layout too.
    target._title = Utils.findRequiredViewAsType(source, com.facebook.R.id.title, "field '_title'", TextView.class);
    target._logOut = Utils.findRequiredViewAsType(source, R.id.logOutButton, "field '_logOut'", Button.class);
    target._resetStatistics = Utils.findRequiredViewAsType(source, R.id.resetStatisticsButton, "field '_resetStatistics'", Button.class);
    target._editEmail = Utils.findRequiredViewAsType(source, R.id.editEmailButton, "field '_editEmail'", Button.class);
    target._lastUpdateTextView = Utils.findRequiredViewAsType(source, R.id.lastUpdateTextView, "field '_lastUpdateTextView'", TextView.class);
    target._deleteProfileBtn = Utils.findRequiredViewAsType(source, R.id.deleteProfileBtn, "field '_deleteProfileBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserEditPage target = this.target;
    // A second unbind finds the target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so any later unbind call throws.
    this.target = null;

    target._avatar = null;
    target._noAvatar = null;
    target._userName = null;
    target._userMail = null;
    target._avatarLayout = null;
    target._editPhoto = null;
    target._backButton = null;
    target._title = null;
    target._logOut = null;
    target._resetStatistics = null;
    target._editEmail = null;
    target._lastUpdateTextView = null;
    target._deleteProfileBtn = null;
  }
}
