/*
 * Shows one travel widget at a time from a fixed list of seven widget classes, and each tap
 * switches to the next one, wrapping back to the first. showWidget stores the activity, data,
 * settings, index, key and light flag, then drops the old widget. It builds the chosen one by
 * reflection, adds it as the only child and writes its type name into settings under the given
 * key. selectWidget and the click listener both go back through showWidget with the stored values,
 * so showWidget must run once before either of them.
 */
package com.renrovel.offline.views;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.renrovel.libs.HWCore.jni.Core.HWLog;
import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.offline.views.UITravelWidgets.Map.UIMapAvgSpeedWidget;
import com.renrovel.offline.views.UITravelWidgets.Map.UIMapDistanceToFinishWidget;
import com.renrovel.offline.views.UITravelWidgets.Map.UIMapDistanceWidget;
import com.renrovel.offline.views.UITravelWidgets.Map.UIMapETAWidget;
import com.renrovel.offline.views.UITravelWidgets.Map.UIMapSpeedWidget;
import com.renrovel.offline.views.UITravelWidgets.Map.UIMapTimeToFinishWidget;
import com.renrovel.offline.views.UITravelWidgets.Map.UIMapTravelTimeWidget;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class UICarouselWidgetContainer extends FrameLayout {
    /**
     * Position in widgetClasses. Values 0 to 6 pick a widget, and the tap handler wraps 7 back to
     * 0.
     */
    private int selectedIndex;
    private List<Class<? extends UIWidget>> widgetClasses;
    private Object data;
    private Activity activity;
    private UIWidget currentWidget;
    /**
     * Settings key under which the chosen widget's type name is saved on every switch.
     */
    private String settingsKey;
    private boolean lightState;
    private HWSettings settings;



    public UICarouselWidgetContainer(@NonNull Context context) {
        super(context);
    }

    public UICarouselWidgetContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UICarouselWidgetContainer(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /// Возвращаем установленный виджет
    public UIWidget getWidget(){
        return currentWidget;
    }

    /// Отображаем текущий ввиджет
    public void showWidget(Activity activity, Object data,
                           HWSettings settings, int selectedIndex, String settingsKey, boolean lightState){
        // All arguments are kept in fields because later switches from taps or selectWidget reuse
        // them.
        this.data = data;
        this.selectedIndex = selectedIndex;
        this.settings = settings;
        this.activity = activity;
        this.settingsKey = settingsKey;
        this.lightState = lightState;
        // The old widget is unbound before a new one is built. With an index of 7 or more no new
        // widget is created, so currentWidget stays null and the data calls below are skipped.
        releaseWidget();
        initWidgetClasses();
        bindWidget();
        // The new widget has already had setData from showWidgetAt and bindWidget, and this call
        // passes the same values again.
        if(currentWidget != null){
            currentWidget.setData(data,this.lightState, this.settings);
        }
    }

    /// Выгружаем виджет
    public void releaseWidget(){
        if(currentWidget != null) {
            currentWidget.unbindViews();
            currentWidget = null;
        }
    }


    /// Инитим классы виджетов
    private void initWidgetClasses(){
        // The list is built once and reused. Its order must match the names in getWidgetTypeName,
        // since one index selects both.
        if(widgetClasses == null || widgetClasses.size() == 0) {
            widgetClasses = new ArrayList<>();
            widgetClasses.add(UIMapSpeedWidget.class);
            widgetClasses.add(UIMapAvgSpeedWidget.class);
            widgetClasses.add(UIMapDistanceWidget.class);
            widgetClasses.add(UIMapDistanceToFinishWidget.class);
            widgetClasses.add(UIMapETAWidget.class);
            widgetClasses.add(UIMapTravelTimeWidget.class);
            widgetClasses.add(UIMapTimeToFinishWidget.class);
        }

        // Отображаем конкретный виджет
        if(selectedIndex < widgetClasses.size()) {
            showWidgetAt(selectedIndex);
        }
    }

    /// Создать и установить виджет
    private UIWidget createWidget(Class<? extends UIWidget> _class){
        try {
            // Each widget class needs a constructor taking just a Context, and the stored activity
            // is passed as that Context. Any reflection failure is logged and yields null.
            Constructor<? extends UIWidget> constr = _class.getDeclaredConstructor(Context.class);
            return constr.newInstance(activity);
        }catch (Exception e){
            HWLog.logException(e);
        }
        return null;
    }

    /// Отображаем виджет
    private void showWidgetAt(int index){
        // Only one widget is hosted at a time, so the previous child is unbound and removed first.
        clearViews();

        UIWidget w = createWidget(widgetClasses.get(index));
        addView(w);
        currentWidget = w;
        // Saves the type name for the current index; for example, index 4 stores MapWidgetTypeETA.
        settings.setString(settingsKey,getWidgetTypeName(selectedIndex));
        w.setData(data, lightState, settings);
    }

    /// Определение имени виджета по индексу
    private String getWidgetTypeName(int index){
        // Indexes follow the order of widgetClasses. Anything outside 0 to 6 falls back to the
        // speed name.
        switch (index){
            case 0: return "MapWidgetTypeSpeed";
            case 1: return "MapWidgetTypeAvgSpeed";
            case 2: return "MapWidgetTypeDistance";
            case 3: return "MapWidgetTypeDistanceToFinish";
            case 4: return "MapWidgetTypeETA";
            case 5: return "MapWidgetTypeTravelTime";
            case 6: return "MapWidgetTypeToFinishTime";
        }
        return "MapWidgetTypeSpeed";

    }


    /// Выгружаем вьюху виджета
    private void clearViews() {
        // Only the first child is checked for a widget, because showWidgetAt adds one child at a
        // time.
        if (getChildCount() > 0) {
            View v = getChildAt(0);
            if (v instanceof UIWidget) {
                ((UIWidget) v).unbindViews();
            }
            removeAllViews();
        }
    }

    /// Дадим данные в виджет
    private void bindWidget(){
        if(selectedIndex < widgetClasses.size()) {
            currentWidget.setData(this.data, lightState, settings);
        }
    }


    /// Перехваитываем сигнал что view подключена к окну
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        /// Если первый дочерний view - виджет, берем его текущим
        View v = getChildAt(0);
        if(v != null && v instanceof UIWidget){
            this.currentWidget = (UIWidget)v;
        }

        // Each tap advances the index and rebuilds through showWidget; for example, 6 becomes 7,
        // which is reset to 0.
        setOnClickListener(v1 -> {
            selectedIndex++;
            if(selectedIndex >= widgetClasses.size()){
                selectedIndex = 0;
            }
            showWidget(this.activity, this.data,this.settings, selectedIndex, this.settingsKey,lightState);
        });

    }

    public void selectWidget(int index){
        showWidget(this.activity, this.data,this.settings, index, this.settingsKey,lightState);
    }

    public int getSelectedIndex(){
        return selectedIndex;
    }

    /// Перехватываем сигнал что view отключена от окна
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The widget's bindings and data are released, but the view stays a child of the
        // container.
        if(currentWidget != null) {
            currentWidget.unbindViews();
            currentWidget = null;
        }

    }


}
