/*
 * Travel button that inflates custom_button_travel_map_image_landscape and uses colorBlackAlpha0_5
 * for disabled text. Its constructor loads two asset typefaces and obtains styled attributes, and
 * once inflated it applies icon text, icon typeface and title from them before recycling the
 * TypedArray.
 */
package com.renrovel.offline.views.CustomViews.CustomButtonForStartTraveling;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.renrovel.online.R;

public class CustomButtonForTravelP_MapImage_landscape extends CustomButtonForTravelP {
    protected TypedArray attributes;

    public CustomButtonForTravelP_MapImage_landscape(Context context) {
        this(context, null);
    }

    public CustomButtonForTravelP_MapImage_landscape(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    Typeface renrovelFont;
    Typeface awesomeFont;

    public CustomButtonForTravelP_MapImage_landscape(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, R.layout.custom_button_travel_map_image_landscape, false);
        renrovelFont = Typeface.createFromAsset(context.getAssets(), "Renrovel.ttf");
        // Loaded per instance before attributes are read, so the choice at index 1 can be applied
        // in applyAttributes.
        awesomeFont = Typeface.createFromAsset(context.getAssets(), "FontAwesome.otf");
        readAttributes(attrs);
    }

    protected void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // Reads the CustomButtonForTravelP_MapImage styleable, so XML for this view uses the same
        // attributes and indices as CustomButtonForTravelP_MapImage.
        attributes = getContext().obtainStyledAttributes(attrs, R.styleable.CustomButtonForTravelP_MapImage, 0, 0);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        applyAttributes();
    }

    private void applyAttributes() {
        for (int i = 0; i < attributes.getIndexCount(); i++) {
            int attr = attributes.getIndex(i);
            // Index 0 sets the icon text and index 2 the title; an index absent from XML never
            // appears, leaving the layout's typeface in place when index 1 is unset.
            switch (attr) {

                case 0:
                    setIcon(attributes.getString(0));
                    break;

                case 1:
                    // true selects Renrovel.ttf, and false selects FontAwesome.otf.
                    if (attributes.getBoolean(1, false))
                    {
                        setIconTypeface(renrovelFont);
                    }
                    else
                        setIconTypeface(awesomeFont);

                    break;

                case 2:
                    setTitle(attributes.getString(2));
                    break;
            }
        }
        attributes.recycle();
    }
}
