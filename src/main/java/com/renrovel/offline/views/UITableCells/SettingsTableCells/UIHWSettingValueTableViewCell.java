/*
 * Renders a setting backed by a property record. The title is a label for the record's type and
 * the value is a display name for its source value, both looked up in SettingsLabels. The
 * value-pro subclass runs this constructor first and then may overwrite these views.
 */
package com.renrovel.offline.views.UITableCells.SettingsTableCells;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Property.HWPropertyRecord;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableViewCell;
import com.renrovel.offline.adapters.SettingsLabels;
import com.renrovel.online.R;

public class UIHWSettingValueTableViewCell extends UIHWDataContextTableViewCell {

    // Property key
    public static final String PROPERTY_KEY = "property";

    // Cell views
    @BindView(com.facebook.R.id.title)
    TextView _titleTextView;
    @BindView(R.id.value)
    TextView _valueTextView;
    /**
     * The next icon is a TextView rather than an image, and only the value-pro subclass changes
     * it.
     */
    @BindView(R.id.nextIcon)
    TextView _nextIcon;


    public UIHWSettingValueTableViewCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIHWSettingValueTableViewCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UIHWSettingValueTableViewCell(Context context, HWDataContext dataContext, UIHWDataContextTableView cellContainer) {
        super(context, dataContext, cellContainer);

        // Set record if available
        if (dataContext.get(PROPERTY_KEY) != null) {
            // Get property record
            HWPropertyRecord record = (HWPropertyRecord) dataContext.get(PROPERTY_KEY);

            // Set title
            record.getStringValue();
            // The label depends on the record type alone, and a null from SettingsLabels keeps the
            // layout's default title.
            String label = SettingsLabels.getLabel(record.getType());
            if (label != null) {
                _titleTextView.setText(label);
            }

            // Set value
            String value = SettingsLabels.getValueName(record.getType(), record.getSourceValue());
            if (value != null) {
                _valueTextView.setText(value);
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.tableview_cell_setting_value;
    }
}
