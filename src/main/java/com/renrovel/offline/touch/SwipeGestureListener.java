/*
 * Detects one-finger flings through a GestureDetector and turns them into left, right, up or down
 * callbacks for subclasses to override; the default hooks do nothing.
 */
package com.renrovel.offline.touch;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeGestureListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    public SwipeGestureListener (Context context) {
        this.gestureDetector = new GestureDetector(context, new FlingListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeUp() {
    }

    public void onSwipeDown() {
    }

    /**
     * onDown returns true because the detector's result for ACTION_DOWN is what onTouch returns,
     * and false there would stop the view from receiving the rest of the gesture.
     */
    private final class FlingListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Both minimums are raw pixels and pixels per second, with no density scaling.
         */
        private static final int MIN_SWIPE_DISTANCE = 100;
        private static final int MIN_SWIPE_VELOCITY = 100;

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
            boolean result = false;

            try {
                float diffY = motionEvent2.getY() - motionEvent.getY();
                float diffX = motionEvent2.getX() - motionEvent.getX();
                // The axis with the larger movement decides, and equal magnitudes go to the
                // vertical branch. For example, moving 150 right and 40 down at 300 px/s
                // horizontally calls onSwipeRight, while moving only 80 right fails the distance
                // check and calls nothing.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if ((Math.abs(diffX) > MIN_SWIPE_DISTANCE) && (Math.abs(velocityX) > MIN_SWIPE_VELOCITY)) {
                        if (diffX > 0) {
                            onSwipeRight();
                        }
                        else {
                            onSwipeLeft();
                        }
                    }
                }
                else {
                    if ((Math.abs(diffY) > MIN_SWIPE_DISTANCE) && (Math.abs(velocityY) > MIN_SWIPE_VELOCITY)) {
                        if (diffY > 0) {
                            onSwipeDown();
                        }
                        else {
                            onSwipeUp();
                        }
                    }
                }

                // True for any fling that did not throw, even when no direction passed its checks.
                result = true;
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            return result;
        }

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return true;
        }
    }
}
