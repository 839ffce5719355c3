/*
 * Travel button that inflates custom_button_travel_map_image and uses colorBlackAlpha0_5 for
 * disabled text. Its constructor loads two asset typefaces and obtains styled attributes;
 * onFinishInflate then applies the icon text, the icon typeface choice and the title, and recycles
 * the TypedArray. Attribute order in XML does not matter, since each index drives a separate
 * setter.
 */
package com.renrovel.offline.views.CustomViews.CustomButtonForStartTraveling;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.renrovel.online.R;

public class CustomButtonForTravelP_MapImage extends CustomButtonForTravelP {
    protected TypedArray attributes;

    public CustomButtonForTravelP_MapImage(Context context) {
        this(context, null);
    }

    public CustomButtonForTravelP_MapImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    Typeface renrovelFont;
    Typeface awesomeFont;

    public CustomButtonForTravelP_MapImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, R.layout.custom_button_travel_map_image, false);
        // Both typefaces are created on every construction, before readAttributes, so either is
        // ready whichever value index 1 holds.
        renrovelFont = Typeface.createFromAsset(context.getAssets(), "Renrovel.ttf");
        awesomeFont = Typeface.createFromAsset(context.getAssets(), "FontAwesome.otf");
        readAttributes(attrs);
    }

    protected void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        attributes = getContext().obtainStyledAttributes(attrs, R.styleable.CustomButtonForTravelP_MapImage, 0, 0);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        applyAttributes();
    }

    private void applyAttributes() {
        for (int i = 0; i < attributes.getIndexCount(); i++) {
            int attr = attributes.getIndex(i);
            // Index 0 sets the icon text and index 2 the title; an unset index never appears, so
            // the icon keeps the layout's typeface if index 1 is absent.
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
