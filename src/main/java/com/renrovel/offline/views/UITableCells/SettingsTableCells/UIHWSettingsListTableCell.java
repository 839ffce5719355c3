/*
 * Builds a settings list row that can show a title, a selection marker, an extra icon text and an
 * image, each driven by an optional data-context entry. Views are looked up on getView() after the
 * superclass constructor instead of through bound fields. Each entry is checked separately, and
 * entries only ever make views visible, so default visibilities come from the layout.
 */
package com.renrovel.offline.views.UITableCells.SettingsTableCells;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.R;
import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableViewCell;

public class UIHWSettingsListTableCell extends UIHWDataContextTableViewCell {

    // Key for title
    public static final String TITLE_KEY = "title";
    public static final String INDEX_KEY = "index";
    public static final String TYPE_KEY = "type";
    public static final String SELECTED_KEY = "selected";
    public static final String DESCRIPTION_KEY = "description";

    public UIHWSettingsListTableCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIHWSettingsListTableCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UIHWSettingsListTableCell(Context context, HWDataContext dataContext, UIHWDataContextTableView cellContainer) {
        super(context, dataContext, cellContainer);

        // Two similar names: the icon view holds the selection marker, while iconText holds the
        // free text from ICON_TEXT_KEY.
        TextView iconText = (TextView) getView().findViewById(R.id.icon);
        TextView titleTextView = (TextView) getView().findViewById(R.id.title);
        LinearLayout linearLayout = (LinearLayout) getView().findViewById(com.renrovel.online.R.id.settingsItemLinLay);
        ImageView vehicleImage = (ImageView) getView().findViewById(com.renrovel.online.R.id.vehicleImage);
        TextView textIcon = (TextView) getView().findViewById(com.renrovel.online.R.id.iconText);
        String title = (String) dataContext.get(UIHWSettingsListTableCell.TITLE_KEY);
        if (title != null) {
            titleTextView.setText(title);
        }
        // A false flag changes nothing, so the marker keeps its layout visibility, and a
        // non-Boolean value throws at the cast.
        if (dataContext.get(SELECTED_KEY) != null) {
            boolean isSelected = (Boolean) dataContext.get(SELECTED_KEY);
            if (isSelected) {
                iconText.setVisibility(View.VISIBLE);
            }
        }

        Object iconTextKey = dataContext.get(ICON_TEXT_KEY);
        // Values of another type are skipped silently, unlike the title and selection entries,
        // which would throw on a wrong type.
        if(iconTextKey != null && iconTextKey instanceof String){
            textIcon.setText((String)iconTextKey);
            textIcon.setVisibility(View.VISIBLE);
        }

        Object descriptionKey = dataContext.get(IMAGE_KEY);
        // The entry is used as a drawable resource id, and only Integer values are applied.
        if(descriptionKey != null && descriptionKey instanceof Integer){
            vehicleImage.setImageResource((Integer)descriptionKey);
            vehicleImage.setVisibility(View.VISIBLE);
        }
    }
    /**
     * These constants can sit after the constructor because static fields are initialised before
     * any instance is built.
     */
    public static final String IMAGE_KEY = "image";
    public static final String ICON_TEXT_KEY = "iconText";

    @Override
    public int getLayout() {
        return com.renrovel.online.R.layout.tableview_cell_settings_list;
    }
}
