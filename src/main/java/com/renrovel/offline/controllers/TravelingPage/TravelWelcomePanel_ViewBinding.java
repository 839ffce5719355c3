/*
 * Binds the welcome panel's two image layouts, its description text and its skip button to their
 * layout IDs on the UI thread, and sets the same four fields back to null in unbind.
 */
package com.renrovel.offline.controllers.TravelingPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class TravelWelcomePanel_ViewBinding implements Unbinder
{
  private TravelWelcomePanel target;

  @UiThread
  public TravelWelcomePanel_ViewBinding(TravelWelcomePanel target, View source)
  {
    this.target = target;

    // Each lookup is required, so a layout that lacks one of these IDs, or holds a view of another
    // class there, fails at bind time.
    target._verticalImage = Utils.findRequiredViewAsType(
      source, R.id.imageVerticalLayout, "field '_verticalImage'", LinearLayout.class);
    target._horizontalImage = Utils.findRequiredViewAsType(
      source, R.id.imageHorizontalLayout, "field '_horizontalImage'", LinearLayout.class);
    target._description = Utils.findRequiredViewAsType(
      source, R.id.description_textview, "field '_description'", TextView.class);
    target._skipButton = Utils.findRequiredViewAsType(
      source, R.id.skip_button, "field '_skipButton'", TextView.class);
  }

  @Override
  @CallSuper public void unbind()
  {
    // Nulling target before the fields makes a second unbind throw IllegalStateException.
    TravelWelcomePanel target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._verticalImage = null;
    target._horizontalImage = null;
    target._description = null;
    target._skipButton = null;
  }
}
