/*
 * Travel button that inflates custom_button_travel_map_close and uses colorGrayAlpha for disabled
 * text. The constructor obtains its styled attributes into a field, and onFinishInflate later
 * applies them through setIcon and setTitle before recycling the TypedArray.
 */
package com.renrovel.offline.views.CustomViews.CustomButtonForStartTraveling;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.renrovel.online.R;

public class CustomButtonForTravelP_MapClose extends CustomButtonForTravelP {
    protected TypedArray attributes;

    public CustomButtonForTravelP_MapClose(Context context) {
        this(context, null);
    }

    public CustomButtonForTravelP_MapClose(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomButtonForTravelP_MapClose(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, R.layout.custom_button_travel_map_close, true);
        readAttributes(attrs);
    }

    protected void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // Left open after the constructor; applyAttributes is the one place that reads and
        // recycles it.
        attributes = getContext().obtainStyledAttributes(attrs, R.styleable.CustomButtonForTravelP_MapClose, 0, 0);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        applyAttributes();
    }

    private void applyAttributes() {
        for (int i = 0; i < attributes.getIndexCount(); i++) {
            int attr = attributes.getIndex(i);
            // getIndex yields only the styleable positions set in XML: 0 sets the icon text, 1 the
            // title, and others are skipped.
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
