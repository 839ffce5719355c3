/*
 * Shows the current speed as a number, a unit label and a progress arc, and colours all three by
 * comparing the speed with the speed limit and the maximum available speed. setData reads the
 * display mode from settings and passes the module on to the nested speed limit container. It then
 * registers observers on the limit and speed keys and runs one update by hand, so the view is
 * filled before the first change arrives. Each observer callback re-runs updateSpeed with fresh
 * values from the module. unbindViews removes those observers and releases the container.
 */
package com.renrovel.offline.views.UITravelWidgets;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.renrovel.libs.HWCore.jni.Core.HWObserverHelper;
import com.renrovel.libs.HWGeo.jni.Core.UIGeo;
import com.renrovel.offline.controllers.App.SpeedInfoNavigatorModule;
import com.renrovel.offline.resources.ViewUtils;
import com.renrovel.offline.views.CustomViews.RouteSpeedProgressImage;
import com.renrovel.offline.views.UIWidget;
import com.renrovel.offline.views.UIWidgetContainer;
import com.renrovel.online.R;

public class UISpeedWidget extends UIWidget<SpeedInfoNavigatorModule>
{

    /* ************************************************************************************ */
    /* Implementation */
    /* ************************************************************************************ */

    @BindView(R.id.value)       TextView  _value;
    @BindView(com.facebook.R.id.title)       TextView  _title;
    @BindView(R.id.arc)       RouteSpeedProgressImage _arc;
    @BindView(R.id.speed_limits_widget_container) UIWidgetContainer _speedLimitContainer;


    /**
     * The module is read on every update; when it is null, setData registers no observers and no
     * update runs.
     */
    private SpeedInfoNavigatorModule navigatorModule;

    // Запоминаем текущую настройку по отображению ограничения скорости *
    private int displayMode = UISpeedLimitWidget.DISPLAY_MODE_ALWAYS;
    /**
     * Kept for the colour lookups in updateSpeed.
     */
    private Context context;

    /* ************************************************************************************ */
    /* Constructor */
    /* ************************************************************************************ */
    public UISpeedWidget(@NonNull Context context)
    {

        super(context);
        this.context = context;
    }

    public UISpeedWidget(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    public UISpeedWidget(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }


    @Override
    protected int get_layoutId()
    {
        return R.layout.widget_speed;
    }

    @Override
    protected void setupViews()
    {

    }

    @Override
    public void setData(SpeedInfoNavigatorModule data)
    {
        super.setData(data);
        this.navigatorModule = data;

        // Настраиваем режим отображения в соответствии с текущей настройкой *
        if (settings != null)
        {
            // The stored mode decides in updateSpeed whether warning colours apply at all. With
            // DISPLAY_MODE_HIDDEN the speed stays grey, and without settings the default
            // DISPLAY_MODE_ALWAYS stays.
            this.displayMode = settings.getInt("SettingsKeySpeedLimitsDisplayMode");
        }

        // Настраиваем контейнер с ограничением скорости *
        _speedLimitContainer.setData(navigatorModule, lightState, settings);

        // Both observers are keyed on this widget, so the single removeObserver(this) in
        // unbindViews drops both of them.
        if(navigatorModule != null)
        {
            // Вешаем наблюдателей на изменение ограничения скорости и текущей скорости *
            HWObserverHelper.getInstance().addObserver(this, SpeedInfoNavigatorModule.currentSpeedLimitKey, navigatorModule, () -> updateSpeed());
            HWObserverHelper.getInstance().addObserver(this, SpeedInfoNavigatorModule.speedKey, navigatorModule, () -> updateSpeed());
        }

        // Запускаем ручное обновление состояния *
        if(navigatorModule != null) updateSpeed();
    }

    @Override
    public void unbindViews()
    {
        // Observers are removed first, so later changes in the module no longer reach updateSpeed
        // while the views are being unbound.
        HWObserverHelper.getInstance().removeObserver(this);
        super.unbindViews();

        // The null check makes a repeated call harmless, because the field is nulled once the
        // container has released its widget.
        if(_speedLimitContainer != null)
        {
            _speedLimitContainer.releaseWidget();
            _speedLimitContainer = null;
        }
    }

    /* ************************************************************************************ */
    /* Update Speed Methods */
    /* ************************************************************************************ */
    private void updateSpeed()
    {

        // Speed at which the arc is full; any faster speed keeps the width at 1.0.
        final float maxVisibleRpmValue      = 120.0f;

        float currentSpeed = navigatorModule.getSpeed();
        // A NaN speed from the module is shown and measured as zero.
        if(Float.isNaN(currentSpeed)) currentSpeed = 0;



        // Ширина по умолчанию, исходя из максимума *
        double width = 1.0f;

        // Проверяем, не превысили ли максимальное отображаемое значение *
        if(currentSpeed < maxVisibleRpmValue)
        {
            // Example: a speed of 60 gives a width of 60 / 120 = 0.5, while 150 skips this line
            // and keeps the default 1.0.
            width = currentSpeed / maxVisibleRpmValue;
        }



        // The value and the units come from the same speed in the same distance system, so the
        // number and its label match.
        String localizedSpeedValue      = UIGeo.getValueForSpeed((double)currentSpeed, UIGeo.getCurrentDistanceSystem());
        String localizedSpeedUnits      = UIGeo.getUnitsForSpeed((double)currentSpeed, UIGeo.getCurrentDistanceSystem());


        // Grey stays when the widget is inactive, when the mode is hidden, or when the speed is
        // below both thresholds.
        int colorRes = R.color.colorGrayLine;
        if(lightState && displayMode != UISpeedLimitWidget.DISPLAY_MODE_HIDDEN)
        {
            // Order matters, because the second check overrides the first. With a limit of 60 and
            // a maximum of 80, a speed of 70 gives the warning colour and 85 gives coral. The
            // limit is cast to int first, so 59.9 compares as 59.
            colorRes = currentSpeed >= (int) navigatorModule.getSpeedLimit()    ? R.color.s_limits_warning  : colorRes;
            colorRes = currentSpeed >= navigatorModule.getMaxAvailableSpeed()   ? R.color.colorDeepCoral    : colorRes;
        }



        _value.setText(localizedSpeedValue);
        _title.setText(localizedSpeedUnits);
        // The text, the units and the arc all share one colour resource, so they always change
        // together.
        _value.setTextColor(ViewUtils.getCompatColor(context, colorRes));
        _title.setTextColor(ViewUtils.getCompatColor(context, colorRes));
        _arc.setProgressAndUpdate(width, colorRes);
    }
}
