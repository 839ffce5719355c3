/*
 * Shows a finished trip's statistics and saves the trip report when the user taps the page.
 * loadControllerVisualization finds the views and gives the StatReport stored under statReportKey
 * to each widget container the layout provides. On the first load only, it also slides the finish
 * image out, then binds the tap. A tap shows the lock view and passes the report to
 * UserManager.submitStatReport. Its callback, onReportSaved, either hides the lock and logs the
 * error, or sets a settings flag for promo results and posts collectAction. The data context must
 * hold the report, and the secondary context must hold "UserManager" and "Settings".
 */
package com.renrovel.offline.controllers.FinishTravelPage;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrovel.libs.HWCore.jni.Core.HWError;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.libs.HWGo.Models.jni.StatReport;
import com.renrovel.libs.HWGo.Models.jni.UserManager;
import com.renrovel.libs.HWPages.Core.PageAction;
import com.renrovel.libs.HWPages.Core.PageController;
import com.renrovel.offline.views.UIWidgetContainer;
import com.renrovel.online.R;

public class BlackFinishTravelPage extends PageController {

    /**
     * Data-context key of the StatReport, read both when filling widgets and when submitting on
     * tap.
     */
    public static final String statReportKey = "statReport";
    public static final String isAutoFinishedKey = "isAutoFinished";
    public static final PageAction closeAction = new PageAction(BlackFinishTravelPage.class, "close");
    public static final PageAction collectAction = new PageAction(BlackFinishTravelPage.class, "collect");
    private RelativeLayout finishImageLayout;
    private View clickView;
    private UIWidgetContainer distanceWidget;
    private UIWidgetContainer timeWidget;
    private UIWidgetContainer avgSpeedWidget;
    private UIWidgetContainer maxSpeedWidget;
    private UIWidgetContainer drivingIndexWidget;
    private TextView titleView;
    /**
     * Starts true and is cleared on the first load, so a later reload of the visualization refills
     * the widgets but does not replay the slide-out.
     */
    private boolean animationPending = true;

    /**
     * Called from the click listener, so the report is read at tap time and whatever the data
     * context holds then is what gets submitted.
     */
    private void submitReport(final View view) {
        // Show loading
        getPageManager().getLockView().showWithoutMessage();
        // Get Report
        StatReport report = (StatReport) this.getDataContext().get(statReportKey);
        // Save
        UserManager userManager = (UserManager) this.getSecondaryContext().get("UserManager");
        // Submission is asynchronous; loading stays shown until onReportSaved routes away from the
        // page or shows the error.
        userManager.submitStatReport(report, (error, isPromo) -> onReportSaved(error, isPromo));
    }

    /**
     * A promo result sets the flag that makes the user get notified of the new miles level.
     * collectAction is performed once the report is saved; an error hides the loading and is shown,
     * and the page stays.
     */
    private void onReportSaved(HWError error, boolean isPromo) {
        if (error != null) {
            getPageManager().getLockView().hide();
            // Returning here skips both the promo flag and collectAction; the click listener stays
            // bound, so another tap submits again.
            getPageManager().logHWError(error);
            return;
        }
        if (isPromo) {
            HWSettings settings = ((HWSettings) this.getSecondaryContext().get("Settings"));
            settings.setBoolean("SettingsKeyUserIsNotifyAboutNewMilesLevel", true);
        }
        // Report the collect action
        this.getPageManager().postAction(collectAction, null);
    }

    /**
     * When the HUD setting is on, flips the whole page view 180 degrees about its X axis; the null
     * check skips this if no view exists yet.
     */
    private void applyHudRotation() {
        HWSettings settings = (HWSettings) this.getSecondaryContext().get("Settings");

        if (settings.getBoolean("SettingsKeyHUDIsEnabled") && getView() != null) {
            getView().setRotationX(180);
        }
    }

    private void playSlideOutAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(), R.anim.travel_finish_slide_out_top);
        // The slide starts 2000 ms after startAnimation; fillAfter holds the image at its end
        // position until onAnimationEnd removes it from layout with GONE.
        animation.setStartOffset(2000);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation arg0) {
                finishImageLayout.setVisibility(View.GONE);
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationStart(Animation arg0) {
            }
        });

        finishImageLayout.startAnimation(animation);
    }

    private void bindClickListener() {
        clickView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                submitReport(arg0);
            }
        });
    }

    @Override
    public void loadControllerVisualization() {
        super.loadControllerVisualization();
        // Rotation is applied to the root view right after the base class loads it, before any
        // child view is looked up.
        applyHudRotation();

        //Find views
        finishImageLayout = (RelativeLayout) getView().findViewById(R.id.finishImageView);
        clickView = getView().findViewById(R.id.clickView);

        //Travel views
        distanceWidget = (UIWidgetContainer) getView().findViewById(R.id.traveled_distance_widget_container);
        timeWidget = (UIWidgetContainer) getView().findViewById(R.id.traveled_time_widget_container);

        //Speed views
        avgSpeedWidget = (UIWidgetContainer) getView().findViewById(R.id.avg_speed_widget_container);
        maxSpeedWidget = (UIWidgetContainer) getView().findViewById(R.id.max_speed_widget_container);

        //Driving index rate
        drivingIndexWidget = (UIWidgetContainer) getView().findViewById(R.id.driving_index_rate_widget_container);

        //TitleView
        titleView = (TextView) getView().findViewById(R.id.titleFinish);

        StatReport report = (StatReport) this.getDataContext().get(statReportKey);

        // Each widget container is optional and a missing one is skipped, while titleView,
        // finishImageLayout and clickView are used without checks, so the layout must provide
        // those three.
        if (distanceWidget != null) {
            distanceWidget.setData(report);
        }

        if (timeWidget != null) {
            timeWidget.setData(report);
        }

        if (avgSpeedWidget != null) {
            avgSpeedWidget.setData(report);
        }

        if (maxSpeedWidget != null) {
            maxSpeedWidget.setData(report);
        }

        if (drivingIndexWidget != null) {
            drivingIndexWidget.setData(report);
        }

        // Checking and clearing the flag before starting keeps a second load from starting another
        // slide-out on the image.
        if (animationPending) {
            animationPending = false;
            playSlideOutAnimation();
        }

        // The header text is resolved by key through HWResources on every load.
        titleView.setText(HWResources.getString("travel_result_page_header_label"));
        // Binding on every load replaces the view's previous listener, so reloads do not stack
        // several submit handlers.
        bindClickListener();
    }
}
