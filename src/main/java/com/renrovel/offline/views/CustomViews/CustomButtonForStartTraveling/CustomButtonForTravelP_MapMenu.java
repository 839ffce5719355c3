/*
 * Travel button that inflates custom_button_travel_map_item and uses colorGrayAlpha for disabled
 * text. Styled attributes obtained in the constructor wait in a field until onFinishInflate, which
 * sets the icon text and title from them and recycles the TypedArray.
 */
package com.renrovel.offline.views.CustomViews.CustomButtonForStartTraveling;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.renrovel.online.R;

public class CustomButtonForTravelP_MapMenu extends CustomButtonForTravelP {
    protected TypedArray attributes;

    public CustomButtonForTravelP_MapMenu(Context context) {
        this(context, null);
    }

    public CustomButtonForTravelP_MapMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomButtonForTravelP_MapMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, R.layout.custom_button_travel_map_item, true);
        readAttributes(attrs);
    }

    protected void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // Held until applyAttributes, which is its only reader and recycles it.
        attributes = getContext().obtainStyledAttributes(attrs, R.styleable.CustomButtonForTravelP_MapMenu, 0, 0);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        applyAttributes();
    }

    private void applyAttributes() {
        for (int i = 0; i < attributes.getIndexCount(); i++) {
            int attr = attributes.getIndex(i);
            // Only indices present in XML are returned: 0 becomes the icon text, 1 the title, and
            // any other is ignored.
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
