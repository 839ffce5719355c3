/*
 * Shows a single header text for the travel result screen, taken from HWResources, and reads no
 * data from the context.
 */
package com.renrovel.offline.views.UITableCells.TravelResultsTableCells;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.R;
import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableViewCell;

public class UITravelResultNoMilesTableCell extends UIHWDataContextTableViewCell {

    public static final String userKey = "user";

    /**
     * R here is com.facebook.R from the imports, so the id is looked up there; this is why
     * getLayout names the app's R in full.
     */
    @BindView(R.id.title) TextView _title;

    public UITravelResultNoMilesTableCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UITravelResultNoMilesTableCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayout() {
        return com.renrovel.online.R.layout.tableview_cell_travel_result_no_miles;
    }

    public UITravelResultNoMilesTableCell(Context _context, HWDataContext dataContext, UIHWDataContextTableView _tableView) {
        super(_context, dataContext, _tableView);

        // Only the text is set. The view must already be bound when the superclass constructor
        // returns.
        _title.setText(HWResources.getString("travel_result_page_header_label"));

    }
}
