/*
 * Shows one miles level as a progress row: a title, "miles/max" text, a circular progress widget
 * and a locked or unlocked label. All of it is computed in the data-context constructor from the
 * MilesLevel under "milesLevel" and the ints under "userMiles" and "milesPreviousLevel". Views are
 * found with findViewById on getView() rather than by field binding.
 */
package com.renrovel.offline.views.UITableCells.UserTableCells;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWGo.Models.jni.MilesLevel;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableViewCell;
import com.renrovel.offline.views.WidgetUserPage.WidgetUserProgress.UIProgressUserWidget;
import com.renrovel.online.R;

/**
 * Shows the user's progress towards a miles level and whether the level is locked
 */
public class UIUserProgressMilesTableCell extends UIHWDataContextTableViewCell{

   public static final String milesLevelKey = "milesLevel";
   public static final String userMilesKey = "userMiles";
   public static final String milesPreviousLevelKey = "milesPreviousLevel";

   public UIUserProgressMilesTableCell(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public UIUserProgressMilesTableCell(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   public UIUserProgressMilesTableCell(Context context, HWDataContext dataContext, UIHWDataContextTableView tableView) {
      super(context, dataContext, tableView);

      LinearLayout widgetContainerLinLay = (LinearLayout) getView().findViewById(R.id.circleWidgetContainer);
      TextView title = (TextView) getView().findViewById(com.facebook.R.id.title);
      TextView description = (TextView) getView().findViewById(R.id.description);
      TextView isUnlockText = (TextView)getView().findViewById(R.id.isLockedText);

      MilesLevel milesLevel = (MilesLevel)dataContext.get(milesLevelKey);
      int userMiles = dataContext.getInt(userMilesKey);
      int milesPreviousLevel = dataContext.getInt(milesPreviousLevelKey);

      title.setText(milesLevel.getTitle());
      description.setText(userMiles + "/" + milesLevel.getMaxMilesCount());

      // Locked means the user has fewer miles than the level's minimum.
      boolean isLocked = userMiles < milesLevel.getMinMilesCount();
      // Progress fraction for the widget, from 0 to 1. For example, with min 100, max 200 and
      // previous 0, 50 miles gives 50/200 = 0.25 and locked, while 150 miles meets the minimum and
      // becomes 1.0. A count below both the previous level value and the minimum stays 0.
      float remainingMiles = 0.0f;

      if (userMiles < milesLevel.getMaxMilesCount() && userMiles >= milesPreviousLevel){
         remainingMiles = (float)userMiles / (float) milesLevel.getMaxMilesCount();
      }

      // This check runs second, so reaching the minimum overrides the fraction and an unlocked
      // level always draws full.
      if (userMiles >= milesLevel.getMinMilesCount()){
         remainingMiles = 1.0f;
      }

      UIProgressUserWidget progressUserWidget =
              new UIProgressUserWidget(context, remainingMiles);

      // Clearing the container first leaves a single widget in it.
      widgetContainerLinLay.removeAllViews();
      widgetContainerLinLay.addView(progressUserWidget);

      // The locked text joins the lock icon string and the localized label with a space; the
      // unlocked text has no icon.
      String locked = context.getResources().getString(R.string.icon_lock2) + " " +
              HWResources.getString("miles_level_locked_label");
      isUnlockText.setText(isLocked == false ? HWResources.getString("miles_level_unlocked_label") : locked);

   }

   @Override
   public int getLayout() {
      return R.layout.tableview_cell_progress_user_miles;
   }
}
