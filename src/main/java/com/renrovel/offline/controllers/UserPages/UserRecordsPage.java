/*
 * A read-only table of the current user's personal records: best average trip speed, top trip
 * speed, longest trip duration and longest trip distance, each with the date it was set. On load
 * the page sets the back button and title text, clears the row list, and builds one row per record
 * from values in the user's property array. Speeds and distances are formatted in the currently
 * selected distance system. The only action is the back button, which posts closeKey.
 */
package com.renrovel.offline.controllers.UserPages;

import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrovel.libs.HWCloud.Models.jni.CloudUser;
import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWCore.jni.Core.UIDateTime;
import com.renrovel.libs.HWGeo.jni.Core.UIGeo;
import com.renrovel.libs.HWGo.Models.jni.User;
import com.renrovel.libs.HWGo.Models.jni.UserManager;
import com.renrovel.libs.HWPages.Core.PageAction;
import com.renrovel.libs.HWPages.Core.PageController;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.offline.views.UITableCells.UserTableCells.UIUserRecordsTableCell;
import com.renrovel.online.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the other user pages, this one sets no table delegate, and every row is marked not
 * clickable.
 */
public class UserRecordsPage  extends PageController {
    public static final PageAction closeKey = new PageAction(UserRecordsPage.class, "close");

//region Buttons
    @BindView(R.id.backButton)
    Button _backButton;

    @BindView(R.id.title)
    TextView _title;
//endregion

//region Tables
    @BindView(R.id.tableView)
    UIHWDataContextTableView _tableView;

    //
    // Table data
    private List<HWDataContext> records = new ArrayList<>();
//endregion

//region Public methods
    @Override
    public void loadControllerVisualization() {
        // The base setup runs first, before the bound back button and title are given their text.
        super.loadControllerVisualization();

        // Back Button
        _backButton.setText(this.getString(R.string.icon_back_only) + HWResources.getString("back_button"));

        // Run controllers
        runLoadController();
        // The rows are rebuilt from the current user each time the page loads, after the
        // back-button text and the title are set.
        runLoadVisualization();
    }
//endregion

//region Actions
    @OnClick(R.id.backButton)
    public void backAction(){
        //
        // Close records page
        this.getPageManager().postAction(closeKey, null);
    }
//endregion

//region Private methods

    //
    // Run load controller
    private void runLoadController()
    {
        // The title comes from the localized resources rather than from the layout.
        _title.setText(HWResources.getString("records_page_title"));
    }

    //
    // Run load visualization
    private void runLoadVisualization(){

        // Clear records
        this.records.clear();

        // User manager
        UserManager userManager = (UserManager)getSecondaryContext().get("UserManager");

        //
        // Average speed
        User user  = userManager.getCurrentUser();
        // Each record is read from the user's property array by its type constant. The speed is
        // converted into a value with a unit using the distance system selected at build time.
        double averageSpeedValue = user.getPropertyArray().getDoubleForType(CloudUser.UserPropTypeMaxAvgTripSpeed);
        String averageSpeedStr = UIGeo.getValueAndUnitsForSpeed(averageSpeedValue, UIGeo.getCurrentDistanceSystem());
        // The date the record was set comes from a separate property type and is shown in the
        // row's second line.
        String averageSpeedDate = UIDateTime.formatDate(
                user.getPropertyArray().getDateForType(CloudUser.UserPropTypeMaxAvgTripSpeedDate), UIDateTime.UIDTFormat_ddmmYYYY_smart);

        HWDataContext averageSpeedItem = new HWDataContext();
        averageSpeedItem.set("Type", UIUserRecordsTableCell.class);
        averageSpeedItem.set("Title", HWResources.getString("average_speed_label"));
        averageSpeedItem.set("Line1", averageSpeedStr);
        averageSpeedItem.set("Line2", averageSpeedDate);
        // All four rows are marked not clickable, and with no delegate set, taps on them lead
        // nowhere.
        averageSpeedItem.set("Clickable", false);
        records.add(averageSpeedItem);

        //
        // Maximum trip speed
        double maximumSpeedValue = user.getPropertyArray().getDoubleForType(CloudUser.UserPropTypeMaxTripSpeed);
        // It is formatted the same way as the average speed, with the current distance system.
        String maximumSpeedStr = UIGeo.getValueAndUnitsForSpeed(maximumSpeedValue, UIGeo.getCurrentDistanceSystem());
        String maximumSpeedDate = UIDateTime.formatDate(
                user.getPropertyArray().getDateForType(CloudUser.UserPropTypeMaxTripSpeedDate), UIDateTime.UIDTFormat_ddmmYYYY_smart);

        HWDataContext maximumSpeedItem = new HWDataContext();
        maximumSpeedItem.set("Type", UIUserRecordsTableCell.class);
        maximumSpeedItem.set("Title", HWResources.getString("maximum_speed_label"));
        maximumSpeedItem.set("Line1", maximumSpeedStr);
        maximumSpeedItem.set("Line2", maximumSpeedDate);
        maximumSpeedItem.set("Clickable", false);
        records.add(maximumSpeedItem);

        //
        // Max trip time UserPropTypeMaxTripDuration
        String maxTripTimeStr = UIDateTime.formatDuration(
                user.getPropertyArray().getDateForType(CloudUser.UserPropTypeMaxTripDuration), UIDateTime.UIDTFormat_hm_autolenght_with_description);
        // The duration above comes from the date reader for the duration property, and is then
        // formatted as hours and minutes with a description.
        String maxTripTimeDate = UIDateTime.formatDate(
                user.getPropertyArray().getDateForType(CloudUser.UserPropTypeMaxTripDurationDate), UIDateTime.UIDTFormat_ddmmYYYY_smart);

        HWDataContext maxTripTimeItem = new HWDataContext();
        maxTripTimeItem.set("Type", UIUserRecordsTableCell.class);
        maxTripTimeItem.set("Title", HWResources.getString("max_trip_time_speed_label"));
        maxTripTimeItem.set("Line1", maxTripTimeStr);
        maxTripTimeItem.set("Line2", maxTripTimeDate);
        maxTripTimeItem.set("Clickable", false);
        records.add(maxTripTimeItem);

        //
        // Max trip distance UserPropTypeMaxTripDistance
        double maximumDistanceValue = user.getPropertyArray().getDoubleForType(CloudUser.UserPropTypeMaxTripDistance);
        // The distance formatter, not the speed formatter, gives this value its units in the
        // current distance system.
        String maximumDistanceStr = UIGeo.getValueAndUnitsForDistance(maximumDistanceValue, UIGeo.getCurrentDistanceSystem());
        String maximumDistanceDate = UIDateTime.formatDate(
                user.getPropertyArray().getDateForType(CloudUser.UserPropTypeMaxTripDistanceDate), UIDateTime.UIDTFormat_ddmmYYYY_smart);

        HWDataContext maximumDistanceItem = new HWDataContext();
        maximumDistanceItem.set("Type", UIUserRecordsTableCell.class);
        maximumDistanceItem.set("Title", HWResources.getString("max_distance_speed_label"));
        maximumDistanceItem.set("Line1", maximumDistanceStr);
        maximumDistanceItem.set("Line2", maximumDistanceDate);
        maximumDistanceItem.set("Clickable", false);
        records.add(maximumDistanceItem);

        // Set data
        this._tableView.setData(this.records);
    }
//endregion

}
