/*
 * Vertical LinearLayout that adds every view from an adapter at once, with no recycling, so it can
 * sit inside a scroll view. Each time the adapter is set or reports a data change, all children
 * are removed and rebuilt, with a divider view between consecutive rows when the divider height is
 * positive. The data-set observer is registered only while an adapter is set and the view is
 * attached, and observerRegistered keeps register and unregister calls paired.
 */
package com.renrovel.libs.HWUI.DataContextTableView;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.LinearLayout;

/******************************************
 * UIHWDataContextTableContentViewLayout.java:
 * This class holds the Subviews of the Simple Table View.
 */
public class UIHWDataContextTableContentViewLayout extends LinearLayout {

    private Adapter adapter;

    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            rebuildViews();
        }
    };

    private boolean observerRegistered = false;

    private int dividerHeight = 0;

    @Override
    public void setDividerDrawable(Drawable dividerDrawable) {
        // The drawable is kept in this class's own field and is not passed to LinearLayout, so
        // only the divider views built in rebuildViews use it.
        this.dividerDrawable = dividerDrawable;
    }

    private Drawable dividerDrawable = null;

    public UIHWDataContextTableContentViewLayout(Context context) {
        super(context);
        init();
    }

    public UIHWDataContextTableContentViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UIHWDataContextTableContentViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * A new height takes effect only at the next rebuild, which happens on setAdapter, on attach
     * or on a data change.
     */
    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setAdapter(Adapter adapter) {
        // Setting the same adapter again returns early, which avoids a second observer
        // registration.
        if(this.adapter == adapter) return;
        if(this.adapter != null && observerRegistered) {
            this.adapter.unregisterDataSetObserver(dataObserver);
            observerRegistered = false;
        }
        this.adapter = adapter;
        if(adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
            observerRegistered = true;
        }
        rebuildViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Changes made while the view was detached were not observed, so re-attaching registers
        // the observer again and rebuilds everything.
        if(adapter != null && !observerRegistered) {
            adapter.registerDataSetObserver(dataObserver);
            observerRegistered = true;
            rebuildViews();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(adapter != null && observerRegistered) {
            adapter.unregisterDataSetObserver(dataObserver);
            observerRegistered = false;
        }
    }

    private void rebuildViews() {
        removeAllViews();

        if(adapter == null) {
            return;
        }

        int count = adapter.getCount();

        for(int i = 0; i < count; i++) {
            View view = adapter.getView(i, null, this);
            if(view != null) {
                addView(view);
                // Worked example: three non-null rows with a divider height of 2 give row,
                // divider, row, divider, row, which is five children with no divider after the
                // last row; a null row view is skipped along with its divider.
                if(i < (count - 1) && dividerHeight > 0) {
                    View divider = new View(getContext());

                    if(dividerDrawable != null) {
                        divider.setBackground(dividerDrawable);
                    }

                    addView(divider, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, dividerHeight));
                }
            }
        }

        requestLayout();
    }
}
