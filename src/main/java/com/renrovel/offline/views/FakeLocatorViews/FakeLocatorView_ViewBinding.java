/*
 * Binds the views of a FakeLocatorView layout to its fields, ButterKnife style, and clears them
 * again. The constructor looks up each id in the source view and casts the result to the field's
 * type. unbind nulls the same fields and forgets the target, so each binding can be unbound only
 * once.
 */
package com.renrovel.offline.views.FakeLocatorViews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrovel.online.R;

public class FakeLocatorView_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the binding as cleared.
     */
    private FakeLocatorView target;

    @UiThread
    public FakeLocatorView_ViewBinding(FakeLocatorView target) {
        // The target itself is the root searched for every id, which suits a FakeLocatorView that
        // holds its own inflated layout.
        this(target, target);
    }

    @UiThread
    public FakeLocatorView_ViewBinding(FakeLocatorView target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, and the quoted text
        // names the field in that error. The layout must therefore declare the four panel ids with
        // these exact panel classes.
        target._realPanelLayout = Utils.findRequiredViewAsType(source, R.id.fake_locator_real_panel_layout, "field '_realPanelLayout'", FakeLocatorRealPanel.class);
        target._livePanelLayout = Utils.findRequiredViewAsType(source, R.id.fake_locator_live_panel_layout, "field '_livePanelLayout'", FakeLocatorLivePanel.class);
        target._trackPanelLayout = Utils.findRequiredViewAsType(source, R.id.fake_locator_track_panel_layout, "field '_trackPanelLayout'", FakeLocatorTrackPanel.class);
        target._manualPanelLayout = Utils.findRequiredViewAsType(source, R.id.fake_locator_manual_panel_layout, "field '_manualPanelLayout'", FakeLocatorManualPanel.class);
        target._realPanelButton = Utils.findRequiredViewAsType(source, R.id.real_panel_button, "field '_realPanelButton'", Button.class);
        target._trackPanelButton = Utils.findRequiredViewAsType(source, R.id.track_panel_button, "field '_trackPanelButton'", Button.class);
        target._manualPanelButton = Utils.findRequiredViewAsType(source, R.id.manual_panel_button, "field '_manualPanelButton'", Button.class);
        target._livePanelButton = Utils.findRequiredViewAsType(source, R.id.live_panel_button, "field '_livePanelButton'", Button.class);
        target._closeButton = Utils.findRequiredViewAsType(source, R.id.fake_locator_close, "field '_closeButton'", Button.class);
        target._locationTextView = Utils.findRequiredViewAsType(source, R.id.location_text, "field '_locationTextView'", TextView.class);
        target._mapSwitch = Utils.findRequiredViewAsType(source, R.id.switch_map, "field '_mapSwitch'", Switch.class);

        // Through this field the view reaches UIFakeLocatorMapContainer and its tracking and route
        // methods.
        target._mapContainer = Utils.findRequiredViewAsType(source, R.id.fake_locator_map_container, "field '_mapContainer'", UIFakeLocatorMapContainer.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FakeLocatorView target = this.target;
        // A second unbind throws instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the guard above trips on any later call.
        this.target = null;

        target._realPanelLayout = null;
        target._livePanelLayout = null;
        target._trackPanelLayout = null;
        target._manualPanelLayout = null;

        target._realPanelButton = null;
        target._trackPanelButton = null;
        target._manualPanelButton = null;
        target._livePanelButton = null;

        target._closeButton = null;
        target._locationTextView = null;
        target._mapSwitch = null;

        target._mapContainer = null;
    }
}
