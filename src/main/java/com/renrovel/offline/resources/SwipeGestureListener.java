/*
 * Feeds touch events given to handleTouch into a GestureDetector and turns its fling reports into
 * one of four swipe callbacks, choosing the direction by the larger of the horizontal and vertical
 * movement.
 */
package com.renrovel.offline.resources;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    private static final int SWIPE_MIN_DISTANCE = 100;
    private static final int SWIPE_MIN_VELOCITY = 100;


    private final GestureDetector detector;
    private SwipeListener listener;


    public SwipeGestureListener(SwipeListener listener, Context context) {
        // The detector calls back into this object, so onDown and onFling below receive its
        // results.
        detector = new GestureDetector(context, this);
        this.listener = listener;
    }

    public void handleTouch(MotionEvent event) {
        detector.onTouchEvent(event);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = false;

        try {
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();

            // The dominant axis alone decides the direction; for example, diffX 150, diffY -40 and
            // velocityX 300 give onSwipeRight, since 150 > 100 and 300 > 100.
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_MIN_VELOCITY) {
                    if (diffX > 0) {
                        listener.onSwipeRight();
                    } else {
                        listener.onSwipeLeft();
                    }
                }
            } else {
                if (Math.abs(diffY) > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_MIN_VELOCITY) {
                    if (diffY > 0) {
                        listener.onSwipeDown();
                    } else {
                        listener.onSwipeUp();
                    }
                }
            }

            // A fling that passes neither threshold still returns true once the comparisons finish
            // without error.
            result = true;
        } catch (Exception exception) {
            // Any exception from the event math or the listener is printed, and the fling is
            // reported as not handled.
            exception.printStackTrace();
        }

        return result;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // GestureDetector keeps tracking a gesture, and later reports flings, only when onDown
        // returns true.
        return true;
    }

    public interface SwipeListener {
        public void onSwipeRight();

        public void onSwipeLeft();

        public void onSwipeDown();

        public void onSwipeUp();
    }
}
