/*
 * Feeds each touch event to a tilt drag handler, a pinch zoom handler and a two-finger swipe
 * detector, and leaves onTilt, onZoom and onSwipe to concrete subclasses.
 */
package com.renrovel.offline.touch;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

abstract public class CombinedTouchHandler
    implements
        View.OnTouchListener,
        TiltDragHandler.TiltListener,
        TwoFingerSwipeDetector.SwipeListener,
        ZoomPinchHandler.ZoomListener {

    // Swipe detector
    TwoFingerSwipeDetector swipeDetector;

    // Tilting dragger
    TiltDragHandler tiltHandler;

    // Zooming pinch handler
    ZoomPinchHandler zoomHandler;

    public CombinedTouchHandler(Activity activity) {
        this.tiltHandler = new TiltDragHandler(activity, this);
        this.zoomHandler = new ZoomPinchHandler(activity, this);
        this.swipeDetector = new TwoFingerSwipeDetector(activity, this);
    }

    /**
     * All three handlers see every event because no call is skipped; the result is true if any one
     * of them handled it.
     */
    public boolean onTouch(View v, MotionEvent event) {
        boolean isTouchHandleed = tiltHandler.onTouchEvent(event);
        isTouchHandleed = (zoomHandler.onTouchEvent(event) ? true : isTouchHandleed);
        isTouchHandleed = (swipeDetector.onTouchEvent(event) ? true : isTouchHandleed);
        return isTouchHandleed;
    }

    /**
     * After a layout change the swipe threshold, half the display width, must be computed again.
     */
    @Override
    public void onLayoutChanged() {
        // Updating thresh hold
        swipeDetector.updateThreshold();
    }
}
