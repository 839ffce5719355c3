package com.renrovel.offline.views.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout of a panel fragment, turned as a whole (rotation) by the panel that holds it.
 */
public class FragmentRelativeLayout extends RelativeLayout {

    public FragmentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
