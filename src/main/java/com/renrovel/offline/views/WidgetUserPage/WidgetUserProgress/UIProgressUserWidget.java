/*
 * Pairs a ProgressUserCircleImage with a check label from R.layout.widget_progress_user_circle.
 * Setting progress shows the label only at exactly 1.0 and passes the value on to the image, which
 * redraws itself.
 */
package com.renrovel.offline.views.WidgetUserPage.WidgetUserProgress;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.renrovel.offline.views.UIWidget;
import com.renrovel.online.R;

public class UIProgressUserWidget extends UIWidget {

    /**
     * The constructor calls setProgressAndUpdateImage right after super, so both views must
     * already be bound by then or the call dereferences null.
     */
    @BindView(com.facebook.R.id.image) ProgressUserCircleImage _image;
    @BindView(R.id.check) TextView _check;

    public UIProgressUserWidget(Context context, float value) {
        super(context);
        setProgressAndUpdateImage(value);
    }

    public void setProgressAndUpdateImage(float value) {
        // The comparison is an exact float match: 0.999f still hides the check label.
        if (value != 1.0F) _check.setVisibility(View.GONE);
        else _check.setVisibility(View.VISIBLE);

        _image.setIsProgressAndUpdateImage(value);
    }

    @Override
    protected int get_layoutId() {
        return R.layout.widget_progress_user_circle;
    }

    @Override
    public void unbindViews() {
        super.unbindViews();
    }

    @Override
    protected void setupViews() {

    }

}
