package com.renrovel.offline.touch;

import android.content.Context;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.renrovel.libs.HWCore.jni.Core.HWTimer;

/**
 * Turns horizontal one-finger drags into a tilt target. It steps the reported tilt toward that
 * target one degree per timer tick. After a drag it snaps back to 0 on release.
 */
public class TiltDragHandler {

    // Timer event size
    private final int timerDelayMs          = 5;

    // Tilt change per drag step
    private final double tiltStepDeg        = 2.0f;

    // Min tilt
    private final double minTilt            = -45.0f;

    // Max tilt
    private final double maxTilt            = 45.0f;

    // Conditional on if there has been a drag event
    private boolean dragged                 = false;

    // Last touch point
    private Point lastTouch                 = new Point(-1, -1);

    // Minimum horizontal movement for a drag step
    private final double touchSlopPx;

    // Destination tilt value
    private double targetTilt               = 0.0;

    // Current tilt value
    private double currentTilt              = 0.0;
    private double previousTilt             = 0.0;

    // Protects an overlay of multiple animations
    private boolean animating = false;

    TiltListener listener;

    public TiltDragHandler(Context context, TiltListener listener) {
        this.listener = listener;
        // Slop is 4 dp converted to pixels; at density 2.0 a move must exceed 8 px to count.
        this.touchSlopPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f, context.getResources().getDisplayMetrics());
    }

    private void startAnimation() {

        // At most one timer is pending; each tick clears the flag and re-arms until currentTilt
        // equals targetTilt. Targets stay whole degrees (steps of 2, clamped to ±45), so 1-degree
        // steps land exactly on them.
        if(currentTilt != targetTilt && !animating) {
            // Protecting animation stale data
            animating = true;

            // Creating ONE shot timer
            HWTimer.createOneShotTimer(timerDelayMs, (timer) -> {

                if(currentTilt > targetTilt) {
                    currentTilt -= 1;

                } else {
                    currentTilt += 1;

                }

                // Animation frame done
                animating = false;

                // Notifying callback
                listener.onTilt(currentTilt);

                // Running next frame
                startAnimation();

            });
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        double x = event.getX();
        double y = event.getY();

        // Control returns reference to the event
        boolean isTouchHandled = false;

        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Assuming no drag event has occurred
                dragged = false;

                // Setting last touch point
                lastTouch.set((int)event.getX(0), (int)event.getY(0));

                break;

            case MotionEvent.ACTION_UP:

               // Only a drag that changed the tilt returns it to neutral and marks the event
               // handled; plain taps pass through.
               if(dragged) {
                   // Returning to the neutral tilt
                   targetTilt = 0.0f;

                   // Start the animation
                   startAnimation();

                   // Marking if the position of the object has changed
                   isTouchHandled = dragged;
               }

                break;

            case MotionEvent.ACTION_MOVE:

                // Moves with a second finger down are ignored, so a pinch does not tilt.
                if(event.getPointerCount() == 1) {
                    handleMove(x, y);
                }

                break;

        }

        return isTouchHandled;
    }

    /**
     * lastTouch moves only once the slop is passed, so slow drags add up until they cross it. Each
     * step is 2 degrees whatever the distance, and vertical movement is ignored.
     */
    private void handleMove(double x, double y) {
        // Testing if we have moved enough
        if(Math.abs(lastTouch.x - x) > touchSlopPx) {

            // Setting temp previous value
            previousTilt = targetTilt;

            if(lastTouch.x < x) {
                // Increase the tilt
                targetTilt += tiltStepDeg;

            } else {
                // Decrease the tilt
                targetTilt -= tiltStepDeg;

            }

            // Low bound
            if(targetTilt < minTilt) {
                targetTilt = minTilt;
            } else if(targetTilt > maxTilt) {
                targetTilt = maxTilt;
            }

            if(previousTilt != targetTilt) {
                // Starting animation
                startAnimation();

                // Set only when the target changed, so dragging against a limit does not count as
                // a drag.
                dragged = true;
            }

            // Resetting last touch point
            lastTouch.set((int)x, (int)y);
        }
    }

    // Simple callback
    interface TiltListener {
        void onTilt(double tiltPitch);
    }
}
