/*
 * Button drawn in the emulator panel colors, used by the panels and extended by the speed button.
 * Every constructor chains to the three-argument one, so the colors are applied once, whichever
 * constructor runs.
 */
package com.renrovel.offline.views.FakeLocatorViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.renrovel.offline.resources.ViewUtils;
import com.renrovel.online.R;

/**
 * Кнопоки эмулятора. Стилизованы под панель
 */
public  class FakeLocatorButton extends Button {
    public FakeLocatorButton(Context context) {
        this(context, null);
    }

    public FakeLocatorButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FakeLocatorButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyColors();
    }

    private void applyColors() {
        setBackgroundColor(ViewUtils.getCompatColor(getContext(), R.color.fake_locator_button_color));

        // Text color is taken as a color state list, so it can change with the selected state that
        // the panels toggle.
        setTextColor(ViewUtils.getCompatColorStateList(getContext(), R.color.fake_locator_button_selector));
    }
}
