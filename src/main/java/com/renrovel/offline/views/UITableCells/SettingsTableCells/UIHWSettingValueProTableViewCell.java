/*
 * Extends the value cell with free text and a premium switch while reusing the same layout and
 * inherited views. The superclass constructor first fills title and value from an optional
 * property record. This constructor then overwrites them with TEXT_KEY and DESCRIPTION_KEY when
 * present, and finally sets visibility from the premium flag.
 */
package com.renrovel.offline.views.UITableCells.SettingsTableCells;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.online.R;

public class UIHWSettingValueProTableViewCell extends UIHWSettingValueTableViewCell {

    // Data feeding keys
    public static final String TEXT_KEY = "text";
    public static final String DESCRIPTION_KEY = "description";
    public static final String PREMIUM_ENABLED_KEY = "isPremiumEnabled";


    public UIHWSettingValueProTableViewCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIHWSettingValueProTableViewCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UIHWSettingValueProTableViewCell(Context context, HWDataContext dataContext, UIHWDataContextTableView cellContainer) {
        super(context, dataContext, cellContainer);

        String text = dataContext.getString(TEXT_KEY);
        if(text != null) {
            _titleTextView.setText(text);
        }

        String description = dataContext.getString(DESCRIPTION_KEY);
        if(description != null){
            _valueTextView.setText(description);
        }

        // With the flag true, the premium block is hidden and the next icon and value are shown.
        // With false, premiumLinLay becomes visible and both the icon and value are set to GONE.
        // Without the key, all three keep their layout visibility.
        Object isPremiumEnabledObject = dataContext.get(PREMIUM_ENABLED_KEY);
        if(isPremiumEnabledObject != null){
            boolean isPremiumEnabled = ((Boolean)dataContext.get(PREMIUM_ENABLED_KEY));
            ((LinearLayout)findViewById(R.id.premiumLinLay)).setVisibility(isPremiumEnabled ? View.GONE : View.VISIBLE);
            _nextIcon.setVisibility(isPremiumEnabled ? View.VISIBLE : View.GONE);
            _valueTextView.setVisibility(isPremiumEnabled ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.tableview_cell_setting_value;
    }
}
