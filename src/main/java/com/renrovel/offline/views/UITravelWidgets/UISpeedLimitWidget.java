package com.renrovel.offline.views.UITravelWidgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renrovel.libs.HWCore.jni.Core.HWObserverHelper;
import com.renrovel.libs.HWGeo.jni.Core.HWGeo;
import com.renrovel.libs.HWGeo.jni.Core.UIGeo;
import com.renrovel.offline.controllers.App.SpeedInfoNavigatorModule;
import com.renrovel.offline.views.UIWidget;
import com.renrovel.online.R;

/**
 * UI Widget для отображения текущего ограничения скорости в режиме путешествия
 */
public class UISpeedLimitWidget extends UIWidget<SpeedInfoNavigatorModule>
{

    /**
     * Values of the "SettingsKeySpeedLimitsDisplayMode" setting read in setData. ALWAYS keeps the
     * limit at full size whenever a limit exists. ANIMATED grows it only while speed exceeds the
     * limit. HIDDEN never shows it.
     */
    public static final int DISPLAY_MODE_ALWAYS     = 0;
    public static final int DISPLAY_MODE_ANIMATED   = 1;
    public static final int DISPLAY_MODE_HIDDEN     = 2;

    /**
     * Whether the widget is currently grown (ACTIVE) or shrunk (IDLE). createAnimation checks it
     * so the grow and shrink animations run only when this state changes.
     */
    public static final int STATE_IDLE   = 0;
    public static final int STATE_ACTIVE = 1;








    /* ************************************************************************************ */
    /* UI Binding */
    /* ************************************************************************************ */

    @BindView(R.id.speedLimitText) TextView _speedLimitText;

    /* ************************************************************************************ */
    /* Private Variable */
    /* ************************************************************************************ */
    /**
     * Настройки отображения - переменные *
     */

    // Используемый модуль, откуда получаем используемую информация *
    private SpeedInfoNavigatorModule navigatorModule;

    // Запоминаем текущую настройку по отображению ограничения скорости *
    private int displayMode = DISPLAY_MODE_ALWAYS;


    /**
     * Вспомогательные переменные для отображения*
     */
    // Запоминаем, какой фон использовали в последний раз *
    private Drawable backgroundDrawable;

    // Состояние анимации *
    private int animationState = STATE_IDLE;

    // Флаг первого обновления виджета *
    private boolean firstUpdate = true;

    // Размер шрифта из атрибутов *
    private float textSize = 0;


    // Итоговая видимость виджета *
    private int visibility;

    /**
     * Переменные для контекста *
     */
    private Context context;

    private Unbinder unbinder2;

    // Атрибуты виджета *
    protected TypedArray attributes;

    /**
     * Told of animationState only in ANIMATED mode, and only when an animation is about to start.
     */
    private SpeedLimitDelegate delegate;


    /* ************************************************************************************ */
    /* Public Methods */
    /* ************************************************************************************ */
    public void setDelegate(SpeedLimitDelegate _delegate){
        delegate = _delegate;
    }

    /* ************************************************************************************ */
    /* Interface */
    /* ************************************************************************************ */
    public interface SpeedLimitDelegate
    {
        public void onLimitChanged(int state);
    }

    /* ************************************************************************************ */
    /* UIView and widget configure */
    /* ************************************************************************************ */


    public UISpeedLimitWidget(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr)
    {
        // setAttrs runs before the context field is assigned, so it reads getContext() from the
        // base view instead.
        super(context, attrs, defStyleAttr);
        setAttrs(attrs);
        this.context = context;
    }

    /**
     * There is no single-argument constructor, so this widget can only be created with an
     * AttributeSet.
     */
    public UISpeedLimitWidget(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }


    @Override
    protected int get_layoutId()
    {
        return R.layout.widget_speed_limit;
    }

    @Override
    protected void setupViews()
    {

    }


    @Override
    protected void onFinishInflate()
    {
        // Биндинг *
        super.onFinishInflate();
        unbinder2 = ButterKnife.bind(this);
        // Zero means the attribute was absent, so the layout's own size is kept. The value is
        // already in pixels, hence COMPLEX_UNIT_PX.
        if(textSize != 0) _speedLimitText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        Typeface custom_font = Typeface.createFromAsset(context.getAssets(),  "Ubuntu-M.ttf");
        _speedLimitText.setTypeface(custom_font);
    }

