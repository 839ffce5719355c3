/*
 * Travel button that inflates custom_button_travel_route_close and uses colorBlackAlpha0_5 for
 * disabled text. The constructor obtains styled attributes into a field; onFinishInflate applies
 * them through setIcon and setTitle and then recycles the TypedArray.
 */
package com.renrovel.offline.views.CustomViews.CustomButtonForStartTraveling;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.renrovel.online.R;

public class CustomButtonForTravelP_RouteClose extends CustomButtonForTravelP {
    protected TypedArray attributes;

    public CustomButtonForTravelP_RouteClose(Context context) {
        this(context, null);
    }

    public CustomButtonForTravelP_RouteClose(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomButtonForTravelP_RouteClose(Context context, AttributeSet attrs, int defStyleAttr) {
        // darkDisabled false selects colorBlackAlpha0_5 when the base class greys out a
        // non-interactive button.
        super(context, attrs, defStyleAttr, R.layout.custom_button_travel_route_close, false);
        readAttributes(attrs);
    }

    protected void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        attributes = getContext().obtainStyledAttributes(attrs, R.styleable.CustomButtonForTravelP_RouteClose, 0, 0);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        applyAttributes();
    }

    private void applyAttributes() {
        for (int i = 0; i < attributes.getIndexCount(); i++) {
            int attr = attributes.getIndex(i);
            // Each returned index was set in XML: 0 fills the icon text and 1 the title; the order
            // of attributes in XML does not change the result.
            switch (attr) {

                case 0:
                    setIcon(attributes.getString(0));
                    break;

                case 1:
                    setTitle(attributes.getString(1));
                    break;
            }
        }
        attributes.recycle();
    }
}
