/*
 * Scrollable table that builds one cell view for each data context and stacks the cells in a
 * vertical content layout. Each data context names its cell class under the cell's type key. That
 * class is created by reflection through a constructor taking a Context, the data context and this
 * table, and the new cells go into a list shared with the adapter. Cells report clicks back to
 * this table, which passes them to the delegate with the cell's data; touch interception can be
 * reported to a listener, and scrolling can be turned off.
 */
package com.renrovel.libs.HWUI.DataContextTableView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/******************************************
 * UIHWDataContextTableView.java:
 * This class give similar support and behaviour as UITableView does.
 * This class contains several useful methods for table view, such as replacing a cell, and more.
 */
public class UIHWDataContextTableView extends ScrollView implements CellEventListener{

    private TypedArray styledAttributes;
    private int dividerHeight = 0;
    private Drawable dividerDrawable = null;

    private List<HWDataContext> dataContexts;

    // Hold list of cells, thus can replace cell.
    private List<UIHWDataContextTableViewCell> cells;

    private TableDelegate delegate;

    // boolean to turn off temporary the scrollable funcitonality.
    private boolean scrollable = true;

    // allows to turn off the table all together, like modal view that pops-up.
    private boolean movable = true;

    // Content Layout
    private UIHWDataContextTableContentViewLayout contentLayout;

    //Table adapter if you want to change the cell or do simple modification, if required to do more major modifications, use replace method.
    private CellAdapter tableAdapter;

    public CellAdapter getTableAdapter() {
        return tableAdapter;
    }

    public void setDelegate(TableDelegate delegate) {
        this.delegate = delegate;
    }

    public UIHWDataContextTableView(Context context) {
        super(context);
        initView(null);
    }

