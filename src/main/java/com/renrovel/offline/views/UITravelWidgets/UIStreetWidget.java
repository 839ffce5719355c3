/*
 * Shows the street name from a free-ride navigator module and hides itself while no name is known.
 * setData registers an observer on the street name key and then updates once, so the label is
 * filled before the first change arrives. Each later change re-runs the same update. unbindViews
 * removes the observer before the parent unbinds its views.
 */
package com.renrovel.offline.views.UITravelWidgets;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.renrovel.libs.HWCore.jni.Core.HWObserverHelper;
import com.renrovel.libs.HWGo.Offline.jni.FreeRideNavigatorModule;
import com.renrovel.offline.views.UIWidget;
import com.renrovel.online.R;

/**
 * UI Widget для отображения текущей улицы в режиме путешествия
 */
public class UIStreetWidget extends UIWidget<FreeRideNavigatorModule>
{
    public UIStreetWidget(@NonNull Context context)
    {
        super(context);
    }

    public UIStreetWidget(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public UIStreetWidget(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public UIStreetWidget(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /* ************************************************************************************ */
    /* UI Binding */
    /* ************************************************************************************ */

    @BindView(R.id.street_label) TextView _streetLabel;



    @Override
    protected int get_layoutId()
    {
        return R.layout.widget_street;
    }

    @Override
    protected void setupViews()
    {

    }


    @Override
    public void setData(FreeRideNavigatorModule data)
    {
        super.setData(data);
        // The registration is keyed on this widget, which is what removeObserver(this) in
        // unbindViews later drops.
        HWObserverHelper
                .getInstance()
                .addObserver(this, FreeRideNavigatorModule.ObservingKeyStreetName, data, () -> updateStreetName());
        // Without this call the label would stay empty until the street name changes for the first
        // time.
        updateStreetName();
    }

    @Override
    public void unbindViews()
    {
        HWObserverHelper.getInstance().removeObserver(this);
        super.unbindViews();
    }



    private void updateStreetName()
    {
        String streetName = data.getStreetName();
        // A null or empty name makes the widget INVISIBLE rather than GONE, so it keeps its space
        // in the layout and the views around it do not shift.
        if (streetName == null || streetName.length() <= 0)
        {
            setVisibility(INVISIBLE);
        }
        else
        {
            setVisibility(VISIBLE);
            _streetLabel.setText(streetName);
        }
    }
}
