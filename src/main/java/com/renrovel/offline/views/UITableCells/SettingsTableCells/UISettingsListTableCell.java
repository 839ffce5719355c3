/*
 * Same row behaviour as the list cell that looks views up by id, but here the views arrive as
 * bound fields before this constructor body runs. Each optional entry can only make a view
 * visible: the title text, the selection marker in _icon, the free text in _iconText and an image
 * resource in _vehicleImage.
 */
package com.renrovel.offline.views.UITableCells.SettingsTableCells;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.R;
import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableViewCell;

public class UISettingsListTableCell extends UIHWDataContextTableViewCell {

    // Key for title
    public static final String TITLE_KEY = "title";
    public static final String INDEX_KEY = "index";
    public static final String TYPE_KEY = "type";
    public static final String SELECTED_KEY = "selected";
    public static final String DESCRIPTION_KEY = "description";

    @BindView(R.id.icon)
    TextView _icon;
    @BindView(R.id.title)
    TextView _title;
    @BindView(com.renrovel.online.R.id.settingsItemLinLay)
    LinearLayout _settingsItemLinLay;
    @BindView(com.renrovel.online.R.id.vehicleImage)
    ImageView _vehicleImage;
    @BindView(com.renrovel.online.R.id.iconText)
    TextView _iconText;

    public UISettingsListTableCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UISettingsListTableCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UISettingsListTableCell(Context context, HWDataContext dataContext, UIHWDataContextTableView cellContainer) {
        super(context, dataContext, cellContainer);


        String title = (String) dataContext.get(UISettingsListTableCell.TITLE_KEY);
        if (title != null) {
            _title.setText(title);
        }
        // A false flag leaves _icon at its layout visibility, and the cast throws if the stored
        // value is not a Boolean.
        if (dataContext.get(SELECTED_KEY) != null) {
            boolean isSelected = (Boolean) dataContext.get(SELECTED_KEY);
            if (isSelected) {
                _icon.setVisibility(View.VISIBLE);
            }
        }

        Object iconTextKey = dataContext.get(ICON_TEXT_KEY);
        // instanceof already rejects null and non-String values, which are ignored instead of
        // throwing.
        if(iconTextKey != null && iconTextKey instanceof String){
            _iconText.setText((String)iconTextKey);
            _iconText.setVisibility(View.VISIBLE);
        }

        Object descriptionKey = dataContext.get(IMAGE_KEY);
        // For example, an Integer drawable id shows that image, while a String under IMAGE_KEY is
        // ignored and the image keeps its layout visibility.
        if(descriptionKey != null && descriptionKey instanceof Integer){
            _vehicleImage.setImageResource((Integer)descriptionKey);
            _vehicleImage.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Declared after the constructor, but static constants are initialised before any instance
     * exists, so the constructor always sees them.
     */
    public static final String IMAGE_KEY = "image";
    public static final String ICON_TEXT_KEY = "iconText";

    @Override
    public int getLayout() {
        return com.renrovel.online.R.layout.tableview_cell_settings_list;
    }
}
