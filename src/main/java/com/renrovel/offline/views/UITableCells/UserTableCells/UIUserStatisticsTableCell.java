/*
 * Shows a user's driving statistics as swipeable pages. After the cell is attached, a task delayed
 * by one second takes the user manager, the route, report and fuel helpers from a shared context,
 * counts the user's favourite routes, and then asks for the current and previous consolidated
 * reports. When both reports arrive, it fills a ViewPager with six statistics widgets, builds one
 * indicator dot per page and fades out a lock overlay. Selecting a page moves the highlighted dot
 * and binds the stored reports to that page's widget. Detaching cancels the delayed task if it has
 * not run yet.
 */
package com.renrovel.offline.views.UITableCells.UserTableCells;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.renrovel.libs.HWCloud.Models.jni.CloudUser;
import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWGo.Geo.jni.GeoFuelHelper;
import com.renrovel.libs.HWGo.Models.jni.RouteUtil;
import com.renrovel.libs.HWGo.Models.jni.StatReport;
import com.renrovel.libs.HWGo.Models.jni.StatReportUtil;
import com.renrovel.libs.HWGo.Models.jni.User;
import com.renrovel.libs.HWGo.Models.jni.UserManager;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableViewCell;
import com.renrovel.libs.jnisupport.jni.JNIObject;
import com.renrovel.offline.adapters.WidgetPagerAdapter;
import com.renrovel.offline.resources.ViewUtils;
import com.renrovel.offline.views.UIWidget;
import com.renrovel.offline.views.WidgetUserPage.DistanceWidget;
import com.renrovel.offline.views.WidgetUserPage.DrivingSafetyWidget;
import com.renrovel.offline.views.WidgetUserPage.EcologyWidget;
import com.renrovel.offline.views.WidgetUserPage.FuelConsumptionWidget;
import com.renrovel.offline.views.WidgetUserPage.FuelCostWidget;
import com.renrovel.offline.views.WidgetUserPage.TimeWidget;
import com.renrovel.offline.views.WidgetUserPage.UIStatisticsWidget;
import com.renrovel.online.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Отображает Статистику пользователя
 */
public class UIUserStatisticsTableCell extends UIHWDataContextTableViewCell implements ViewPager.OnPageChangeListener {
    public static final String PREMIUM_ENABLED_KEY = "isPremiumEnabled";

    /**
     * Key in the cell's own data context whose value is the shared context holding the user
     * manager, the route and report helpers and the fuel helper.
     */
    public static final String COMMON_DATA_CONTEXT_KEY = "commonDataContextKey";

    @BindView(R.id.lockLayout) RelativeLayout _lockLayout;
    @BindView(R.id.viewPagerCountDots) LinearLayout _pagerIndicator;
    @BindView(R.id.pager_introduction) ViewPager _viewPager;

    private WidgetPagerAdapter adapter;
    /**
     * One dot per adapter page, indexed the same as the pager positions; pageCount bounds every
     * loop over it.
     */
    private ImageView[] pagerDots;
    private List<UIWidget> widgets;
    private int pageCount;

    private UserManager userManager;
    /**
     * The report pair from the last consolidated request, kept so that any page selected later
     * binds the same pair.
     */
    private StatReport currentReport;
    private StatReport previousReport;
    /**
     * Wait in milliseconds between attaching and starting the load.
     */
    private final int delayMillis = 1000;

    private Handler handler;
    private Runnable loadRunnable;
    private HWDataContext commonDataContext;

