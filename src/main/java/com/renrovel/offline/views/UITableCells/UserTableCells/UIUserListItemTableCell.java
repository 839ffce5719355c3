/*
 * Shows a one-line menu row: the value under "_icon" goes into the icon TextView and the value
 * under "title" into the title TextView. Values are turned into text with String.valueOf, so any
 * object type is accepted. A missing key leaves that view's layout text unchanged.
 */
package com.renrovel.offline.views.UITableCells.UserTableCells;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.R;
import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableViewCell;

public class UIUserListItemTableCell extends UIHWDataContextTableViewCell {

    /**
     * The icon key keeps its leading underscore, so callers must store the value under exactly
     * "_icon".
     */
    public static final String iconKey = "_icon";
    public static final String titleKey = "title";

    /**
     * The icon id resolves through the R class imported at the top, while the title id is
     * qualified with the app's own R.
     */
    @BindView(R.id.icon)
    TextView _icon;
    @BindView(com.renrovel.online.R.id.textTitle)
    TextView _textTitle;

    public UIUserListItemTableCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIUserListItemTableCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UIUserListItemTableCell(Context context, HWDataContext _dataContext, UIHWDataContextTableView _tableView) {
        super(context, _dataContext, _tableView);

        if (_dataContext.get(iconKey) != null){
            String iconText = String.valueOf(_dataContext.get(iconKey));
            _icon.setText(iconText);
        }

        if (_dataContext.get(titleKey) != null){
            String titleText = String.valueOf(_dataContext.get(titleKey));
            _textTitle.setText(titleText);
        }

    }

    @Override
    public int getLayout() {
        return com.renrovel.online.R.layout.tableview_cell_profile_menu_item;
    }
}
