/*
 * Builds a menu row that shows a user's name, miles count, level text and avatar, all read from
 * the row's data context. The constructor takes the User stored under userNameKey and fills the
 * bound text views. It then shows either the user's photo cropped to a circle, or a plain
 * placeholder circle with the no-avatar label. If any value is present under userIsLandOrientKey,
 * the clickable area gets a background with a rounded top-left corner. Clicks on that area go back
 * to the owning table together with this cell's data context.
 */
package com.renrovel.offline.views.UITableCells.MenuTableCells;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWGo.Models.jni.User;
import com.renrovel.libs.HWGo.UIModels.jni.UIUser;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableViewCell;
import com.renrovel.offline.resources.ViewUtils;
import com.renrovel.online.R;

public class UIMenuNewUserTableCell extends UIHWDataContextTableViewCell {

    public UIMenuNewUserTableCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIMenuNewUserTableCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UIMenuNewUserTableCell(Context context, HWDataContext dataContext, UIHWDataContextTableView table) {
        super(context, dataContext, table);

        // Only the presence of the key is tested and its value is never read, so any non-null
        // entry switches the background.
        if (dataContext.get(userIsLandOrientKey) != null) {
            _clickUserRelLay.setBackground(ViewUtils.getCompatDrawable(context,R.drawable.button_white_lightblue_12dp_corner_top_left));
        }

        if (dataContext.get(userNameKey) != null) {

            // The literal matches userNameKey, so this reads the entry just tested. The cast
            // throws ClassCastException if that entry holds anything other than a User.
            User user = (User) dataContext.get("userName");

            String userName = user.getName();
            String milesCount = UIUser.getMilesCountDescription(user);
            Bitmap photo =user.getAvatar();
            String levelName =UIUser.getLevelDescription(user);

            _userName.setText(userName);
            _countMiles.setText(milesCount);
            _level.setText(levelName);

            // With a photo, the no-avatar label is hidden with INVISIBLE, which keeps its space in
            // the layout so the row does not shift.
            if (photo != null) {
                photo = ViewUtils.toCircle(photo);
                _avatarInDrawable.setImageBitmap(photo);
                _leftDrawerPhotoTextView.setVisibility(View.INVISIBLE);
            } else {
                // Without a photo, a 300x300 bitmap filled with one fixed colour is rounded the
                // same way, so the avatar slot keeps its circular look. The no-avatar label is
                // shown over it.
                photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
                photo.eraseColor(0xffeeeeee);
                photo = ViewUtils.toCircle(photo);
                _avatarInDrawable.setImageBitmap(photo);
                _leftDrawerPhotoTextView.setVisibility(View.VISIBLE);
            }

        }

        // The table is looked up when the click happens, not when the cell is built. If the
        // superclass reference yields null, the click is silently dropped.
        _clickUserRelLay.setOnClickListener(view -> {
            UIHWDataContextTableView tableView_ = tableView.get();
            if (tableView_ != null) tableView_.onCellClicked(this, this.dataContext);
        });

    }

    @Override
    public int getLayout() {
        return R.layout.tableview_cell_menunew_user;
    }

    @BindView(R.id.avatar) ImageView _avatarInDrawable;
    @BindView(R.id.noAvatar) TextView _leftDrawerPhotoTextView;
    @BindView(R.id.userName) TextView _userName;
    @BindView(R.id.countMiles) TextView _countMiles;
    @BindView(R.id.level) TextView _level;
    @BindView(R.id.clickUserRelLay) RelativeLayout _clickUserRelLay;

    /**
     * Data-context key under which a User is expected.
     */
    public static final String userNameKey = "userName";
    public static final String userIsLandOrientKey = "User_isLandOrient";
}
