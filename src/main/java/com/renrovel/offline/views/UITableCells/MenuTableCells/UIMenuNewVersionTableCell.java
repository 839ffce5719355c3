/*
 * Builds a menu row that shows the app's version name. When the cell is built from a data context,
 * it asks the package manager about the app's own package and writes "ver. " followed by
 * versionName into the label. If the lookup fails, the stack trace is printed and the label keeps
 * the text it has in the layout.
 */
package com.renrovel.offline.views.UITableCells.MenuTableCells;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableViewCell;
import com.renrovel.online.R;

public class UIMenuNewVersionTableCell extends UIHWDataContextTableViewCell {

    public UIMenuNewVersionTableCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIMenuNewVersionTableCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UIMenuNewVersionTableCell(Context context, HWDataContext dataContext, UIHWDataContextTableView table) {
        super(context, dataContext, table);

        try {
            // Flags 0 requests only basic package info, which is enough to read versionName.
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String versionName = pInfo.versionName;
            // If versionName is null, the concatenation produces "ver. null".
            _versionTextV.setText("ver. " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.tableview_cell_menunew_version;
    }

    @BindView(R.id.versionTextV)
    TextView _versionTextV;
}
