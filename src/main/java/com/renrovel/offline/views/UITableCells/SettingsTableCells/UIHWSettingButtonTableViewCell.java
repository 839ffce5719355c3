/*
 * Displays a settings row whose only dynamic content is a title, read from the data context under
 * TITLE_KEY in the three-argument constructor. The bound title view is used right after the
 * superclass constructor returns, so the base class must have inflated getLayout() and bound the
 * views by then.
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

public class UIHWSettingButtonTableViewCell extends UIHWDataContextTableViewCell {

    // Key field to store title inside data context
    public static final String TITLE_KEY = "title";

    // Cell Views
    @BindView(R.id.title)
    TextView _titleTextView;

    public UIHWSettingButtonTableViewCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIHWSettingButtonTableViewCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UIHWSettingButtonTableViewCell(Context context, HWDataContext dataContext, UIHWDataContextTableView cellContainer) {
        super(context, dataContext, cellContainer);

        // Set title text if available
        String title = (String)dataContext.get(UIHWSettingButtonTableViewCell.TITLE_KEY);
        // A missing key leaves the layout's default text, and a non-String value would throw
        // ClassCastException at the cast above.
        if(title != null) {
            _titleTextView.setText(title);
        }
    }

    @Override
    public int getLayout() {
        return com.renrovel.online.R.layout.tableview_cell_setting_button;
    }
}
