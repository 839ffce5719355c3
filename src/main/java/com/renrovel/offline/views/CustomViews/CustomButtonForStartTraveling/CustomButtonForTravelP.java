/*
 * Base class for the travel buttons: each subclass passes a layout that is inflated into this
 * LinearLayout, then ButterKnife binds its title, icon text and image views. A flag set by
 * setEnabled is read only when a click listener is assigned, which either registers the listener
 * or tints the texts and drops it. Bindings are released on detach and restored after inflation or
 * on the next attach.
 */
package com.renrovel.offline.views.CustomViews.CustomButtonForStartTraveling;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renrovel.online.R;
import com.renrovel.offline.resources.ViewUtils;

/**
 * Base view for the travel buttons: inflates the given layout
 * and binds its icon, image and title views.
 */
public abstract class CustomButtonForTravelP extends LinearLayout {
    /**
     * Bound in the constructor once the layout has been inflated.
     */
    @BindView(com.facebook.R.id.title) protected TextView _title;
    @BindView(com.facebook.R.id.icon) protected TextView _icon;
    @BindView(com.facebook.R.id.image) protected ImageView _image;
    public TextView getTitle() {
        return _title;
    }
    public ImageView getImage() {
        return _image;
    }

    private Unbinder unbinder;
    /**
     * Starts true and is read only in setOnClickListener, so setEnabled must come before the
     * listener is assigned to have any effect.
     */
    private boolean interactive = true;

    private boolean darkDisabled = true;

    /**
     * The layout is attached to this view before binding because binding finds the child views by
     * id, so the layout must contain title, icon and image views.
     */
    public CustomButtonForTravelP(Context context, AttributeSet attrs, int defStyleAttr, int layoutId, boolean darkDisabled) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        unbinder = ButterKnife.bind(this);

        this.darkDisabled = darkDisabled;
    }

    /**
     * Override setOnClickListener method to change text color of the disabled button
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        if(interactive){
            super.setOnClickListener(l);
        }
        else {
            // darkDisabled false gives colorBlackAlpha0_5 and true gives colorGrayAlpha; passing
            // null leaves the view with no click listener.
            final int color = (!darkDisabled) ? ViewUtils.getCompatColor(getContext(), R.color.colorBlackAlpha0_5) : ViewUtils.getCompatColor(getContext(), R.color.colorGrayAlpha);
            _title.setTextColor(color);
            _icon.setTextColor(color);
            super.setOnClickListener(null);
        }
    }

    public TextView getIconText() {
        return _icon;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only records the flag: the View's own enabled state and any listener already registered
        // stay as they are.
        interactive = enabled;
    }

    public void setIconTypeface(Typeface typeface) {
        _icon.setTypeface(typeface);
    }

    public void setIcon(String icon) {
        _icon.setText(icon);
    }

    public void setTitle(String title) {
        _title.setText(title);
    }

    // Sets the title text color from the given color string
    public void setTextColor(String textColor) {
        // Color.parseColor throws IllegalArgumentException on an unknown string; "#80FFFFFF" gives
        // half-transparent white.
        _title.setTextColor(Color.parseColor(textColor));
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the bindings cleared by an earlier detach
        if (_title == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // An IllegalStateException from unbinding is printed and swallowed so detaching never
            // fails here.
            unbinder.unbind();
        } catch (IllegalStateException e){
            e.printStackTrace();
        }
    }
}
