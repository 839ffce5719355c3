/*
 * Routes touch events only to a two-finger swipe detector, leaves onSwipe to subclasses and
 * refreshes the threshold on layout changes.
 */
package com.renrovel.offline.touch;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

abstract public class SwipeOnlyTouchHandler
    implements
        View.OnTouchListener,
        TwoFingerSwipeDetector.SwipeListener {

    // Swipe detector
    TwoFingerSwipeDetector swipeDetector;

    public SwipeOnlyTouchHandler(Activity activity) {
        this.swipeDetector = new TwoFingerSwipeDetector(activity, this);
    }

    /**
     * True only when the event completes a two-finger swipe.
     */
    public boolean onTouch(View v, MotionEvent event) {
        return swipeDetector.onTouchEvent(event);
    }

    @Override
    public void onLayoutChanged() {
        // Updating thresh hold
        swipeDetector.updateThreshold();
    }
}
