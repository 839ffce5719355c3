package com.renrovel.offline.views.CustomViews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        super(context);
        initPager();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPager();
    }

    private void initPager() {
        // Set swipe direction to vertical (from top to down)
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * Pages more than one page away are hidden. Nearer pages cancel the horizontal slide and move
     * vertically by the same fraction of their height.
     */
    private class VerticalPageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {

            if (position < -1) {
                view.setAlpha(0);

            } else if (position <= 1) {

                view.setAlpha(1);
                // Counteract the default slide transition
                view.setTranslationX(view.getWidth() * -position);
                //set Y position to swipe in from top
                float yPosition = position * view.getHeight();
                view.setTranslationY(yPosition);

            } else {
                view.setAlpha(0);
            }
        }
    }

    /**
     * Swaps the X and Y coordinates of your touch event
     */
    private MotionEvent swapAxes(MotionEvent event){
        float width = getWidth();
        float height = getHeight();
        // Maps each coordinate proportionally onto the other axis. In a 200x400 view, (20, 300)
        // becomes (150, 40), and swapping again gives back (20, 300).
        float swappedX = (event.getY() / height) * width;
        float swappedY = (event.getX() / width) * height;
        // The event is changed in place.
        event.setLocation(swappedX, swappedY);

        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept = super.onInterceptTouchEvent(swapAxes(event));
        // return touch coordinates to original reference frame for any child views
        swapAxes(event);
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The event stays swapped after this call.
        return super.onTouchEvent(swapAxes(event));
    }
}
