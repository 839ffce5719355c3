/*
 * Recognises a horizontal swipe made with two fingers. Move events with exactly two pointers
 * record where each finger started and where it is now, and the up event checks whether both
 * fingers travelled more than half the display width in the same horizontal direction. The start
 * points also serve as state: an x of 0 means no swipe is in progress, and they are cleared after
 * each up event that finds a start. The owning handler calls updateThreshold when the layout
 * changes.
 */
package com.renrovel.offline.touch;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.MotionEvent;

public class TwoFingerSwipeDetector {

    SwipeListener listener;
    private Activity activity;

    // Threshold for the swipe
    private double swipeThreshold;

    // Two points start swipe
    private Point startFirst = new Point(0, 0);
    private Point startSecond = new Point(0, 0);

    // Cur point
    private Point currentFirst = new Point(0, 0);
    private Point currentSecond = new Point(0, 0);

    // Two-finger swipe to the right
    public static final int SWIPE_RIGHT = 0;

    // Two-finger swipe to the left
    public static final int SWIPE_LEFT = 1;

    // Swipe listener
    interface SwipeListener {
        /**
         * Receives SWIPE_LEFT or SWIPE_RIGHT.
         */
        void onSwipe(int swipeType);
        /**
         * Both handlers that create this detector answer this by calling updateThreshold.
         */
        void onLayoutChanged();
    }

    public TwoFingerSwipeDetector(Activity activity, SwipeListener listener) {
        this.listener = listener;
        this.activity = activity;

        updateThreshold();
    }

    public void updateThreshold() {
        swipeThreshold = computeHalfWidth();
    }

    private int computeHalfWidth() {
        Display display = this.activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Shifting right by one halves the width in pixels, so a display 1080 pixels wide gives a
        // threshold of 540.
        int halfWidth = size.x >> 1;
        return halfWidth;
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean flag = false;

        switch(event.getAction()) {
            case MotionEvent.ACTION_UP: {

                // Not handled unless a swipe is detected
                flag = false;

                // A start exists only if a two-finger move recorded one; the start points are
                // cleared afterwards whether or not a swipe fired, so the next gesture records
                // fresh ones.
                if(startFirst.x != 0) {

                    // Compute differences
                    int firstDiff = (int)distanceBetween(startFirst, currentFirst);
                    int secondDiff = (int)distanceBetween(startSecond, currentSecond);

                    // Computing sign: positive when moved to the left
                    firstDiff = (startFirst.x <= currentFirst.x ? -firstDiff : firstDiff);
                    // Each distance is the straight-line length, vertical movement included, made
                    // negative when the finger ended at or to the right of its start. With a
                    // threshold of 540, fingers moving from x 900 to 200 and from 950 to 260 give
                    // about 700 and 690, both above 540, so SWIPE_LEFT fires.
                    secondDiff = (startSecond.x <= currentSecond.x ? -secondDiff : secondDiff);

                    // Testing if the difference has forced a swipe
                    if(firstDiff > swipeThreshold && secondDiff > swipeThreshold) {
                        flag = notifySwipe(SWIPE_LEFT);
                    } else if(firstDiff < -swipeThreshold && secondDiff < -swipeThreshold) {
                        flag = notifySwipe(SWIPE_RIGHT);
                    }

                    // Reset touches
                    startFirst.set(0, 0);
                    startSecond.set(0, 0);
                }

                break;
            }

            case MotionEvent.ACTION_MOVE: {

                // Getting exactly two fingers
                if(event.getPointerCount() == 2) {
                    // Only the first two-finger move sets the start points; later moves update
                    // just the current ones.
                    if(startFirst.x == 0) {
                        startFirst.set((int)event.getX(0), (int)event.getY(0));
                        startSecond.set((int)event.getX(1), (int)event.getY(1));
                    }

                    currentFirst.set((int)event.getX(0), (int)event.getY(0));
                    currentSecond.set((int)event.getX(1), (int)event.getY(1));
                }
                break;
            }
        }

        return flag;
    }

    /**
     * Returns true so onTouchEvent reports the event as handled.
     */
    private boolean notifySwipe(int swipeType) {
        listener.onSwipe(swipeType);
        return true;
    }

    // A -> B distance
    private double distanceBetween(Point a, Point b) {
        return Math.sqrt(Math.pow(a.x - b.x, 2) + Math.pow(a.y - b.y, 2));
    }
}
