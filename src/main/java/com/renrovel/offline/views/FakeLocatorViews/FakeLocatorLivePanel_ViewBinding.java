/*
 * Binding that ButterKnife.bind uses for the live panel. The constructor looks up each view by id
 * under the source view and stores it in the panel's package-private field, and unbind sets those
 * fields back to null. A second unbind on the same instance throws, and the panel catches that on
 * detach.
 */
package com.renrovel.offline.views.FakeLocatorViews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class FakeLocatorLivePanel_ViewBinding implements Unbinder {
  private FakeLocatorLivePanel target;

  @UiThread
  public FakeLocatorLivePanel_ViewBinding(FakeLocatorLivePanel target) {
    // The single-argument form uses the panel itself as the search root, which
    // ButterKnife.bind(this) in onAttachedToWindow relies on.
    this(target, target);
  }

  @UiThread
  public FakeLocatorLivePanel_ViewBinding(FakeLocatorLivePanel target, View source) {
    this.target = target;

    // Throws if the id is not found under source or the view is not of the given class; the quoted
    // field name appears in that message.
    target._livePanelText = Utils.findRequiredViewAsType(source, R.id.live_panel_text, "field '_livePanelText'", TextView.class);
    target._livePanelAutoButton = Utils.findRequiredViewAsType(source, R.id.live_panel_auto_button, "field '_livePanelAutoButton'", Button.class);
    target._livePanelPlayButton = Utils.findRequiredViewAsType(source, R.id.live_panel_play_button, "field '_livePanelPlayButton'", FakeLocatorLiveSpeedBtn.class);
    target._livePanelRewindButton = Utils.findRequiredViewAsType(source, R.id.live_panel_rewind_button, "field '_livePanelRewindButton'", Button.class);
    target._livePanelStepButton = Utils.findRequiredViewAsType(source, R.id.live_panel_step_button, "field '_livePanelStepButton'", Button.class);
    target._livePanelPauseButton = Utils.findRequiredViewAsType(source, R.id.live_panel_pause_button, "field '_livePanelPauseButton'", Button.class);
    target._livePanelStopButton = Utils.findRequiredViewAsType(source, R.id.live_panel_stop_button, "field '_livePanelStopButton'", Button.class);
    target._livePanelSelectButton = Utils.findRequiredViewAsType(source, R.id.live_panel_select_button, "field '_livePanelSelectButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FakeLocatorLivePanel target = this.target;
    // target is cleared first, so any later call fails here and the fields are nulled only once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._livePanelText = null;
    target._livePanelAutoButton = null;
    target._livePanelPlayButton = null;
    target._livePanelRewindButton = null;
    target._livePanelStepButton = null;
    target._livePanelPauseButton = null;
    target._livePanelStopButton = null;
    target._livePanelSelectButton = null;
  }
}
