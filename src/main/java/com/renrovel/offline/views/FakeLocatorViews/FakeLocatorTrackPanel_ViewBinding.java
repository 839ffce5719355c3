/*
 * Fills the panel's bound widget fields by looking up each id in a source view, and clears them in
 * unbind. Binding happens in the constructor. Each instance can be unbound once: unbind drops its
 * target first, so any later call throws IllegalStateException, which the panel's detach handler
 * catches.
 */
package com.renrovel.offline.views.FakeLocatorViews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class FakeLocatorTrackPanel_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value means this binding has already been
   * released.
   */
  private FakeLocatorTrackPanel target;

  @UiThread
  public FakeLocatorTrackPanel_ViewBinding(FakeLocatorTrackPanel target) {
    // The one-argument form uses the panel itself as the view to search.
    this(target, target);
  }

  @UiThread
  public FakeLocatorTrackPanel_ViewBinding(FakeLocatorTrackPanel target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has the wrong type; the field text names
    // the field in that error.
    target._trackPanelPlayButton = Utils.findRequiredViewAsType(source, R.id.track_panel_play_button, "field '_trackPanelPlayButton'", Button.class);
    target._trackPanelRewindButton = Utils.findRequiredViewAsType(source, R.id.track_panel_rewind_button, "field '_trackPanelRewindButton'", Button.class);
    target._trackPanelStepButton = Utils.findRequiredViewAsType(source, R.id.track_panel_step_button, "field '_trackPanelStepButton'", Button.class);
    target._trackPanelPauseButton = Utils.findRequiredViewAsType(source, R.id.track_panel_pause_button, "field '_trackPanelPauseButton'", Button.class);
    target._trackPanelStopButton = Utils.findRequiredViewAsType(source, R.id.track_panel_stop_button, "field '_trackPanelStopButton'", Button.class);
    target._trackPanelSpeedEmulationSwitch = Utils.findRequiredViewAsType(source, R.id.track_panel_speed_switch, "field '_trackPanelSpeedEmulationSwitch'", Switch.class);
    target._trackPanelCourseEmulationSwitch = Utils.findRequiredViewAsType(source, R.id.track_panel_course_switch, "field '_trackPanelCourseEmulationSwitch'", Switch.class);
    target._trackPanelSpeed0Emulation = Utils.findRequiredViewAsType(source, R.id.track_panel_speed_0_button, "field '_trackPanelSpeed0Emulation'", Button.class);
    target._trackPanelSpeed40Emulation = Utils.findRequiredViewAsType(source, R.id.track_panel_speed_40_button, "field '_trackPanelSpeed40Emulation'", Button.class);
    target._trackPanelSpeed80Emulation = Utils.findRequiredViewAsType(source, R.id.track_panel_speed_80_button, "field '_trackPanelSpeed80Emulation'", Button.class);
    target._trackPanelSpeed100Emulation = Utils.findRequiredViewAsType(source, R.id.track_panel_speed_100_button, "field '_trackPanelSpeed100Emulation'", Button.class);
    target._trackPanelSpeed120Emulation = Utils.findRequiredViewAsType(source, R.id.track_panel_speed_120_button, "field '_trackPanelSpeed120Emulation'", Button.class);
    target._trackPanelSpeedOffEmulation = Utils.findRequiredViewAsType(source, R.id.track_panel_speed_off_button, "field '_trackPanelSpeedOffEmulation'", Button.class);
    target._trackPanelSelectButton = Utils.findRequiredViewAsType(source, R.id.track_panel_select_button, "field '_trackPanelSelectButton'", Button.class);
    target._locationsInfoLabel = Utils.findRequiredViewAsType(source, R.id.locations_info_label, "field '_locationsInfoLabel'", TextView.class);
    target._progressBar = Utils.findRequiredViewAsType(source, R.id.track_panel_seekbar, "field '_progressBar'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FakeLocatorTrackPanel target = this.target;
    // The target is read and nulled before the fields are cleared, so a second call finds null and
    // throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._trackPanelPlayButton = null;
    target._trackPanelRewindButton = null;
    target._trackPanelStepButton = null;
    target._trackPanelPauseButton = null;
    target._trackPanelStopButton = null;
    target._trackPanelSpeedEmulationSwitch = null;
    target._trackPanelCourseEmulationSwitch = null;
    target._trackPanelSpeed0Emulation = null;
    target._trackPanelSpeed40Emulation = null;
    target._trackPanelSpeed80Emulation = null;
    target._trackPanelSpeed100Emulation = null;
    target._trackPanelSpeed120Emulation = null;
    target._trackPanelSpeedOffEmulation = null;
    target._trackPanelSelectButton = null;
    // Once this field is null, the panel's onAttachedToWindow binds the views again.
    target._locationsInfoLabel = null;
    target._progressBar = null;
  }
}
