/*
 * Passes traffic data on to a traffic view. setData reads a traffic navigator module and an
 * optional vertical flag out of a data context under two string keys. It copies the module's
 * location list and current position into fields and hands both, together with the flag, to the
 * view. Nothing is observed, so the view changes only when setData is called again with a new
 * context.
 */
package com.renrovel.offline.views.UITravelWidgets;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import butterknife.BindView;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoTrafficInfo;
import com.renrovel.libs.HWGo.Offline.jni.TrafficNavigatorModule;
import com.renrovel.offline.views.CustomViews.TrafficView;
import com.renrovel.offline.views.UIWidget;
import com.renrovel.online.R;

import java.util.List;

/**
 * UI Widget для отображения трафика
 */
public class UITrafficWidget extends UIWidget<HWDataContext>
{
    /**
     * Context key for the TrafficNavigatorModule; a value of any other type fails the cast in
     * setData.
     */
    public static final String TRAFFIC_MODULE_KEY   = "DATA_KEY_TRAFFIC_MODULE";
    /**
     * Context key for a Boolean flag; when it is absent, isVertical stays false.
     */
    public static final String IS_VERTICAL_KEY      = "DATA_KEY_IS_VERTICAL";

    /* ************************************************************************************ */
    /* UI Binding */
    /* ************************************************************************************ */
    @BindView(R.id.trafficView)
    TrafficView _trafficView;

    /* ************************************************************************************ */
    /* Implementation */
    /* ************************************************************************************ */
    private List<HWGeoTrafficInfo> trafficInfos;
    /**
     * Position within trafficInfos, as reported by the module.
     */
    private int currentPosition = 0;


    public UITrafficWidget(@NonNull Context context)
    {
        super(context);
    }

    public UITrafficWidget(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public UITrafficWidget(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int get_layoutId()
    {
        return R.layout.widget_traffic;
    }

    @Override
    protected void setupViews() {

    }

    @Override
    public void setData(HWDataContext context)
    {

        super.setData(context);

        // Настраиваем трафик который нам прислали специально для нас *
        if (context.get(TRAFFIC_MODULE_KEY) != null)
        {
            // Throws ClassCastException if a different type was stored under this key.
            TrafficNavigatorModule module = (TrafficNavigatorModule)context.get(TRAFFIC_MODULE_KEY);

            // Проверяем, надо ли выводить данные в вертикальном формате *
            boolean isVertical = false;
            if (context.get(IS_VERTICAL_KEY) != null)
            {
                // The stored Boolean is unboxed here, so the value must be a Boolean and not some
                // other type.
                isVertical = (Boolean)context.get(IS_VERTICAL_KEY);
            }

            // A null location list leaves the view and both fields at their earlier values.
            if(module.getLocation() != null)
            {
                trafficInfos = module.getLocation();
                currentPosition = module.getCurrentPosition();

                // Обновляем позицию *
                _trafficView.setTrafficData(currentPosition, trafficInfos, isVertical);
            }
        }



    }

    @Override
    public void unbindViews()
    {
        // No observers are registered in setData, so only the parent's unbinding is needed.
        super.unbindViews();
    }
}