    /**
     * Функция отключения виджета, отвязывает всех наблюдателей *
     */
    @Override
    public void unbindViews()
    {
        // Observers are removed before the base teardown, so the callbacks added in setData stop
        // first.
        HWObserverHelper.getInstance().removeObserver(this);
        super.unbindViews();
    }


    @Override
    public void setData(SpeedInfoNavigatorModule module)
    {
        super.setData(module);
        // Настраиваем режим отображения в соответствии с текущей настройкой *
        if (settings != null)
        {
            this.displayMode = settings.getInt("SettingsKeySpeedLimitsDisplayMode");
        }
        this.navigatorModule    = module;

        // Инициализаруем и запоминаем фон. Это значение нам понадобится чтобы менять изображение в зависимости от
        // единицы измерения *
        backgroundDrawable = getResources().getDrawable(R.drawable.backgr_speed_limit_square);
        if(navigatorModule != null)
        {
            // При изменении ограничения обновляем текст, при изменении скорости - только анимацию *
            HWObserverHelper.getInstance().addObserver(this, SpeedInfoNavigatorModule.currentSpeedLimitKey, navigatorModule, () -> updateSpeedLimit(true));
            // A speed change passes false. The limit text and background are left as they are, and
            // only visibility and animation are recomputed.
            HWObserverHelper.getInstance().addObserver(this, SpeedInfoNavigatorModule.speedKey, navigatorModule, () -> updateSpeedLimit(false));
        }
        // Запускаем первичное обновление виджета *
        if(navigatorModule != null) updateSpeedLimit(true);
    }


    /**
     * Функция обновления интерфейса под текущие значения ограничений скоростей *
     */
    private void updateSpeedLimit(boolean updateText)
    {
        // Получаем текущую скорость от модуля *
        float speed = navigatorModule.getSpeed();
        // NaN becomes 0 so comparisons with the limit stay meaningful. With NaN, every "speed >
        // limit" test would be false.
        if(Float.isNaN(speed)) speed = 0;

        // Если виджет не активен, прячем его *
        if(!lightState)
        {
            // With lightState false the widget is hidden whatever the display mode.
            hideWidget();
            return;
        }
        // Подготавливаем текст для ограничений скоростей и решаем, как отображать в зависимости от настроек *
        if(displayMode == DISPLAY_MODE_HIDDEN)
        {
            // Скрываем виджет *
            hideWidget();
        }
        else
        {

            // The cast truncates, e.g. 59.9 becomes 59. A value of 0 means no known limit and
            // hides the widget.
            int speedLimitValue = (int) navigatorModule.getSpeedLimit();
            if(speedLimitValue != 0)
            {

                if(updateText)
                {
                    // Non-metric systems get the square background, metric gets the circle.
                    Drawable drawableToUpdate = UIGeo.getCurrentDistanceSystem() != HWGeo.HWGeoDistanceSystemMetrical ? getResources().getDrawable(R.drawable.backgr_speed_limit_square) : getResources().getDrawable(R.drawable.backgr_speed_limit_circle);

                    // Проверка - если значение фона поменялось, заменяем его и запоминаем *
                    if(backgroundDrawable != drawableToUpdate)
                    {
                        _speedLimitText.setBackground(drawableToUpdate);
                        backgroundDrawable = drawableToUpdate;
                    }

                    // Выставляем текст ограничения скорости *
                    String text = String.valueOf(UIGeo.getValueForSpeed(speedLimitValue, UIGeo.getCurrentDistanceSystem()));
                    // The text holds the limit converted by UIGeo into the current distance
                    // system.
                    _speedLimitText.setText(text);
                }

                // Выбираем тип анимации, соответствующий текущему состоянию ограничений *
                updateVisibility(speed, speedLimitValue, updateText);
            }
            else
            {
                hideWidget();
            }
        }
    }

    /**
     * Просто прячем виджет если нет данных, к параметрам относиться не будем *
     */
    private void hideWidget()
    {
        // A speed of -1 is the sentinel that updateVisibility treats as no data, so it only sets
        // GONE and starts no animation.
        updateVisibility(-1, -1, false);
    }


