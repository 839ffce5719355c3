/*
 * Shows two title/value pairs, left and right, in one table cell. The data-context constructor
 * reads four optional String entries by key and writes each one that is present into its TextView.
 * The AttributeSet constructors set no text.
 */
package com.renrovel.offline.views.UITableCells.TravelResultsTableCells;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableViewCell;
import com.renrovel.online.R;

public class UITravelResultStatisticsTableCell extends UIHWDataContextTableViewCell {
    /**
     * Four keys that callers put into the data context. Any of them may be absent, but each value
     * that is present must be a String or the cast throws ClassCastException.
     */
    public static final String leftTitleKey = "LeftTitleKey";
    public static final String leftValueKey = "LeftValueKey";
    public static final String rightTitleKey = "RightTitleKey";
    public static final String rightValueKey = "RightValueKey";
    @BindView(R.id.leftTitle) TextView _leftTitle;
    @BindView(R.id.leftValue) TextView _leftValue;
    @BindView(R.id.rightTitle) TextView _rightTitle;
    @BindView(R.id.rightValue) TextView _rightValue;

    public UITravelResultStatisticsTableCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UITravelResultStatisticsTableCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UITravelResultStatisticsTableCell(Context context, HWDataContext dataContext, UIHWDataContextTableView tableView) {
        super(context, dataContext, tableView);

        // Set the values
        String s = (String)dataContext.get(leftTitleKey);
        // A missing entry leaves whatever text the layout gives that view, so a cell can show only
        // one side.
        if (s != null) {
            _leftTitle.setText(s);
        }
        // One variable s is reused for each key, and each null check applies only to the value
        // just read.
        s = (String) dataContext.get(leftValueKey);
        if (s != null) {
            _leftValue.setText(s);
        }
        s = (String)dataContext.get(rightTitleKey);
        if (s != null) {
            _rightTitle.setText(s);
        }
        s = (String)dataContext.get(rightValueKey);
        if (s != null) {
            _rightValue.setText(s);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.tableview_cell_travel_result_statistic;
    }
}
