/*
 * Shows a settings row with a title and a value text, taken from the data context under TITLE_KEY
 * and VALUE_KEY. Both bound text views are set after the superclass constructor returns, so
 * binding must already have happened there. Each key is handled on its own, so a row can show only
 * a title, only a value, or neither.
 */
package com.renrovel.offline.views.UITableCells.SettingsTableCells;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.R;
import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableViewCell;

public class UIHWSettingInfoTableViewCell extends UIHWDataContextTableViewCell {

    // Key for data context
    public static final String TITLE_KEY = "title";
    public static final String VALUE_KEY = "value";

    // Cell views
    @BindView(R.id.title)
    TextView _titleTextView;
    @BindView(com.renrovel.online.R.id.value)
    TextView _valueTextView;

    public UIHWSettingInfoTableViewCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIHWSettingInfoTableViewCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UIHWSettingInfoTableViewCell(Context context, HWDataContext dataContext, UIHWDataContextTableView cellContainer) {
        super(context, dataContext, cellContainer);

        // Set title text if available
        String title = (String) dataContext.get(TITLE_KEY);
        if (title != null) {
            _titleTextView.setText(title);
        }

        // Set value text if available
        String value = (String) dataContext.get(VALUE_KEY);
        // As with the title, an absent value keeps the layout's default text, and a non-String
        // value fails at the cast.
        if (value != null) {
            _valueTextView.setText(value);
        }
    }

    @Override
    public int getLayout() {
        return com.renrovel.online.R.layout.tableview_cell_setting_info;
    }
}