    /**
     * Works out the final visibility and picks an animation. visibility is a field because
     * createAnimation may reset it to GONE on the first update, and it is read only after that
     * call.
     */
    private void updateVisibility(float speed, int speedLimitValue, boolean allowAnimation)
    {
        // По умолчанию прячем ограничение скорости, а при условии - настраиваем показ и анимацию *
        visibility = View.GONE;

        // Visible only for real data, while lightState holds and the mode is not HIDDEN.
        if(speed != -1 && lightState && displayMode != DISPLAY_MODE_HIDDEN)
        {
            visibility = View.VISIBLE;
            Animation animationToPlay = null;
            // Получаем настройки анимации в зависимости от режима отображения и текущей скорости относительно лимита *
            if(displayMode == DISPLAY_MODE_ANIMATED)
            {
                // Example with limit 60: speed 65 grows the widget, and a later 55 shrinks it
                // back.
                animationToPlay = createAnimation(speed > speedLimitValue, allowAnimation);
            }
            else
            {
                // In ALWAYS mode growth depends only on a positive limit, never on speed.
                animationToPlay = createAnimation(speedLimitValue > 0, allowAnimation);
            }

            // Запускаем анимацию и произврдим дополнительную настройку параметров отображения *
            if(animationToPlay != null)
            {
                if(displayMode == DISPLAY_MODE_ANIMATED && delegate != null)
                {
                    // Passes the state createAnimation has just set, e.g. ACTIVE right after a
                    // grow.
                    delegate.onLimitChanged(animationState);
                }
                this.startAnimation(animationToPlay);
            }
        }


        // Меняем видимость всего виджета между позицией видимым и невидимым *
        if(getVisibility() != visibility)
        {
            // Visibility is only touched when it actually differs.
            setVisibility(visibility);
        }

    }

    /**
     * Создаем анимацию в зависимости от логического состояния и увеличиваем либо уменьшаем. В зависимости от
     * запроса можем еще и анимировать. *
     */
    private Animation createAnimation(boolean increase, boolean allowAnimating)
    {
        // Результирующая анимация *
        Animation resultAnimation = null;
        // Returns null when the state does not change and no pulse is due, e.g. IDLE and not
        // increasing after the first update. A pulse needs ACTIVE plus allowAnimating, which is
        // true only for limit changes.
        if(increase)
        {
            if(animationState == STATE_IDLE)
            {
                animationState = STATE_ACTIVE;
                resultAnimation = AnimationUtils.loadAnimation(context, R.anim.increase_size_0_to_1);
            }
            else if(animationState == STATE_ACTIVE && allowAnimating)
            {
                // Повторная пульсация, если анимация разрешена *
                resultAnimation = AnimationUtils.loadAnimation(context, R.anim.increase_size_click_1_to_1);
            }

            // При первом обновлении всегда показываем виджет с увеличением *
            if(firstUpdate)
            {
                // The first update always forces a grow from 0, replacing any pulse chosen above.
                firstUpdate = false;
                resultAnimation = AnimationUtils.loadAnimation(context, R.anim.increase_size_0_to_1);
            }
        }
        else
        {
            // Если виджет был увеличен, уменьшаем его *
            if(animationState != STATE_IDLE)
            {
                animationState = STATE_IDLE;
                resultAnimation = AnimationUtils.loadAnimation(context, R.anim.decrease_size_1_to_0);
            }

            // При первом обновлении прячем виджет *
            if(firstUpdate)
            {
                firstUpdate = false;
                // On a first update with nothing to grow, the widget ends GONE. updateVisibility
                // reads this field after the call.
                visibility = View.GONE;
                resultAnimation = AnimationUtils.loadAnimation(context, R.anim.decrease_size_1_to_0);
            }
        }
        return resultAnimation;
    }


    @SuppressLint("CustomViewStyleable")
    private void setAttrs(@Nullable  AttributeSet attrs)
    {
        attributes = getContext().obtainStyledAttributes(attrs, R.styleable.SpeedLimitAttrs, 0, 0);
        try
        {
            // Index 0 is the first attribute of SpeedLimitAttrs. The default 0 signals that no
            // size was given.
            textSize = (float) attributes.getDimensionPixelSize(0, 0);

        }
        finally
        {
            // recycle in finally returns the TypedArray even if reading throws.
            attributes.recycle();
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        try
        {
            // unbind throws IllegalStateException once the bindings are already cleared, e.g. on a
            // second detach. That case is caught here.
            unbinder2.unbind();
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
    }



}
