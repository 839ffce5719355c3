package com.renrovel.standin;

import android.widget.ZoomButtonsController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowZoomButtonsController;

/**
 * Test host, not the app: Robolectric's own ZoomButtonsController shadow skips the constructor that
 * builds the buttons, and osmdroid's MapView enables them while it is constructed. The buttons are
 * never shown (RouteMapView turns them off), so enabling them does nothing here.
 */
@Implements(ZoomButtonsController.class)
public class ShadowMapZoomButtons extends ShadowZoomButtonsController {
    @Implementation
    protected void setZoomInEnabled(boolean enabled) {
    }

    @Implementation
    protected void setZoomOutEnabled(boolean enabled) {
    }
}
