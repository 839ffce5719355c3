/*
 * Shows a title and two lines of text taken from the "Title", "Line1" and "Line2" keys of the data
 * context, each cast to String. A missing key leaves that view's layout text in place, and a
 * non-String value under a key throws ClassCastException at the cast.
 */
package com.renrovel.offline.views.UITableCells.UserTableCells;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableViewCell;
import com.renrovel.online.R;

public class UIUserRecordsTableCell extends UIHWDataContextTableViewCell {

    /**
     * Field names differ from the ids: _title is mainText, _line1 is numbersTop and _line2 is
     * numbersBottom.
     */
    @BindView(R.id.mainText)
    TextView _title;
    @BindView(R.id.numbersTop)
    TextView _line1;
    @BindView(R.id.numbersBottom)
    TextView _line2;
    /**
     * Keys are capitalized, unlike the lower-case keys of the other cells in this package, so
     * callers must match the case exactly.
     */
    public static final String titleKey = "Title";
    public static final String line1Key = "Line1";
    public static final String line2Key = "Line2";

    public UIUserRecordsTableCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIUserRecordsTableCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UIUserRecordsTableCell(Context context, HWDataContext _dataContext, UIHWDataContextTableView _tableView) {
        super(context, _dataContext, _tableView);

        String titleValue = (String)_dataContext.get(titleKey);
        if (titleValue != null){
            this._title.setText(titleValue);
        }

        String line1Value = (String)_dataContext.get(line1Key);
        if (line1Value != null){
            this._line1.setText(line1Value);
        }

        String line2Value = (String)_dataContext.get(line2Key);
        if (line2Value != null){
            this._line2.setText(line2Value);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.tableview_cell_user_records;
    }
}
