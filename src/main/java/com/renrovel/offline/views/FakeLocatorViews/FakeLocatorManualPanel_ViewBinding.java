/*
 * Binding that ButterKnife.bind uses for the manual panel. The constructor resolves all thirteen
 * buttons by id under the source view and writes them into the panel's package-private fields;
 * unbind sets them back to null and can run once per instance. Each bind builds a new instance,
 * which is how the panel rebinds after a detach.
 */
package com.renrovel.offline.views.FakeLocatorViews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class FakeLocatorManualPanel_ViewBinding implements Unbinder {
  /**
   * The panel being bound. It becomes null once unbind has run, which marks this binding as used
   * up.
   */
  private FakeLocatorManualPanel target;

  @UiThread
  public FakeLocatorManualPanel_ViewBinding(FakeLocatorManualPanel target) {
    // Uses the panel as both the target and the search root, which is the form that
    // ButterKnife.bind(this) reaches.
    this(target, target);
  }

  @UiThread
  public FakeLocatorManualPanel_ViewBinding(FakeLocatorManualPanel target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not a Button, naming the
    // field from the quoted string, so the layout must contain every one of these ids.
    target._manualPanelPlayButton = Utils.findRequiredViewAsType(source, R.id.manual_panel_play_button, "field '_manualPanelPlayButton'", Button.class);
    target._manualPanelStepButton = Utils.findRequiredViewAsType(source, R.id.manual_panel_step_button, "field '_manualPanelStepButton'", Button.class);
    target._manualPanelPauseButton = Utils.findRequiredViewAsType(source, R.id.manual_panel_pause_button, "field '_manualPanelPauseButton'", Button.class);
    target._manualPanelCourseUpButton = Utils.findRequiredViewAsType(source, R.id.manual_panel_up_button, "field '_manualPanelCourseUpButton'", Button.class);
    target._manualPanelCourseUpLeftButton = Utils.findRequiredViewAsType(source, R.id.manual_panel_up_left_button, "field '_manualPanelCourseUpLeftButton'", Button.class);
    target._manualPanelCourseUpRightButton = Utils.findRequiredViewAsType(source, R.id.manual_panel_up_right_button, "field '_manualPanelCourseUpRightButton'", Button.class);
    target._manualPanelCourseLeftButton = Utils.findRequiredViewAsType(source, R.id.manual_panel_left_button, "field '_manualPanelCourseLeftButton'", Button.class);
    target._manualPanelCourseRightButton = Utils.findRequiredViewAsType(source, R.id.manual_panel_right_button, "field '_manualPanelCourseRightButton'", Button.class);
    target._manualPanelCourseDownButton = Utils.findRequiredViewAsType(source, R.id.manual_panel_down_button, "field '_manualPanelCourseDownButton'", Button.class);
    target._manualPanelCourseDownLeftButton = Utils.findRequiredViewAsType(source, R.id.manual_panel_down_left_button, "field '_manualPanelCourseDownLeftButton'", Button.class);
    target._manualPanelCourseDownRightButton = Utils.findRequiredViewAsType(source, R.id.manual_panel_down_right_button, "field '_manualPanelCourseDownRightButton'", Button.class);
    target._manualPanelSetLatButton = Utils.findRequiredViewAsType(source, R.id.manual_panel_set_lat_button, "field '_manualPanelSetLatButton'", Button.class);
    target._manualPanelSetLonButton = Utils.findRequiredViewAsType(source, R.id.manual_panel_set_lon_button, "field '_manualPanelSetLonButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FakeLocatorManualPanel target = this.target;
    // A second unbind reaches this throw; the panel's onDetachedFromWindow catches it and prints
    // the stack trace.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the panel's fields stay null until it is bound again; listeners already set
    // remain on the views, but the panel can no longer reach them.
    target._manualPanelPlayButton = null;
    target._manualPanelStepButton = null;
    target._manualPanelPauseButton = null;
    target._manualPanelCourseUpButton = null;
    target._manualPanelCourseUpLeftButton = null;
    target._manualPanelCourseUpRightButton = null;
    target._manualPanelCourseLeftButton = null;
    target._manualPanelCourseRightButton = null;
    target._manualPanelCourseDownButton = null;
    target._manualPanelCourseDownLeftButton = null;
    target._manualPanelCourseDownRightButton = null;
    target._manualPanelSetLatButton = null;
    target._manualPanelSetLonButton = null;
  }
}
