package com.renrovel.offline.controllers.UserPages.TravelHistory;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.renrovel.libs.HWCloud.Models.jni.CloudBaseObject;
import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWGo.Models.jni.StatReport;
import com.renrovel.libs.HWGo.Models.jni.StatReportUtil;
import com.renrovel.libs.HWGo.Models.jni.UserManager;
import com.renrovel.libs.HWPages.Core.PageAction;
import com.renrovel.libs.HWPages.Core.PageController;
import com.renrovel.libs.HWUI.DataContextTableView.TableDelegate;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.offline.views.UITableCells.TravelHistoryTableCells.UITravelHistoryNewListTableCell;
import com.renrovel.online.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains list of Statistical Reports in the past
 */
public class TravelHistoryPage extends PageController implements TableDelegate
{

    // View's Go To Close Action
    public static final PageAction closeAction = new PageAction(TravelHistoryPage.class, "close");

    // Report Selected (For Revealing Details for that one)
    public static final PageAction selectReportAction = new PageAction(TravelHistoryPage.class, "selectReport");

    @BindView(R.id.tableView)
    UIHWDataContextTableView _tableView;

    @BindView(R.id.markLocations)
    TextView _markLocations;

    @BindView(R.id.collapsingToolbar)
    CollapsingToolbarLayout _collapsingToolbar;

    @BindView(R.id.backButton)
    Button _backButton;

    @BindView(R.id.historyScrollView)
    NestedScrollView _historyScrollView;

    //used for handler to post delayed
    private Handler handler;

    //adds the next page of history records to the table
    private Runnable loadMoreRunnable;

    //delay between each refresh on adding history records
    private final int refreshDelayMs = 100;

    //actual entries added to adapter on refresh
    private final int pageSize = 4;

    //current index of most recent history records added
    private int currentIndex = 0;

    //true while user scrolls, used to stop refresh list
    private boolean userScrolling = false;

    //list of statistical reports
    private List<StatReport> reports = null;

    /**
     * The handler and runnable are created before the reports load, because the load callback
     * posts the runnable.
     */
    @Override
    public void onViewCreated(View mainView, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(mainView, savedInstanceState);

        //initialize handler
        handler = new Handler();

        //initialize a runnable for the handler
        loadMoreRunnable = () -> {

            // A currentIndex of -1 means every report has been added, and the chain then stops
            // rescheduling. An empty report list starts at -1, so nothing loads.
            try
            {
                //check if current index is set
                if (currentIndex > -1 )
                {
                    // While scrolling, a tick loads nothing but still reschedules. The flag is
                    // reset on every tick, so loading resumes one tick after the last scroll
                    // event.
                    if (!userScrolling)
                    {

                        //compute the exclusive lower bound of this page
                        int afterIndex = -1;
                        // Rows are taken from the highest index down, stopping before afterIndex.
                        // Example with 10 reports: 9..6, then 5..2, then 1..0. When currentIndex
                        // equals pageSize, the last page takes pageSize + 1 rows (4..0).
                        if(currentIndex > pageSize)
                        {
                            afterIndex = currentIndex - pageSize;
                        }

                        List<HWDataContext> list = new ArrayList<>();

                        //prepopulate table view items
                        for (int i = currentIndex; i > afterIndex; i--)
                        {
                            CloudBaseObject baseObject = this.reports.get(i);
                            HWDataContext context = new HWDataContext();
                            context.set("Type", UITravelHistoryNewListTableCell.class);
                            context.set("statReport", baseObject);
                            list.add(context);
                        }

                        _tableView.updateData(list);

                        //update current Index
                        currentIndex = afterIndex;

                    }

                    Log.d("Scroll", String.valueOf(userScrolling));
                    userScrolling = false;

                    //running the handler again
                    runFreeController();
                }
            }
            catch (Exception e)
            {

                // An exception ends the chain, because the reschedule above is skipped.
                e.printStackTrace();
            }
        };

        runFreeVisualization();

        runLoadVisualization();
    }

    private void runLoadVisualization()
    {
        //let statReport loader load reports (get count)
        StatReportUtil statReportUtil = (StatReportUtil) getSecondaryContext().get("StatReportUtil");
        UserManager userManager = (UserManager) getSecondaryContext().get("UserManager");

        int localId = userManager.getCurrentUser().getLocalID();

        // Paging starts only from this callback; a null result leaves the table and the
        // placeholder untouched.
        statReportUtil.loadReports(localId, reports -> {

            this.reports = reports;

            if (this.reports != null)
            {
                //Show placeholder if no reports
                if (this.reports.size() > 0)
                {
                    _markLocations.setVisibility(View.GONE);
                }
                else
                {
                    _markLocations.setVisibility(View.VISIBLE);
                }

                //flush all data and populate adapter
                _tableView.clearData();

                // Paging runs from the end of the list toward index 0.
                currentIndex = reports.size() - 1;

                runFreeController();
            }

        });
    }


    //used to subscribe handler (delay refresh history record)
    private void runFreeController()
    {
        handler.postDelayed(loadMoreRunnable, refreshDelayMs);
    }

    //calls on binding views
    @SuppressLint("ClickableViewAccessibility")
    private void runFreeVisualization()
    {
        _markLocations.setText(HWResources.getString("user_history_page_table_placeholder"));
        _tableView.setDelegate(this);
        _collapsingToolbar.setTitle(HWResources.getString("user_stat_reports_page_title"));
        _backButton.setText(getString(R.string.icon_back_only) + HWResources.getString("back_button"));
        _backButton.setOnClickListener(view -> { getPageManager().postAction(closeAction, null); });

        //set scroll change listener, used for stop runnable refresh
        _historyScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener)
                (nestedScrollView, i, i1, i2, i3) ->
                {
                    userScrolling = true;
                });

        //detect user scrolling
        _historyScrollView.setOnTouchListener((view, event) -> {
            // Action 2 is MotionEvent.ACTION_MOVE; returning false leaves the touch for the scroll
            // view to handle.
            if (event.getAction() == 2)
                userScrolling = true;
            return false;
        });

    }




    /**
     * Stat Report Item Selected as User Touched it.
     *
     * @param dataContext Data Context for the Stat Report Record
     */
    @Override
    public void onItemClicked(UIHWDataContextTableView tableView, HWDataContext dataContext)
    {
        Class cellType = (Class) dataContext.get("Type");

        // Only history rows open details; the whole row context, including its "statReport", is
        // passed on.
        if (cellType != null && cellType == UITravelHistoryNewListTableCell.class)
        {
            // Perform Select Report Action
            getPageManager().postAction(selectReportAction, dataContext);
        }
    }

    /**
     * Ignore for Now
     *
     * @param dataContext Data Context, referring to a Cell with Long Press
     */
    @Override
    public void onItemLongClicked(UIHWDataContextTableView tableView, HWDataContext dataContext)
    {
        // Do Nothing for now..
    }

    /**
     * Drops any pending tick so it cannot run after the page is destroyed.
     */
    @Override
    public void onDestroy()
    {

        //remove the pending refresh callback
        handler.removeCallbacks(loadMoreRunnable);
        super.onDestroy();
    }


}
