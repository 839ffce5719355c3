/*
 * Shows the miles earned on a trip, with the user's miles-level badge when a user is in the data
 * context. The table-view constructor reads a StatReport and an optional User. It picks a badge
 * drawable from the level number or hides the image, sets the congratulations text, and then
 * writes the miles count and a word form chosen for that count.
 */
package com.renrovel.offline.views.UITableCells.TravelResultsTableCells;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWGo.Models.jni.StatReport;
import com.renrovel.libs.HWGo.Models.jni.User;
import com.renrovel.libs.HWGo.UIModels.jni.UIStatistics;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableViewCell;
import com.renrovel.online.R;

public class UITravelResultMileTableCell extends UIHWDataContextTableViewCell {

    public static final String statReportKey = "statReport";
    /**
     * Keys for the required report and the optional user.
     */
    public static final String userKey = "user";

    @BindView(R.id.milesImage) ImageView _milesImage;
    @BindView(R.id.value) TextView _value;
    /**
     * Bound to an id from com.facebook.R rather than the app's R, so the layout must contain a
     * view with that id.
     */
    @BindView(com.facebook.R.id.title) TextView _title;
    @BindView(R.id.congratulations) TextView _congratulations;

    public UITravelResultMileTableCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UITravelResultMileTableCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayout() {
        return R.layout.tableview_cell_travel_result_mile;
    }

    public UITravelResultMileTableCell(Context _context, HWDataContext dataContext, UIHWDataContextTableView _tableView) {
        super(_context, dataContext, _tableView);


        // 1. GET INPUT DATA
        StatReport report = (StatReport) dataContext.get(statReportKey);

        // Get user
        if (dataContext.get(userKey) != null) {
            // The user is cast only once the key is known to be present. The image is made visible
            // before the switch so that each listed level shows its badge; the default branch and
            // the no-user branch both hide it again. For example, level 3 shows miles_master,
            // while level 0 or 7 hides the image.
            User user = (User) dataContext.get(userKey);

            // Status Image
            _milesImage.setVisibility(View.VISIBLE);

            // Levels 1..6 have a badge image; any other level hides it
            switch (user.getMilesLevel().getNumber()) {
                case 1: {
                    _milesImage.setImageResource(R.drawable.miles_newbie);
                }
                break;

                case 2: {
                    _milesImage.setImageResource(R.drawable.miles_rookie);
                }
                break;

                case 3: {
                    _milesImage.setImageResource(R.drawable.miles_master);
                }
                break;

                case 4: {
                    _milesImage.setImageResource(R.drawable.miles_pilot);
                }
                break;

                case 5: {
                    _milesImage.setImageResource(R.drawable.miles_champion);
                }
                break;

                case 6: {
                    _milesImage.setImageResource(R.drawable.miles_legend);
                }
                break;

                default:
                    _milesImage.setVisibility(View.GONE);
                break;
            }
        }
        else {
            _milesImage.setVisibility(View.GONE);
        }

        _congratulations.setText(HWResources.getString("congratulations_cell_congratulations_label"));

        // The report must be present, unlike the user. A count of 12 shows "12", and the title
        // text comes from UIStatistics.getMilesForm(12).
        int milesCount = report.getMilesCount();
        String milesString = String.valueOf(milesCount);

        _value.setText(milesString);

        String form = UIStatistics.getMilesForm(milesCount);
        _title.setText(form);
    }
}
