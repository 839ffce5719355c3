/*
 * Raises the text size of the NumberPicker's editable field to 22 density-independent units. Each
 * of the three overridden addView overloads lets the superclass add the child first and then
 * passes it to updateView. So whichever of these overloads adds the input field, it is resized,
 * while other children pass through unchanged.
 */
package com.renrovel.offline.views.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

public class CustomNumberPicker extends NumberPicker{

    public CustomNumberPicker(Context context) {
        super(context);
    }

    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        updateView(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        updateView(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        updateView(child);
    }


    /**
     * Enlarges the text of the picker's input field
     */
    private void updateView(final View view) {
        // Only EditText children match; COMPLEX_UNIT_DIP makes the value 22 scale with screen
        // density.
        if (view instanceof EditText) {
            ((EditText) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        }
    }
}
