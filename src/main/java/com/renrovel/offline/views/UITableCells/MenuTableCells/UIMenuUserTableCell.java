/*
 * Builds the menu's user row from a data context: name, miles count, level text, a circular avatar
 * or placeholder, and a border image picked by the user's miles level number. All user fields are
 * filled only when something is stored under userNameKey; otherwise the views keep their layout
 * defaults. Clicks on the user area are forwarded to the owning table with this cell's data
 * context. Unlike UIMenuNewUserTableCell, this row adds the level border and has no
 * orientation-dependent background.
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

public class UIMenuUserTableCell extends UIHWDataContextTableViewCell {
    public UIMenuUserTableCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIMenuUserTableCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UIMenuUserTableCell(Context context, HWDataContext dataContext, UIHWDataContextTableView table) {
        super(context, dataContext, table);


        if (dataContext.get(userNameKey) != null) {

            // The literal equals userNameKey. The cast throws ClassCastException if the stored
            // value is not a User.
            User user = (User) dataContext.get("userName");

            // Border image by miles level number
            switch (user.getMilesLevel().getNumber()) {
                // Level numbers 1 to 6 each pick their own border. For example, number 4 selects
                // level_border_pilot and number 6 selects level_border_legend.
                case 1:
                    _avatarBorder.setImageResource(R.drawable.level_border_newbie);
                    break;
                case 2:
                    _avatarBorder.setImageResource(R.drawable.level_border_rookie);
                    break;
                case 3:
                    _avatarBorder.setImageResource(R.drawable.level_border_master);
                    break;
                case 4:
                    _avatarBorder.setImageResource(R.drawable.level_border_pilot);
                    break;
                case 5:
                    _avatarBorder.setImageResource(R.drawable.level_border_champion);
                    break;
                case 6:
                    _avatarBorder.setImageResource(R.drawable.level_border_legend);
                    break;
                // Any other number, such as 0 or 7, falls back to the same border as level 1.
                default:
                    _avatarBorder.setImageResource(R.drawable.level_border_newbie);
            }

            String userName = user.getName();
            String milesCount = UIUser.getMilesCountDescription(user);
            Bitmap photo =user.getAvatar();
            String levelName =UIUser.getLevelDescription(user);

            _userName.setText(userName);
            _countMiles.setText(milesCount);
            _level.setText(levelName);

            // With a photo, it is cropped to a circle and the no-avatar label is hidden with
            // INVISIBLE, which keeps its layout space.
            if (photo != null) {
                photo = ViewUtils.toCircle(photo);
                _avatarInDrawable.setImageBitmap(photo);
                _leftDrawerPhotoTextView.setVisibility(View.INVISIBLE);
            } else {
                // Without a photo, a 300x300 bitmap filled with one fixed colour is cropped the
                // same way so the avatar slot stays circular, and the no-avatar label is shown
                // over it.
                photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
                photo.eraseColor(0xffeeeeee);
                photo = ViewUtils.toCircle(photo);
                _avatarInDrawable.setImageBitmap(photo);
                _leftDrawerPhotoTextView.setVisibility(View.VISIBLE);
            }
        }

        // This listener is attached even when no user was found. The table is fetched at click
        // time, and a null result drops the click.
        _clickUserRelLay.setOnClickListener(view -> {
            UIHWDataContextTableView tableView_ = tableView.get();
            if (tableView_ != null) tableView_.onCellClicked(this, this.dataContext);
        });

    }

    @Override
    public int getLayout() {
        return R.layout.tableview_cell_menu_user;
    }

    @BindView(R.id.avatar) ImageView _avatarInDrawable;
    @BindView(R.id.noAvatar) TextView _leftDrawerPhotoTextView;
    @BindView(R.id.userName) TextView _userName;
    @BindView(R.id.countMiles) TextView _countMiles;
    @BindView(R.id.level) TextView _level;
    @BindView(R.id.avatarBorder) ImageView _avatarBorder;
    @BindView(R.id.clickUserRelLay) RelativeLayout _clickUserRelLay;

    /**
     * Data-context key under which a User is expected.
     */
    public static final String userNameKey = "userName";

}
