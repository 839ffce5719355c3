/*
 * Shows the current speed from the speed-info module and tints it against the speed limit and the
 * highest available speed. Above the reading sits an embedded speed-limit widget inside a
 * container. setData reads a display mode from settings and uses it, with lightState, to decide
 * whether the container is shown and wired. It then observes speed and limit changes and seeds the
 * display. onLimitChanged, called back by the speed-limit widget, slides the container in or out,
 * and unbindViews stops observation before releasing the container.
 */
package com.renrovel.offline.views.UITravelWidgets.Map;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.AttrRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.renrovel.libs.HWCore.jni.Core.HWObserverHelper;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWGeo.jni.Core.UIGeo;
import com.renrovel.libs.HWGeo.jni.Navigation.HWGeoNavigator;
import com.renrovel.offline.controllers.App.SpeedInfoNavigatorModule;
import com.renrovel.offline.resources.ViewUtils;
import com.renrovel.offline.views.UITravelWidgets.UISpeedLimitWidget;
import com.renrovel.offline.views.UIWidget;
import com.renrovel.offline.views.UIWidgetContainer;
import com.renrovel.online.R;

/**
 * Implements SpeedLimitDelegate so the embedded speed-limit widget can ask this widget to show or
 * hide its container.
 */
public class UIMapSpeedWidget extends UIWidget<HWGeoNavigator> implements UISpeedLimitWidget.SpeedLimitDelegate
{
    @BindView(R.id.value)
    TextView _value;

    @BindView(R.id.title)
    TextView _title;

    @BindView(R.id.description)
    TextView _description;

    @BindView((R.id.speed_limits_widget_container))
    UIWidgetContainer _speedLimitContainer;

    @BindView(R.id.speedLimitWidget)
    UISpeedLimitWidget _speedLimitWidget;

    // Parameters
    private SpeedInfoNavigatorModule speedInfoModule;
    /**
     * Mode 0 shows the container, 1 hides it at setup, and 2 hides it and also turns off limit
     * coloring. The mode stays 0 when settings is null.
     */
    private int speedLimitsDisplayMode = 0;
    /**
     * Saved by every constructor, for color lookup and animation loading.
     */
    private Context context;

    // Standard constructors(s)
    public UIMapSpeedWidget(@NonNull Context context)
    {
        super(context);

        this.context = context;
    }

    public UIMapSpeedWidget(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);