    public UIHWDataContextTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public UIHWDataContextTableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
    }

    public int getDividerHeight() {
        return dividerHeight;
    }

    public void setScrollable(boolean b){
        scrollable = b;
    }

    public void setMovable(boolean movable) {
        this.movable = movable;
    }

    private TouchEventListener touchEventListener;
    public void setTouchDelegate(TouchEventListener delegate) {touchEventListener = delegate;}

    private void initView(AttributeSet attrs) {
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);

        contentLayout = new UIHWDataContextTableContentViewLayout(getContext());

        // This list object is handed to the adapter and is never replaced, so adding to or
        // clearing it changes what the adapter reports at the next notify.
        cells = new ArrayList<>();

        // Create adapter to manage table data
        tableAdapter = new CellAdapter(getContext() , cells);

        // Assign adapter to contentLayout
        contentLayout.setAdapter(tableAdapter);

        addView(contentLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if(attrs != null) {
            styledAttributes = getContext().obtainStyledAttributes(attrs,
                    R.styleable.UIHWDataContextTableView, 0, 0);
            try {
                // MATCH_PARENT (-1) serves as the "attribute not set" default, which is then
                // replaced by 1 dp in pixels; on a display with density 2.0 that gives 2 px. A
                // view created without attributes keeps a height of 0 and gets no dividers.
                this.dividerHeight = styledAttributes.getDimensionPixelSize(R.styleable.UIHWDataContextTableView_dividerHeight, ViewGroup.LayoutParams.MATCH_PARENT);
                if(this.dividerHeight == ViewGroup.LayoutParams.MATCH_PARENT) {
                    this.dividerHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
                }
                this.dividerDrawable = styledAttributes.getDrawable(R.styleable.UIHWDataContextTableView_dividerDrawable);
            } finally {
                // recycle releases the TypedArray; the finally block makes sure this happens even
                // if reading an attribute throws.
                styledAttributes.recycle();
            }
        }
        // The adapter was set earlier while the cell list was still empty, so these divider
        // settings first apply at the next rebuild, when there are rows.
        contentLayout.setDividerHeight(this.dividerHeight);
        contentLayout.setDividerDrawable(dividerDrawable);
    }


    /**
     * Sets new data to the table view.
     * @param dataContexts the data to be used to create the table cells
     */
    public void setData(List<HWDataContext> dataContexts) {
        this.dataContexts = dataContexts;
        // setData replaces the contents: old cells are dropped, then cells are built for the new
        // list only.
        cells.clear();
        buildCells();
    }

    public void clearData() {
        // Both lists are cleared in place; dataContexts may be the caller's own list passed to
        // setData or updateData.
        if (dataContexts != null) {dataContexts.clear();}
        if (cells != null) {cells.clear();}
    }

    /**
     * Appends cells for the given data to the existing cells (if any).
     * @param dataContexts the data to be used to create the table cells
     */
    public void updateData(List<HWDataContext> dataContexts) {
        // buildCells reads this.dataContexts, so cells are built only for the new items and added
        // after the existing cells. The stored list then becomes previous plus new items. For
        // example, 3 old items plus 2 new ones give 5 cells and a new 5-item list.
        List<HWDataContext> previous = this.dataContexts;
        this.dataContexts = dataContexts;
        buildCells();
        if (previous != null) {
            List<HWDataContext> all = new ArrayList<>(previous);
            if (dataContexts != null) {all.addAll(dataContexts);}
            this.dataContexts = all;
        }
    }

    private static final int ROW_TYPE_DEFAULT = 1;
    private void buildCells() {
        if(dataContexts != null) {
            for (HWDataContext dataContext : dataContexts) {
                // The value under TYPE_KEY must be a Class of a cell subclass; the cast is
                // unchecked, so any other value fails here.
                Class<? extends UIHWDataContextTableViewCell> cellClass = (Class<? extends UIHWDataContextTableViewCell>) dataContext.get(UIHWDataContextTableViewCell.TYPE_KEY);
                Class<?>[] params = {Context.class, HWDataContext.class, UIHWDataContextTableView.class};
                try {
                    // getDeclaredConstructor needs this exact signature declared on the subclass
                    // itself. If lookup or construction fails, the stack trace is printed and that
                    // data context gets no cell, so later cells no longer line up with
                    // dataContexts by index.
                    Constructor<?> constructor = cellClass.getDeclaredConstructor(params);
                    UIHWDataContextTableViewCell cell = (UIHWDataContextTableViewCell) constructor.newInstance(getContext(), dataContext, this);
                    cells.add(cell);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }
            // A single notify after the loop causes one rebuild of the content layout instead of
            // one for each cell.
            tableAdapter.notifyDataSetChanged();
        }
    }

    public void replaceCell(int index, HWDataContext data, Animation animation) {
        // The index has to be valid in both dataContexts and cells, which can differ in length
        // when a cell failed to build.
        if (index >= 0 && index < dataContexts.size() && index < cells.size()) {
            // With null data, a fresh cell is built from the data context already stored at that
            // index. Data that is passed in is used only for the new cell and is not stored in
            // dataContexts.
            if (data == null) data = dataContexts.get(index);
            Class<? extends UIHWDataContextTableViewCell> cellClass = (Class<? extends UIHWDataContextTableViewCell>) data.get(UIHWDataContextTableViewCell.TYPE_KEY);
            Class<?>[] params = {Context.class, HWDataContext.class, UIHWDataContextTableView.class};
            try {
                Constructor<?> constructor = cellClass.getDeclaredConstructor(params);
                UIHWDataContextTableViewCell cell = (UIHWDataContextTableViewCell) constructor.newInstance(getContext(), data, this);
                cells.set(index, cell);
                tableAdapter.notifyDataSetChanged();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("UIHWDataContextTable", "index is out of range");
        }
    }

    @Override
    public void onCellClicked(UIHWDataContextTableViewCell cell, HWDataContext data) {
        if (delegate != null) {
            // Only the cell's data goes to the delegate; the cell argument is not forwarded.
            delegate.onItemClicked(this, data);
        }
    }

    @Override
    public void onCellLongClicked(UIHWDataContextTableViewCell cell, HWDataContext data) {
        if (delegate != null) {
            delegate.onItemLongClicked(this, data);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When movable, the listener sees every event this view intercepts. With scrolling off,
        // returning false leaves touches to the cells and the scroll view never takes over a drag.
        // When not movable, the listener is not told and interception falls back to the normal
        // ScrollView behaviour.
        if(movable) {
            if(touchEventListener != null) {
                touchEventListener.onInterceptEvent(ev);
            }
            if(!scrollable){
                // Scrolling is disabled/
                return false;
            }else {
                // Scrolling is enabled/
                return super.onInterceptTouchEvent(ev);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public interface TouchEventListener {

        void onInterceptEvent(MotionEvent ev);

    }
}