    // region Init
    public UIUserStatisticsTableCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIUserStatisticsTableCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UIUserStatisticsTableCell(Context context, HWDataContext dataContext, UIHWDataContextTableView tableView) {
        super(context, dataContext, tableView);


        // The handler is tied to the looper of the thread that builds the cell, so the posted load
        // runs on that thread.
        handler = new Handler();


        // The lambda reads commonDataContext only when it runs, so it can be created before that
        // field is assigned further down; it runs only after attach.
        loadRunnable = () -> {
            this.userManager = (UserManager) commonDataContext.get("UserManager");
            // The current user's local id drives both the route count and the report request.
            User user = this.userManager.getCurrentUser();
            RouteUtil routeUtil = (RouteUtil) commonDataContext.get("RouteUtil");

            // Загружаем количество маршрутов
            routeUtil.countFavoritesRoutes(user.getLocalID(), (JNIObject.JNIIntCallback) (count) -> {
                // Обновляем сводку
                Date currentDate = user.getPropertyArray().getDateForType(CloudUser.UserPropTypeResetStatisticsDate);
                // The report period starts at the user's statistics reset date; the currency comes
                // from the user's properties and the fuel type from the fuel helper.
                String currencyCode = user.getPropertyArray().getStringForType(CloudUser.UserPropTypeCurrency);
                GeoFuelHelper geoFuelHelper = (GeoFuelHelper) commonDataContext.get("GeoFuelHelper");
                String fuelType = geoFuelHelper.getFuelType();

                StatReportUtil statReportUtil = (StatReportUtil) commonDataContext.get("StatReportUtil");
                // The callback hands back the current and previous period reports, which are
                // stored in fields before the widgets are built.
                statReportUtil.requestConsolidatedReports(user.getLocalID(), currentDate, currencyCode, fuelType, (currentReport, previousReport) -> {
                    this.currentReport = currentReport;
                    this.previousReport = previousReport;

                    // Widgets are built only here, so until both requests complete the pager stays
                    // empty and the lock overlay covers it.
                    initWidgets(context, dataContext);
                });
            });
        };


        this.commonDataContext = (HWDataContext) dataContext.get(COMMON_DATA_CONTEXT_KEY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach posts a fresh load, so a reattached cell fetches the reports and rebuilds
        // the pages again.
        handler.postDelayed(loadRunnable, delayMillis);
    }

    /**
     * Order matters: the adapter must exist before the dot row reads its count, and page 0 is
     * bound directly because the listener is added after setCurrentItem(0) and so only sees later
     * selections.
     */
    private void initWidgets(Context context, HWDataContext dataContext) {
        widgets = new ArrayList<>();
        widgets.add(new DrivingSafetyWidget(context, dataContext));
        widgets.add(new DistanceWidget(context, dataContext));
        widgets.add(new TimeWidget(context, dataContext));
        widgets.add(new EcologyWidget(context, dataContext));
        widgets.add(new FuelConsumptionWidget(context, dataContext));
        widgets.add(new FuelCostWidget(context, dataContext));

        adapter = new WidgetPagerAdapter(context, widgets);

        _viewPager.setAdapter(adapter);
        _viewPager.setCurrentItem(0);
        _viewPager.addOnPageChangeListener(this);

        setUiPageViewController(context);
        refreshWidget(0);

        hideLockLayout(context);
    }

    private void refreshWidget(int position) {
        // The cast requires every widget in the list to be a UIStatisticsWidget; a widget receives
        // the reports only once its page is selected.
        UIStatisticsWidget widget = (UIStatisticsWidget) widgets.get(position);
        widget.bindReports(currentReport, previousReport);
    }

    private void hideLockLayout(Context context) {
        // Fades the overlay out; when the fade ends the overlay is set to GONE so it stops
        // covering the pager, and the animation is cleared.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.alpha_1_to_0);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                _lockLayout.setVisibility(View.GONE);
                _lockLayout.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        _lockLayout.startAnimation(animation);
    }

    private void setUiPageViewController(Context context) {
        // With six widgets this gives six dots; each gets margin p on both sides, so neighbouring
        // dots sit 2p apart.
        pageCount = adapter.getCount();
        pagerDots = new ImageView[pageCount];
        // Old dots are removed first, so a rebuild does not double the row.
        _pagerIndicator.removeAllViewsInLayout();

        for (int i = 0; i < pageCount; i++) {
            pagerDots[i] = new ImageView(context);
            pagerDots[i].setImageDrawable(ViewUtils.getCompatDrawable(getContext(), R.drawable.selector_unselected_blue_dot));

            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            int p = getResources().getDimensionPixelOffset(R.dimen.selector_margin_dots);

            params.setMargins(
                    p, 0, p, 0
            );

            _pagerIndicator.addView(pagerDots[i], params);
        }
        // Highlights page 0 to match setCurrentItem(0); this needs at least one page.
        pagerDots[0].setImageDrawable(ViewUtils.getCompatDrawable(getContext(), R.drawable.selector_selected_blue_dot));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Every dot is reset and then the new position is marked, so exactly one dot is
        // highlighted.
        for (int i = 0; i < pageCount; i++) {
            pagerDots[i].setImageDrawable(ViewUtils.getCompatDrawable(getContext(), R.drawable.selector_unselected_blue_dot));
        }
        pagerDots[position].setImageDrawable(ViewUtils.getCompatDrawable(getContext(), R.drawable.selector_selected_blue_dot));
        refreshWidget(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    // endregion

    // region Override Members

    @Override
    public int getLayout() {
        return R.layout.tableview_cell_profile_statistics;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the load if it is still waiting on its delay.
        handler.removeCallbacks(loadRunnable);
    }

    //endregion

}
