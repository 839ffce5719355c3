/*
 * Shows a settings row holding just a title from the data context. It has no bound fields and
 * looks the title view up with findViewById after the superclass constructor has built the view.
 */
package com.renrovel.offline.views.UITableCells.SettingsTableCells;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.facebook.R;
import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableViewCell;

public class UIHWSettingSimpleTableViewCell extends UIHWDataContextTableViewCell {

    // Key name for title
    public static final String TITLE_KEY = "title";

    public UIHWSettingSimpleTableViewCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIHWSettingSimpleTableViewCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UIHWSettingSimpleTableViewCell(Context context, HWDataContext dataContext, UIHWDataContextTableView cellContainer) {
        super(context, dataContext, cellContainer);

        // If the layout had no view with this id, the lookup would return null and setText below
        // would throw, but only when a title is present.
        TextView titleTextView = (TextView) findViewById(R.id.title);
        String title = (String) dataContext.get(TITLE_KEY);
        if (title != null) {
            titleTextView.setText(title);
        }
    }

    @Override
    public int getLayout() {
        return com.renrovel.online.R.layout.tableview_cell_setting_simple;
    }
}
