package com.renrovel.offline.views.CustomViews.RateViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renrovel.online.R;

/**
 * A row of five stars. A tap checks the stars up to the tapped one; a tap on the last checked
 * star unchecks them all (-1). Each change is reported to the delegate.
 */
public class UIHWRateView extends LinearLayout {

    public interface RateClickDelegate {
        void onRateClick(int countCheckedStars);
    }

    private static final int STARS = 5;
    private int countCheckedStars = -1;
    private RateClickDelegate delegate;

    public UIHWRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < STARS; i++) {
            final int count = i + 1;
            ImageView star = new ImageView(context);
            star.setImageResource(R.drawable.rate_star);
            star.setOnClickListener(v -> {
                setCountStarsAndUpdate(count == countCheckedStars ? -1 : count);
                if (delegate != null) {
                    delegate.onRateClick(countCheckedStars);
                }
            });
            addView(star, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setDelegate(RateClickDelegate delegate) {
        this.delegate = delegate;
    }

    public int getCountCheckedStars() {
        return countCheckedStars;
    }

    public void setCountStarsAndUpdate(Integer countStars) {
        this.countCheckedStars = countStars == null ? -1 : countStars;
        for (int i = 0; i < STARS; i++) {
            getChildAt(i).setSelected(i < countCheckedStars);
        }
    }
}
