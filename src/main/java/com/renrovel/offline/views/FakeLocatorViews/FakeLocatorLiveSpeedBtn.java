/*
 * Play button for the live panel that cycles through four speed steps. Selecting it while it is
 * already selected advances speedIndex, wrapping from 3 back to 0, and shows that step's label.
 * Deselecting it resets the press tracking and shows ►.
 */
package com.renrovel.offline.views.FakeLocatorViews;

import android.content.Context;
import android.util.AttributeSet;

import com.renrovel.offline.resources.ViewUtils;
import com.renrovel.online.R;

public class FakeLocatorLiveSpeedBtn extends FakeLocatorButton {

    private int speedIndex;

    /**
     * True while the button stays selected after a select; only then does another select count as
     * a repeat press.
     */
    private boolean selectedOnce = false;

    public FakeLocatorLiveSpeedBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSpeedButton();
    }

    public FakeLocatorLiveSpeedBtn(Context context) {
        this(context, null);
    }

    public FakeLocatorLiveSpeedBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        // Starting from deselected, successive selects show X1, then X3, X5, X10 and back to X1.
        // speedIndex is not reset on deselect, so the next first select shows the last step again.
        if (selected) {
            if(selectedOnce) {
                this.speedIndex += 1;
                if (speedIndex > 3)
                    speedIndex = 0;  //Возвращаем индекс к 0
            }

            setLiveSpeedText(speedIndex);

            selectedOnce = true;
            return;
        }

        selectedOnce = false;
        setText("►");

    }


    private void initSpeedButton() {
        speedIndex = 0;

        setBackgroundColor(ViewUtils.getCompatColor(getContext(), R.color.fake_locator_button_color));

        setTextColor(ViewUtils.getCompatColorStateList(getContext(), R.color.fake_locator_button_selector));
    }

    public int getCountSpeed() {
        return speedIndex;
    }

    private void setLiveSpeedText(int count){
        String text = "";
        switch (count) {
            case 1:
                text = "X3";
                break;

            case 2:
                text = "X5";
                break;

            case 3:
                text = "X10";
                break;

            case 0:
            default:
                text = "X1";
                break;
        }
        setText(text);
    }

}
