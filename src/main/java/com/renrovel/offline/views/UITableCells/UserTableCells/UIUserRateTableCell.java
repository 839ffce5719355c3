/*
 * Feedback cell with a star rating view and a button whose label depends on the selected stars.
 * The cell is the rating view's delegate. A star tap writes the count and wasChangeStars=true into
 * the shared data context and notifies the table view. A tap on the button row writes the current
 * count with wasChangeStars=false, so the table view can tell the two apart through the same
 * onCellClicked call.
 */
package com.renrovel.offline.views.UITableCells.UserTableCells;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableViewCell;
import com.renrovel.offline.views.CustomViews.RateViews.UIHWRateView;
import com.renrovel.online.R;

public class UIUserRateTableCell extends UIHWDataContextTableViewCell implements UIHWRateView.RateClickDelegate {


   /**
    * Read as an Integer to preset the stars, and rewritten on each star tap and button press.
    */
   public static final String countStarsKey = "countStars";
   public static final String wasChangeStarsKey = "wasChangeStars";
   @BindView(com.facebook.R.id.title)
   TextView _title;
   @BindView(R.id.description)
   TextView _description;

   @BindView(R.id.btnText)
   TextView _btnText;
   @BindView(R.id.okClickLinLay)
   LinearLayout _okClickLinLay;
   @BindView(R.id.ratingView)
   UIHWRateView _rateView;

   /**
    * Kept in its own field so the click lambda and onRateClick can reach the table view after
    * construction; a null value turns off notifications but not label updates.
    */
   private UIHWDataContextTableView tableView2;

   public UIUserRateTableCell(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public UIUserRateTableCell(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   public UIUserRateTableCell(Context context, HWDataContext _dataContext, UIHWDataContextTableView _tableView) {
      super(context, _dataContext, _tableView);

      this.tableView2 = _tableView;

      _title.setText(HWResources.getString("feedback_header_label"));
      _description.setText(HWResources.getString("feedback_description_label"));
      // The button starts with the bug-report label, and onRateClick replaces it once stars are
      // chosen.
      _btnText.setText(HWResources.getString("report_bug_button"));

      _rateView.setDelegate(this);
      _rateView.setCountStarsAndUpdate((Integer) _dataContext.get(countStarsKey));


      _okClickLinLay.setOnClickListener((v) -> {

         // Reads the rating view's count at click time rather than the value stored earlier in the
         // data context.
         int countCheckedStars = _rateView.getCountCheckedStars();
         dataContext.set(countStarsKey, countCheckedStars);
         dataContext.set(wasChangeStarsKey, false);

         if (tableView2 != null) {
            tableView2.onCellClicked(UIUserRateTableCell.this, dataContext);
         }


      });

   }


   @Override
   public void onRateClick(int countCheckedStars) {

      // + Обновляем данные

      if (tableView2 != null && countCheckedStars != -1) {

         // A count of -1 is neither stored nor reported.
         dataContext.set(countStarsKey, countCheckedStars);
         dataContext.set(wasChangeStarsKey, true);
         tableView2.onCellClicked(UIUserRateTableCell.this, dataContext);

      }

      // Label choice: -1 gives the bug-report label, 0 to 2 stars give send-feedback and 3 or more
      // give rate-app; for example, 2 gives send-feedback and 4 gives rate-app. This runs even
      // when tableView2 is null.
      if (countCheckedStars == -1) {
         _btnText.setText(HWResources.getString("report_bug_button"));
      } else if (countCheckedStars < 3) {
         _btnText.setText(HWResources.getString("send_feedback_button"));
      } else {
         _btnText.setText(HWResources.getString("rate_app_button"));
      }

   }

   @Override
   public int getLayout() {
      return R.layout.tableview_cell_profile_rate;
   }
}
