/*
 * Base profile card that shows one statistic as a top title plus two labelled values, left and
 * right. The constructor stores the data context and calls bindViews, which binds the five views
 * through ButterKnife once per unbinder. Subclasses override bindReports: they call this version
 * to store the two reports, then fill titles and values through the setters here. A null value
 * text renders as a grey "--" placeholder. Subclasses also supply their own layout id and type
 * key.
 */
package com.renrovel.offline.views.WidgetUserPage;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWGo.Models.jni.StatReport;
import com.renrovel.offline.resources.ViewUtils;
import com.renrovel.offline.views.UIWidget;
import com.renrovel.online.R;

/**
 *Класс ячейки-виджета профиля показывающей статистические данные пользователя
 */
public abstract class UIStatisticsWidget extends UIWidget {
    /**
     * Filled by ButterKnife through UIStatisticsWidget_ViewBinding or a subclass binding that
     * extends it, and cleared to null by unbind.
     */
    @BindView(R.id.titleTop) TextView _titleTop;
    @BindView(R.id.titleLeft) TextView _titleLeft;
    @BindView(R.id.titleRight) TextView _titleRight;
    @BindView(R.id.valueLeft) TextView _valueLeft;
    @BindView(R.id.valueRight) TextView _valueRight;

    //Отчеты и контекст данных
    protected StatReport totalReport;
    protected StatReport monthReport;
    /**
     * Option store for subclasses; the premium cards read their isPremiumEnabled flag from it.
     */
    protected HWDataContext dataContext;

    //Геттеры
    public TextView getTitleTop() { return _titleTop; }
    public TextView getTitleLeft() { return _titleLeft; }
    public TextView getTitleRight() { return _titleRight; }
    public TextView getValueLeft() { return _valueLeft; }
    public TextView getValueRight() { return _valueRight; }

    public UIStatisticsWidget(Context context, HWDataContext dc) {
        super(context);
        // Set before bindViews because that call dispatches to subclass overrides, which read
        // dataContext.
        dataContext = dc;
        bindViews();
    }



    public void bindViews() {
        if (unbinder == null)   {
            // Binding only while unbinder is null keeps repeated calls from binding twice.
            // ButterKnife picks the binding class that matches this object's runtime class.
            unbinder = ButterKnife.bind(this, this);
        }
    }

    /**
     *Установки параметров
     */
    public void setTextTitleTop(String text){
        // Title setters ignore null text and unbound views, so the layout's own title text stays
        // in place.
        if(text != null && _titleTop != null){
            _titleTop.setText(text);
        }
    }

    public void setTextTitleLeft(String text){
        if(text != null && _titleLeft != null){
            _titleLeft.setText(text);
        }
    }

    public void setTextTitleRight(String text){
        if(text != null && _titleRight != null){
            _titleRight.setText(text);
        }
    }

    public void setTextValueLeft(String text){
        // A non-null text is shown in black; for example, "12 km" appears black. Null is shown as
        // "--" in the grey line colour. A later colour setter overrides either colour.
        if(text != null){
            _valueLeft.setText(text);
            _valueLeft.setTextColor(ViewUtils.getCompatColor(getContext(),R.color.blackColor));
        } else {
            _valueLeft.setText("--");
            _valueLeft.setTextColor(ViewUtils.getCompatColor(getContext(), R.color.colorGrayLine));

        }
    }

    public void setValueLeftColor(int color){
        // Unlike the title setters there is no null check, so the value views must be bound before
        // this runs.
        _valueLeft.setTextColor(color);
    }

    public void setTextValueRight(String text){
        // Same rule as the left side: real text is black, and null becomes a grey "--".
        if(text != null){
            _valueRight.setText(text);
            _valueRight.setTextColor(ViewUtils.getCompatColor(getContext(),R.color.blackColor));
        } else {
            _valueRight.setText("--");
            _valueRight.setTextColor(ViewUtils.getCompatColor(getContext(), R.color.colorGrayLine));

        }
    }

    public void setValueRightColor(int color){
        _valueRight.setTextColor(color);
    }

    public void bindReports(StatReport total, StatReport month){
        //Сохранение отчетов
        this.totalReport = total;
        this.monthReport = month;

        //Обновление
        if(data == null){
            bindViews();
        }

    }


    /**
     * The base card has no type key; each card subclass returns its own constant.
     */
    public String getWidgetName() {
        return null;
    }

    //Переопределения
    @Override
    public void unbindViews() {
        super.unbindViews();
    }

    @Override
    protected void setupViews() {
    }
}
