package com.renrovel.offline.touch;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.renrovel.libs.HWCore.jni.Core.HWTimer;

/**
 * Maps two-finger pinches to a zoom target in steps of 8 within -10..100. It moves the reported
 * zoom toward that target by 1 per 1 ms timer tick.
 */
@SuppressWarnings("FieldCanBeLocal")
public class ZoomPinchHandler {

    // Reset event size in MS
    private final int resetDelayMs = 5 * 1000;

    // Timer event size in MS
    private final int timerDelayMs = 1;

    // Zoom step
    private final double zoomStep = 8.0f;

    // Min zoom
    private final double minZoom = -10.0f;

    // Max zoom
    private final double maxZoom = 100.0f;

    // Last positions of the two fingers
    private Point firstPoint = new Point(-1, -1);
    private Point secondPoint = new Point(-1, -1);

    // Touch area
    private final double touchSlopPx;

    // Destination zoom value
    private double targetZoom = 0.0;

    // Current zoom value
    private double currentZoom = 0.0;
    private double previousZoom = 0.0;

    // Protects an overlay of multiple animations
    private boolean animating = false;

    // Zoom listener
    ZoomListener listener;

    // Handler
    private Handler handler = new Handler();
    private Runnable resetTask;

    public ZoomPinchHandler(Context context, ZoomListener listener) {
        this.listener = listener;
        // Slop is 8 dp; at density 2.0 the gap between the fingers must change by more than 16 px.
        this.touchSlopPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, context.getResources().getDisplayMetrics());

        // Creating task here
        resetTask = () -> {
            // Reverting to initial state
            targetZoom = 0.0f;

            // Animating
            startAnimation();
        };
    }

    private void startAnimation() {
        // One pending tick at a time, re-armed until current equals target. Targets stay whole
        // numbers (multiples of 8 or the clamped ends -10 and 100), so 1-unit steps end exactly on
        // them.
        if(currentZoom != targetZoom && !animating) {
            // Protecting animation stale data
            animating = true;

            // Creating ONE shot timer
            HWTimer.createOneShotTimer(timerDelayMs, (timer) -> {

                if(currentZoom > targetZoom) {
                    currentZoom -= 1;

                } else {
                    currentZoom += 1;

                }

                // Animation frame done
                animating = false;

                // Notifying callback
                listener.onZoom(currentZoom);

                // Running next frame
                startAnimation();

            });
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean isTouchHandled = false;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {

                // Reference points are taken only once two fingers are down. Until then both stay
                // at (-1,-1) and the reference gap is 0.
                if(event.getPointerCount() == 2) {
                    // Setting points
                    firstPoint.set((int) event.getX(0), (int) event.getY(0));
                    secondPoint.set((int) event.getX(1), (int) event.getY(1));
                }

                break;
            }


            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP: {
                break;
            }

            case MotionEvent.ACTION_MOVE: {

                // Getting exactly two fingers
                if(event.getPointerCount() == 2) {
                    isTouchHandled = onPinchMove(event);
                }

                break;
            }
        }

        return isTouchHandled;
    }

    /**
     * Reference points move only once the gap change passes the slop, so slow pinches add up until
     * they cross it. Returns true only when the target changed.
     */
    private boolean onPinchMove(MotionEvent event) {
        boolean controlledMove = false;

        // Computing distance
        double previousDistance = distanceBetween(firstPoint, secondPoint);

        // First and second point all time
        Point first = new Point((int) event.getX(0), (int) event.getY(0));
        Point second = new Point((int) event.getX(1), (int) event.getY(1));

        // Computing second distance
        double currentDistance = distanceBetween(first, second);

        // Testing if we have moved enough
        if(Math.abs(previousDistance - currentDistance) > touchSlopPx) {

            // Setting temp previous value
            previousZoom = targetZoom;

            // Fingers closing raise targetZoom and spreading lowers it; e.g. from 96 a closing
            // pinch gives 104, clamped to 100.
            if(previousDistance > currentDistance) {
                // Decrease the zoom
                targetZoom += zoomStep;

            } else {
                // Increase the zoom
                targetZoom -= zoomStep;

            }

            // Low bound
            if(targetZoom < minZoom) {
                targetZoom = minZoom;
            } else if(targetZoom > maxZoom) {
                targetZoom = maxZoom;
            }

            if(previousZoom != targetZoom) {
                // Starting animation
                startAnimation();

                controlledMove = true;
            }

            // Resetting last touch point
            firstPoint = first;
            secondPoint = second;
        }

        return controlledMove;
    }

    // A -> B distance
    private double distanceBetween(Point a, Point b) {
        return Math.sqrt(Math.pow(a.x - b.x, 2) + Math.pow(a.y - b.y, 2));
    }

    // Simple callback
    interface ZoomListener {
        void onZoom(double zoom);
    }
}
