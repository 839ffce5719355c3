/*
 * Base for widgets that inflate their own layout into themselves. Every constructor inflates the
 * layout from get_layoutId, binds its views with ButterKnife and calls setupViews, all before the
 * subclass constructor body runs. The setData overloads chain from three arguments down to one,
 * storing settings, then the light flag, then the data. unbindViews releases the bindings and
 * drops the data, and rebindViews binds again only after that.
 */
package com.renrovel.offline.views;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renrovel.libs.HWCore.jni.Settings.HWSettings;

/**
 * Базовый класс виджета
 */
public abstract class UIWidget<T> extends FrameLayout{
    protected T data;
    protected Unbinder unbinder;
    protected HWSettings settings;
    protected boolean lightState = false;

    public UIWidget(@NonNull Context context) {
        super(context);
        bindViews(context);
    }

    public UIWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        bindViews(context);
    }

    public UIWidget(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews(context);
    }

    public UIWidget(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        bindViews(context);
    }

    protected void bindViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // With a root and attachToRoot set to true, inflate returns this view itself, so the
        // bindings are made against the widget.
        View view = inflater.inflate(get_layoutId(), this,true);
        unbinder = ButterKnife.bind(this, view);
        setupViews();
    }

    /**
     * Настраиваем вьюхи после инфлейта
     */
    protected abstract void setupViews();

    /// Ид layout виджета
    protected abstract int get_layoutId();

    /**
     * Апдейтой данных
     */
    public void setData(T data){
        this.data = data;
    }
    /**
     * Апдейтой данных
     */
    public void setData(T data, boolean lightState){
        this.lightState = lightState;
        setData(data);
    }
    /**
     * Each overload stores its extra value and calls the next one, so overriding the one-argument
     * form sees every call.
     */
    public void setData(T data, boolean lightState, HWSettings settings){
        this.settings = settings;
        setData(data,lightState);
    }

    /**
     * Реапплаим вьюсы bind
     */
    public void rebindViews(){
        if(unbinder == null) {
            unbinder = ButterKnife.bind(this,this);
        }
    }
    /**
     * Анбайндим
     */
    public void unbindViews(){
        try {
            if (unbinder != null) {
                // ButterKnife throws IllegalStateException when the bindings are already cleared.
                // The exception is caught here, and the data is cleared either way.
                unbinder.unbind();
                unbinder = null;
            }
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
        data = null;
    }
}
