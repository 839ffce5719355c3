/*
 * Links the view fields of a UserNewLevelPopupPage to the views in its layout and clears them
 * again. The constructor looks up each required view by ID and type, failing on a missing or
 * mistyped view. unbind sets the fields to null and can run only once.
 */
package com.renrovel.offline.controllers.UserPages;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class UserNewLevelPopupPage_ViewBinding implements Unbinder {
  private UserNewLevelPopupPage target;

  @UiThread
  public UserNewLevelPopupPage_ViewBinding(UserNewLevelPopupPage target, View source) {
    this.target = target;

    target._image = Utils.findRequiredViewAsType(source, R.id.milesImage, "field '_image'", ImageView.class);
    target._newLevelTitle = Utils.findRequiredViewAsType(source, R.id.newLevelTitle, "field '_newLevelTitle'", TextView.class);
    target._userLevel = Utils.findRequiredViewAsType(source, R.id.userLevel, "field '_userLevel'", TextView.class);
    target._okText = Utils.findRequiredViewAsType(source, R.id.okText, "field '_okText'", TextView.class);
    target._okClickLinLay = Utils.findRequiredViewAsType(source, R.id.okClickLinLay, "field '_okClickLinLay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserNewLevelPopupPage target = this.target;
    // A second call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so any further unbind fails.
    this.target = null;

    target._image = null;
    target._newLevelTitle = null;
    target._userLevel = null;
    target._okText = null;
    target._okClickLinLay = null;
  }
}
