/*
 * Shows a single premium title. The layout is inflated in the constructor, and onFinishInflate
 * looks up its text view and fills it from HWResources with the key "premium_title".
 */
package com.renrovel.offline.views.CustomViews;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.online.R;

public class PremiumLinearLay extends LinearLayout {
    protected TextView titleView;

    public PremiumLinearLay(Context context) {
        this(context, null);
    }

    public PremiumLinearLay(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PremiumLinearLay(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.text_view_premium, this, true);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The cast requires the premiumText view in the layout to be a TextView or one of its
        // subclasses.
        this.titleView = (TextView) findViewById(R.id.premiumText);
        this.titleView.setText(HWResources.getString("premium_title"));
    }
}
