/*
 * Shows the premium label with an optional title size taken from XML. The size is read and the
 * attribute array recycled in the constructor, before the layout is inflated. onFinishInflate then
 * binds the title view and applies the size, and the binding is released on detach.
 */
package com.renrovel.offline.views.CustomViews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renrovel.online.R;

public class PremiumView extends LinearLayout {
    @BindView(R.id.premiumText)
    TextView _title;
    /**
     * Pixel size from the attribute; 0 means the attribute was absent, and the layout's own size
     * is kept.
     */
    private float titleTextSize = 0;
    private Unbinder unbinder;
    protected TypedArray attributes;

    public PremiumView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setAttrs(attrs);
        LayoutInflater.from(context).inflate(R.layout.text_view_premium, this, true);
    }

    public PremiumView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.unbinder = ButterKnife.bind(this);
        //Apply the attributes
        if (this.titleTextSize != 0) this._title.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.titleTextSize);
    }

    @SuppressLint("CustomViewStyleable")
    private void setAttrs(@Nullable AttributeSet attrs){
        // Index 0 of PremiumViewAttrs is the title size; the finally block recycles the array even
        // if reading it fails.
        this.attributes = getContext().obtainStyledAttributes(attrs, R.styleable.PremiumViewAttrs, 0, 0);
        try {
            this.titleTextSize = this.attributes.getDimensionPixelSize(0, 0);
        } finally {
            this.attributes.recycle();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try{
            // After the first detach the unbinder is spent, so a later detach throws
            // IllegalStateException, which is caught and logged.
            this.unbinder.unbind();
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
    }
}
