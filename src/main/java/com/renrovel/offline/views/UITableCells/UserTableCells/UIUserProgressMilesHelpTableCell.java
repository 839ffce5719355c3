/*
 * Renders one promo-miles entry from the PromoMiles stored under "promoMiles". The title is the
 * miles count prefixed with a plus sign, the description is the entry's text, and the icon glyph
 * depends on the activated flag. Every value is read through the item's property array by property
 * type. Unlike the other cells here, there is no null check, so the key must be present before the
 * cell is built.
 */
package com.renrovel.offline.views.UITableCells.UserTableCells;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWGo.Models.jni.PromoMiles;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableViewCell;
import com.renrovel.online.R;

/**
 * Shows the miles count and description of a promo miles item and whether it is activated
 */
public class UIUserProgressMilesHelpTableCell extends UIHWDataContextTableViewCell {

   public static final String promoMilesKey = "promoMiles";
   @BindView(com.facebook.R.id.title)
   TextView _title;
   @BindView(R.id.description)
   TextView _description;
   @BindView(com.facebook.R.id.icon)
   TextView _icon;

   public UIUserProgressMilesHelpTableCell(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public UIUserProgressMilesHelpTableCell(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   public UIUserProgressMilesHelpTableCell(Context context, HWDataContext _dataContext, UIHWDataContextTableView _tableView) {
      super(context, _dataContext, _tableView);

      // The cast and the property reads below assume a value under the key; a null value throws
      // NullPointerException on the first property read.
      PromoMiles promoMiles = (PromoMiles) _dataContext.get(promoMilesKey);
      // The count string is prefixed with "+", so a count of "50" shows as "+50".
      String countMiles = "+" + promoMiles.getPropertyArray().getStringForType(PromoMiles.PromoMilesPropTypeMilesCount);
      _title.setText(countMiles);
      String promoMilesDescription = promoMiles.getPropertyArray().getStringForType(PromoMiles.PromoMilesPropTypeDescription);
      _description.setText(promoMilesDescription);

      // Activated items get the check-in-circle string and the rest get the cap string; both are
      // string resources set as the TextView's text, not images.
      if (promoMiles.getPropertyArray().getBoolForType(PromoMiles.PromoMilesPropTypeIsActivated)) {
         _icon.setText(getResources().getString(R.string.icon_check_on_circle));

      } else {
         _icon.setText(getResources().getString(R.string.icon_cap));
      }

   }

   @Override
   public int getLayout() {
      return R.layout.tableview_cell_progress_miles_help;
   }
}
