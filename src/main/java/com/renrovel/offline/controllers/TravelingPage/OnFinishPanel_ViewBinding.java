/*
 * Connects an OnFinishPanel to the views inside an inflated layout, and later disconnects it. The
 * constructor looks up each view by its resource id under the given source view and stores it in a
 * field of the panel. unbind sets those same fields back to null. The constructor must run first,
 * and unbind works only once per binding: it clears the target, so a second call throws. Landscape
 * and vertical copies of each widget container and label are bound together, so the panel holds
 * references into both layouts at once.
 */
package com.renrovel.offline.controllers.TravelingPage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.renrovel.offline.views.CustomViews.FragmentRelativeLayout;
import com.renrovel.offline.views.UIWidgetContainer;
import com.renrovel.online.R;

/**
 * Implementing Unbinder lets the owner keep this object and release every binding through that one
 * interface method.
 */
public class OnFinishPanel_ViewBinding implements Unbinder {
    /**
     * The panel whose fields get filled; unbind sets this to null, and that null is how a cleared
     * binding is recognised.
     */
    private OnFinishPanel target;

    /**
     * Runs on the UI thread because it touches views. The source must contain every id below, or
     * the lookup fails with an exception whose message names the field.
     */
    @UiThread
    public OnFinishPanel_ViewBinding(OnFinishPanel target, View source) {
        this.target = target;

        // The quoted description is used only in the error message when the id is missing or has
        // the wrong type.
        target._finishImageView = Utils.findRequiredViewAsType(source, R.id.finishImageView, "field '_finishImageView'", RelativeLayout.class);
        target._verticalWidgetsLayout = Utils.findRequiredViewAsType(source, R.id.verticalWidgetsLayout, "field '_verticalWidgetsLayout'", RelativeLayout.class);
        target._landscapeWidgetsLayout = Utils.findRequiredViewAsType(source, R.id.landscapeWidgetsLayout, "field '_landscapeWidgetsLayout'", RelativeLayout.class);
        target._baseView = Utils.findRequiredViewAsType(source, R.id.baseView, "field '_baseView'", RelativeLayout.class);
        // Bound with findRequiredView and no type argument, so any View subclass with this id is
        // accepted.
        target._clickView = Utils.findRequiredView(source, R.id.clickView, "field '_clickView'");
        // The landscape containers must be declared as UIWidgetContainer (or a subclass) in the
        // layout, or the typed lookup fails.
        target._traveledDistanceWidgetContainer = Utils.findRequiredViewAsType(source, R.id.traveled_distance_widget_container, "field '_traveledDistanceWidgetContainer'", UIWidgetContainer.class);
        target._traveledTimeWidgetContainer = Utils.findRequiredViewAsType(source, R.id.traveled_time_widget_container, "field '_traveledTimeWidgetContainer'", UIWidgetContainer.class);
        target._avgSpeedWidgetContainer = Utils.findRequiredViewAsType(source, R.id.avg_speed_widget_container, "field '_avgSpeedWidgetContainer'", UIWidgetContainer.class);
        target._maxSpeedWidgetContainer = Utils.findRequiredViewAsType(source, R.id.max_speed_widget_container, "field '_maxSpeedWidgetContainer'", UIWidgetContainer.class);
        target._ecoWidgetContainer = Utils.findRequiredViewAsType(source, R.id.eco_widget_container, "field '_ecoWidgetContainer'", UIWidgetContainer.class);
        target._fuelWidgetContainer = Utils.findRequiredViewAsType(source, R.id.fuel_widget_container, "field '_fuelWidgetContainer'", UIWidgetContainer.class);
        // The vertical counterparts are bound whatever the current orientation, so the layout must
        // include both sets of ids.
        target._traveledDistanceWidgetContainerVertical = Utils.findRequiredViewAsType(source, R.id.traveled_distance_widget_container_vertical, "field '_traveledDistanceWidgetContainerVertical'", UIWidgetContainer.class);
        target._traveledTimeWidgetContainerVertical = Utils.findRequiredViewAsType(source, R.id.traveled_time_widget_container_vertical, "field '_traveledTimeWidgetContainerVertical'", UIWidgetContainer.class);
        target._avgSpeedWidgetContainerVertical = Utils.findRequiredViewAsType(source, R.id.avg_speed_widget_container_vertical, "field '_avgSpeedWidgetContainerVertical'", UIWidgetContainer.class);
        target._maxSpeedWidgetContainerVertical = Utils.findRequiredViewAsType(source, R.id.max_speed_widget_container_vertical, "field '_maxSpeedWidgetContainerVertical'", UIWidgetContainer.class);
        target._ecoWidgetContainerVertical = Utils.findRequiredViewAsType(source, R.id.eco_widget_container_vertical, "field '_ecoWidgetContainerVertical'", UIWidgetContainer.class);
        target._fuelWidgetContainerVertical = Utils.findRequiredViewAsType(source, R.id.fuel_widget_container_vertical, "field '_fuelWidgetContainerVertical'", UIWidgetContainer.class);
        target._drivingIndexRateWidgetContainer = Utils.findRequiredViewAsType(source, R.id.driving_index_rate_widget_container, "field '_drivingIndexRateWidgetContainer'", UIWidgetContainer.class);
        target._drivingIndexRateWidgetContainerVertical = Utils.findRequiredViewAsType(source, R.id.driving_index_rate_widget_container_vertical, "field '_drivingIndexRateWidgetContainerVertical'", UIWidgetContainer.class);
        target._titleFinish = Utils.findRequiredViewAsType(source, R.id.titleFinish, "field '_titleFinish'", TextView.class);
        target._iconFinish = Utils.findRequiredViewAsType(source, R.id.iconFinish, "field '_iconFinish'", TextView.class);
        target._exitLabel = Utils.findRequiredViewAsType(source, R.id.exitLabel, "field '_exitLabel'", TextView.class);
        target._continueLabel = Utils.findRequiredViewAsType(source, R.id.continueLabel, "field '_continueLabel'", TextView.class);
        target._exitLabelVertical = Utils.findRequiredViewAsType(source, R.id.exitLabelVertical, "field '_exitLabelVertical'", TextView.class);
        target._continueLabelVertical = Utils.findRequiredViewAsType(source, R.id.continueLabelVertical, "field '_continueLabelVertical'", TextView.class);
        target._textsLayout = Utils.findRequiredViewAsType(source, R.id.textsLayout, "field '_textsLayout'", RelativeLayout.class);
        target._textsLayoutVertical = Utils.findRequiredViewAsType(source, R.id.textsLayoutVertical, "field '_textsLayoutVertical'", RelativeLayout.class);
        // This lookup needs the custom FragmentRelativeLayout type rather than a plain
        // RelativeLayout.
        target._commonLayout = Utils.findRequiredViewAsType(source, R.id.commonLayout, "field '_commonLayout'", FragmentRelativeLayout.class);
        // The field name differs from the id (unlockAnimationLottieView), so renaming either one
        // means updating this line by hand.
        target._lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.unlockAnimationLottieView, "field '_lottieAnimationView'", LottieAnimationView.class);
        target._unlockAnimationLinLay = Utils.findRequiredViewAsType(source, R.id.unlockAnimationLinLay, "field '_unlockAnimationLinLay'", LinearLayout.class);
    }

    /**
     * Drops the view references so the panel does not keep the old view tree alive after its
     * layout is gone.
     */
    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local first, so the field can be cleared while the nulling
        // below still reaches the panel.
        OnFinishPanel target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the field before the nulling is what makes a repeated unbind call fail at the
        // guard above.
        this.target = null;

        // Each field assigned in the constructor is nulled here, so any new binding needs a
        // matching line in this list.
        target._finishImageView = null;
        target._verticalWidgetsLayout = null;
        target._landscapeWidgetsLayout = null;
        target._baseView = null;
        target._clickView = null;
        target._traveledDistanceWidgetContainer = null;
        target._traveledTimeWidgetContainer = null;
        target._avgSpeedWidgetContainer = null;
        target._maxSpeedWidgetContainer = null;
        target._ecoWidgetContainer = null;
        target._fuelWidgetContainer = null;
        target._traveledDistanceWidgetContainerVertical = null;
        target._traveledTimeWidgetContainerVertical = null;
        target._avgSpeedWidgetContainerVertical = null;
        target._maxSpeedWidgetContainerVertical = null;
        target._ecoWidgetContainerVertical = null;
        target._fuelWidgetContainerVertical = null;
        target._drivingIndexRateWidgetContainer = null;
        target._drivingIndexRateWidgetContainerVertical = null;
        target._titleFinish = null;
        target._iconFinish = null;
        target._exitLabel = null;
        target._continueLabel = null;
        target._exitLabelVertical = null;
        target._continueLabelVertical = null;
        target._textsLayout = null;
        target._textsLayoutVertical = null;
        target._commonLayout = null;
        target._lottieAnimationView = null;
        target._unlockAnimationLinLay = null;
    }
}