        this.context = context;
    }

    public UIMapSpeedWidget(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        this.context = context;
    }

    @Override
    public void setData(HWGeoNavigator data)
    {
        super.setData(data);

        // The module may be null. The observer and seed steps check for null, but the container's
        // setData receives it either way.
        this.speedInfoModule = (SpeedInfoNavigatorModule) data.getModule("SpeedInfoNavigatorModuleKey");

        // Load settings key
        if (this.settings != null)
        {
            this.speedLimitsDisplayMode = settings.getInt("SettingsKeySpeedLimitsDisplayMode");
        }

        // Configure speed limits widget
        if (!this.lightState || this.speedLimitsDisplayMode == 2)
        {
            // Reached when lightState is false or the mode is 2. The container is hidden, and
            // neither the delegate nor the container data is set.
            this._speedLimitContainer.setVisibility(View.GONE);
        }
        else
        {
            // Apply display mode
            if (this.speedLimitsDisplayMode == 1)
            {
                // Mode 1 hides the container at setup. The delegate and data below are still set,
                // so a later onLimitChanged can show it.
                this._speedLimitContainer.setVisibility(View.GONE);
            }
            else if (this.speedLimitsDisplayMode == 0)
            {
                this._speedLimitContainer.setVisibility(View.VISIBLE);
            }

            // Set delegate
            this._speedLimitWidget.setDelegate(this);

            this._speedLimitContainer.setData(this.speedInfoModule, lightState, settings);
        }

        // Title
        String locTitle = HWResources.getString("map_widget_speed");
        this._title.setText(locTitle);

        // Both the limit key and the speed key trigger a redraw, since the text color depends on
        // each.
        if (speedInfoModule != null)
        {
            // Following updates
            HWObserverHelper.getInstance().addObserver(this, SpeedInfoNavigatorModule.currentSpeedLimitKey, speedInfoModule, () -> updateSpeedDisplay());
            HWObserverHelper.getInstance().addObserver(this, SpeedInfoNavigatorModule.speedKey, speedInfoModule, () -> updateSpeedDisplay());
        }

        // First seed
        if (speedInfoModule != null)
            this.updateSpeedDisplay();
    }

    @Override
    public void unbindViews()
    {
        // The observer is removed first so nothing redraws during teardown. The container is
        // released after the base class unbinds, and nulling the field makes a repeated call skip
        // releaseWidget.
        HWObserverHelper.getInstance().removeObserver(this);
        super.unbindViews();

        if (this._speedLimitContainer != null)
        {
            this._speedLimitContainer.releaseWidget();
            this._speedLimitContainer = null;
        }
    }

    // Update speed
    private void updateSpeedDisplay()
    {
        float speed = speedInfoModule.getSpeed();

        // NaN becomes 0 so the text shows a number. With NaN left in, every >= test below would be
        // false.
        if (Float.isNaN(speed))
            speed = 0;

        // Black is kept exactly when lightState is false or the mode is 2, the same cases in which
        // setData hides the container.
        int measureColor = R.color.blackColor;

        String valueString = UIGeo.getValueForSpeed(speed, UIGeo.getCurrentDistanceSystem());
        String unitsString = UIGeo.getUnitsForSpeed(speed, UIGeo.getCurrentDistanceSystem());

        // Color by speed limits when they are shown
        if (this.lightState && speedLimitsDisplayMode != 2)
        {
            // Check for speed limit exceeding
            if (speed >= (int) speedInfoModule.getSpeedLimit())
            {
                // The limit is truncated to int before comparing, so a limit of 59.9 and a speed
                // of 59.5 give 59.5 >= 59 and the warning color. The max-speed check that follows
                // overrides this color. With a limit of 60 and a max of 90, a speed of 70 is
                // colored as a warning and 95 as colorDeepCoral. A max of 0 or below skips that
                // check.
                measureColor = R.color.s_limits_warning;
            }

            // Check for dangerous speed
            if (speedInfoModule.getMaxAvailableSpeed() > 0.0f && speed >= speedInfoModule.getMaxAvailableSpeed())
                measureColor = R.color.colorDeepCoral;

        }


        this._value.setText(valueString);
        this._description.setText(unitsString);

        this._value.setTextColor(ViewUtils.getCompatColor(this.context, measureColor));
        this._description.setTextColor(ViewUtils.getCompatColor(this.context, measureColor));
    }

    @Override protected void setupViews() { }
    @Override protected int get_layoutId() { return R.layout.widget_travel_map_speed; }

    /**
     * Action 0 slides the container out and action 1 slides it in. Any other value leaves anim
     * null, so nothing happens.
     */
    @Override
    public void onLimitChanged(int action)
    {
        Animation anim = null;

        // Hiding
        if (action == 0)
        {
            anim = AnimationUtils.loadAnimation(this.context, R.anim.view_slide_out_right);
            anim.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                { }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    // GONE is applied only when the slide-out ends, so the container stays visible
                    // while it moves away.
                    _speedLimitContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                { }
            });
        }

        // Showing
        else if (action == 1)
        {
            // The container is made visible before the slide-in starts, because a GONE view would
            // not show the animation.
            this._speedLimitContainer.setVisibility(View.VISIBLE);
            anim = AnimationUtils.loadAnimation(this.context, R.anim.view_slide_in_right);
        }

        if (anim != null)
        this._speedLimitContainer.startAnimation(anim);
    }
}
