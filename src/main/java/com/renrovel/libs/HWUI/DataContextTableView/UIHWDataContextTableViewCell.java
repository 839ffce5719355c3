/*
 * Base class for table rows: a FrameLayout that inflates its subclass's layout into itself, binds
 * views with ButterKnife, and sets its background, height and click handling from keys in its data
 * context. Clicks and long clicks go back to the owning table, held through a weak reference,
 * which passes them on with this cell's data. Bindings are released on detach and bound again on
 * the next attach.
 */
package com.renrovel.libs.HWUI.DataContextTableView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;

import java.lang.ref.WeakReference;

/******************************************
 * UIHWDataContextTableViewCell.java:
 * This class is a ViewGroup which setup the cell which should be used by any instance cell to create a subview.
 */
public abstract class UIHWDataContextTableViewCell extends FrameLayout implements View.OnClickListener,
        View.OnLongClickListener {

    public static final String TYPE_KEY = "Type";
    public static final String BACKGROUND_COLOR_KEY = "BackgroundColor";
    public static final String CLICKABLE_KEY = "Clickable";
    public static final String LONG_CLICKABLE_KEY = "LongClickable";
    public static final String DIMENSION_HEIGHT_KEY = "DimensionHeight";

    /**
     * Held weakly so a cell does not keep its table alive; once the table is collected, click
     * events are dropped.
     */
    protected WeakReference<UIHWDataContextTableView> tableView;
    protected HWDataContext dataContext;

    private Unbinder unbinder;
    private boolean unbound;

    /**
     * The layout-attribute constructors leave dataContext, tableView and unbinder unset; only the
     * three-argument constructor, which the table calls by reflection, sets them up.
     */
    public UIHWDataContextTableViewCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIHWDataContextTableViewCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UIHWDataContextTableViewCell(Context context, HWDataContext dataContext, UIHWDataContextTableView tableView) {
        super(context);
        this.dataContext = dataContext;
        this.tableView = new WeakReference<>(tableView);
        LayoutInflater inflater = LayoutInflater.from(context);
        // getLayout is called from this constructor, before a subclass's field initializers run,
        // so it has to return a resource id that does not depend on subclass fields.
        unbinder =  ButterKnife.bind(this, inflater.inflate(getLayout(), this, true));

        Object bgColor = dataContext.get(BACKGROUND_COLOR_KEY);
        if (bgColor != null && bgColor instanceof Integer) {
            this.setBackgroundColor((Integer) bgColor);
        }

        Object dimension = dataContext.get(DIMENSION_HEIGHT_KEY);
        if (dimension != null && dimension instanceof Integer){
            // The stored Integer is a dimension resource id, not a pixel value; getDimension turns
            // it into pixels, and the cast truncates the fraction.
            int heightInPixels = (int) getResources().getDimension(((Integer)dimension));
            this.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightInPixels));
        }

        Object clickableValue = dataContext.get(CLICKABLE_KEY);
        // A missing or non-Boolean value counts as true; the same rule applies to the long-click
        // value below.
        boolean clickable = clickableValue != null && clickableValue instanceof Boolean ? (boolean) clickableValue : true;
        Object longClickableValue = dataContext.get(LONG_CLICKABLE_KEY);
        boolean longClickable = longClickableValue != null && longClickableValue instanceof Boolean ?  (boolean) longClickableValue : true;
        this.setClickable(clickable);
        this.setFocusable(clickable);

        // A non-clickable cell is disabled and gets no listeners, so long clicks are off whatever
        // LONG_CLICKABLE says. A clickable cell with LongClickable false keeps its click listener
        // and loses only the long-click one.
        if (clickable) {
            this.setOnClickListener(this);
            this.setOnLongClickListener(this);
        } else {
            this.setEnabled(false);
            this.setOnClickListener(null);
            this.setOnLongClickListener(null);
        }

        if (!longClickable) {this.setOnLongClickListener(null);}
    }

    public abstract int getLayout();

    @Override
    public void onClick(View view) {
        UIHWDataContextTableView tableViewObj = tableView.get();
        if (tableViewObj != null) {
            tableViewObj.onCellClicked(this, dataContext);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        UIHWDataContextTableView tableViewObj = tableView.get();
        if (tableViewObj != null) {
            tableViewObj.onCellLongClicked(this, dataContext);
        }
        // Returning true consumes the long press, so a normal click is not also delivered for the
        // same touch.
        return true;
    }

    public View getView(){
        return this;
    }

    public void setBackrgoundDrawable(Context ctx, View v, int drawableId) {
        // From API 21 the theme-aware getDrawable is used so the drawable takes on the context's
        // theme attributes.
        if (android.os.Build.VERSION.SDK_INT >=
                android.os.Build.VERSION_CODES.LOLLIPOP) {
            v.setBackground(getResources().getDrawable(drawableId, ctx.getTheme()));
        } else {
            v.setBackground(getResources().getDrawable(drawableId));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // unbound becomes true only after a successful unbind on detach, so the first attach does
        // not bind a second time over the constructor's binding.
        if (unbound) {
            unbinder = ButterKnife.bind(this);
            unbound = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // An IllegalStateException from ButterKnife's unbind is caught and printed, and unbound
        // keeps its previous value.
        try {
            unbinder.unbind();
            unbound = true;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
