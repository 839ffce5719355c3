/*
 * Builds the login entry of the new menu table: a rounded white panel holding a sign-in button.
 * The data-context constructor picks the panel background and labels the button from string
 * resources. It also forwards the button's taps to the owning table view as a click on this cell,
 * with its data context.
 */
package com.renrovel.offline.views.UITableCells.MenuTableCells;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableViewCell;
import com.renrovel.offline.resources.ViewUtils;
import com.renrovel.online.R;

public class UIMenuNewLoginTableCell extends UIHWDataContextTableViewCell
{
    @BindView(R.id.enterButton)
    Button _enterButton;

    @BindView(R.id.menuLoginBaseLayout)
    LinearLayout _baseLayout;

    public UIMenuNewLoginTableCell(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public UIMenuNewLoginTableCell(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public UIMenuNewLoginTableCell(Context context, HWDataContext data, UIHWDataContextTableView tableView)
    {
        super(context, data, tableView);
        // Top corners are rounded by default. Any non-null value under User_isLandOrient, whatever
        // it is, selects the left-top variant instead.
        int drawable = R.drawable.backgr_white_12dp_corner_top;

        if(data.get("User_isLandOrient") != null)
        {
            drawable = R.drawable.backgr_white_12dp_corner_left_top;
        }
        _baseLayout.setBackground(ViewUtils.getCompatDrawable(context, drawable));


        _enterButton.setText(HWResources.getString("login_header_label"));
        // Made visible explicitly, whatever visibility the button had before.
        _enterButton.setVisibility(View.VISIBLE);
        _enterButton.setOnClickListener(v ->
                                        {
                                            // The table view is fetched through get() and may come
                                            // back null; the tap is then ignored instead of
                                            // reported.
                                            UIHWDataContextTableView tv = this.tableView.get();
                                            if(tv != null) tv.onCellClicked(this, this.dataContext);
                                        });
    }

    @Override
    public int getLayout()
    {
        return R.layout.tableview_cell_menunew_login;
    }
}
