/*
 * Builds one entry of the new menu table from a data context that carries a title, an image
 * resource id and an optional landscape flag. The data-context constructor reads those keys after
 * the base constructor returns. It relies on the bound title, image and base-layout fields being
 * filled by then, and applies the values to them. The other two constructors only forward to the
 * base.
 */
package com.renrovel.offline.views.UITableCells.MenuTableCells;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableViewCell;
import com.renrovel.offline.resources.ViewUtils;
import com.renrovel.online.R;

public class UIMenuNewItemTableCell extends UIHWDataContextTableViewCell
{
    public static final String TITLE_KEY           =  "titleKEY";
    public static final String IMAGE_BACKGROUND_KEY = "ImageBackgrKEY";
    public static final String IS_LAND_ORIENT_KEY = "isLandOrientKEY";

    @BindView(R.id.title)
    TextView _title;

    @BindView(R.id.imageBackgr)
    ImageView _imageBackgr;

    @BindView(R.id.menuItemBaseLayout)
    LinearLayout _menuItemBaseLayout;
    /**
     * Set only by the data-context constructor; the two attribute constructors leave it null.
     */
    private Context context;

    public UIMenuNewItemTableCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public UIMenuNewItemTableCell(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public UIMenuNewItemTableCell(Context context, HWDataContext data, UIHWDataContextTableView tableView)
    {
        super(context, data, tableView);
        this.context = context;

        // Only presence is tested, so any non-null value under this key, even Boolean false, swaps
        // in the top-right-rounded background.
        if(data.get(IS_LAND_ORIENT_KEY) != null)
        {
            _menuItemBaseLayout.setBackground(ViewUtils.getCompatDrawable(context, R.drawable.button_white_lightblue_12dp_corner_top_right));
        }

        String title = (String) data.get(TITLE_KEY);
        // The value must be an Integer. A missing key fails the unboxing with a
        // NullPointerException here, before the try block below can catch anything.
        int imageBackground = (int) data.get(IMAGE_BACKGROUND_KEY);

        // A missing title leaves whatever text the title view already had.
        if(title != null)
            _title.setText(title);

        // Any exception while resolving or applying the drawable is dropped, and the image's
        // background stays as it was.
        try
        {
            _imageBackgr.setBackground(ViewUtils.getCompatDrawable(this.context, imageBackground));
        }
        catch (Exception e)
        {

        }
    }

    @Override
    public int getLayout()
    {
        return R.layout.tableview_cell_menunew_item;
    }
}
