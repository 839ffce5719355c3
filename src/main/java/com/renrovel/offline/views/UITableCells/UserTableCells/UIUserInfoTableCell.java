/*
 * Fills a profile header cell from the User stored under the "user" key of its data context. It
 * picks an avatar border drawable by miles level number, sets the name, level and miles text, and
 * shows either a circular avatar or a grey placeholder circle. A click on the level row is passed
 * back to the owning table view along with this cell and its data context. All of this runs once
 * in the data-context constructor after super has returned, so the bound view fields must be set
 * by then; the two attribute constructors fill nothing.
 */
package com.renrovel.offline.views.UITableCells.UserTableCells;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWGo.Models.jni.User;
import com.renrovel.libs.HWGo.UIModels.jni.UIUser;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableViewCell;
import com.renrovel.offline.resources.ViewUtils;
import com.renrovel.online.R;

/**
 * Contains user avatar, nick and level
 */
public class UIUserInfoTableCell extends UIHWDataContextTableViewCell {

   /**
    * Data-context key whose value is cast to User; when the key is absent, the cell keeps its
    * layout's default contents.
    */
   public static final String userKey = "user";
   @BindView(R.id.avatar)
   ImageView _avatar;
   @BindView(R.id.noAvatar)
   TextView _noAvatar;
   @BindView(R.id.userName)
   TextView _userName;
   @BindView(R.id.records)
   TextView _records;
   @BindView(R.id.level)
   TextView _level;
   @BindView(R.id.levelLinLay)
   LinearLayout _levelLinLay;
   @BindView(R.id.avatarBorder)
   ImageView _avatarBorder;



   /**
    * Attribute-based constructors only pass through to the base class, so a cell built this way
    * shows no user data.
    */
   public UIUserInfoTableCell(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public UIUserInfoTableCell(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   public UIUserInfoTableCell(Context context, HWDataContext dataContext, final UIHWDataContextTableView tableView) {
      super(context, dataContext, tableView);

      // A missing key skips every view update below, including the click listener on the level
      // row.
      if (dataContext.get(userKey) != null) {

         User user = (User) dataContext.get(userKey);

         // Border image depends on the number of the user's miles level
         switch (user.getMilesLevel().getNumber()) {

            case 1: {
               _avatarBorder.setImageResource(R.drawable.level_border_newbie);
               break;
            }

            case 2: {
               _avatarBorder.setImageResource(R.drawable.level_border_rookie);
               break;
            }

            case 3: {
               _avatarBorder.setImageResource(R.drawable.level_border_master);
               break;
            }

            case 4: {
               _avatarBorder.setImageResource(R.drawable.level_border_pilot);
               break;
            }

            case 5: {
               _avatarBorder.setImageResource(R.drawable.level_border_champion);
               break;
            }

            case 6: {
               _avatarBorder.setImageResource(R.drawable.level_border_legend);
               break;
            }

            // Any number outside 1 to 6, such as 0 or 7, falls back to the same newbie border as
            // level 1.
            default: {
               _avatarBorder.setImageResource(R.drawable.level_border_newbie);
               break;
            }
         }

         String userName = user.getName();
         String milesDescription = UIUser.getMilesCountDescription(user);
         // The bitmap returned by getAvatar is the one shown as the avatar.
         Bitmap avatarImage = user.getAvatar();

         String levelDescription = UIUser.getLevelDescription(user);

         // A null level text or name leaves whatever text the layout already holds.
         if (levelDescription != null) {
            _level.setText(levelDescription);
         }

         if (userName != null) {
            _userName.setText(userName);
         }

         if (milesDescription != null) {
            _records.setText(milesDescription);
         } else {
            // A null miles description shows the literal "0 miles" rather than leaving the field
            // with its layout text.
            _records.setText("0 miles");
         }

         // The listener reports the whole cell and its data context, not a level value, so the
         // table view decides what the click means.
         _levelLinLay.setOnClickListener((v)->{

            // The check sits inside the lambda because the constructor accepts a null table view,
            // and the click is then ignored.
            if (tableView != null){
               tableView.onCellClicked(UIUserInfoTableCell.this, UIUserInfoTableCell.this.dataContext);
            }

         });




         if (avatarImage != null) {

            // Вот тут надо сделать круглую фоточку

            Bitmap circleAvatar = ViewUtils.toCircle(avatarImage);

            _avatar.setImageBitmap(circleAvatar);
            // INVISIBLE rather than GONE keeps the no-avatar text's space in the layout, so the
            // row does not shift between the two cases.
            _noAvatar.setVisibility(View.INVISIBLE);

         } else {

            // Placeholder is a 300 by 300 bitmap filled with opaque light grey (ARGB ff, ee, ee,
            // ee). It is cut to a circle like a real avatar so both cases have the same shape, and
            // the no-avatar text is then shown over it.
            Bitmap avatarImage2 = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
            avatarImage2.eraseColor(0xffeeeeee);

            Bitmap circleAvatar = ViewUtils.toCircle(avatarImage2);

            _avatar.setImageBitmap(circleAvatar);

            _noAvatar.setVisibility(View.VISIBLE);
         }

      }

   }


   /**
    * Layout resource id this cell reports to its base class.
    */
   @Override
   public int getLayout() {
      return R.layout.tableview_cell_profile_info;
   }


}
