package com.renrovel.libs.HWPages.Core.UITransiteView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.renrovel.libs.R;

/**
 * Cover laid over the pages while one page slides in for another. The page manager shows it,
 * animates it in, swaps the pages under it and hides it again.
 */
public class TransiteView extends RelativeLayout {

    public TransiteView(Context context) {
        this(context, null);
    }

    public TransiteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.color.transite_background);
        // Hidden until a transition starts
        hide();
    }

    public void show() {
        this.setVisibility(View.VISIBLE);
    }

    public void hide() {
        this.setVisibility(View.GONE);
    }
}
