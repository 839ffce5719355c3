/*
 * Shows the estimated arrival time from a trip-info module in two labels: a clock time and an
 * "ETA" caption. setData stores the module through the base class and subscribes to the module's
 * ETA key, so each change reruns updateEtaLabels. It then fills the labels once right away.
 * unbindViews drops every subscription this widget owns before handing off to the base class's
 * unbind.
 */
package com.renrovel.offline.views.UITravelWidgets;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.renrovel.libs.HWCore.jni.Core.HWObserverHelper;
import com.renrovel.libs.HWCore.jni.Core.UIDateTime;
import com.renrovel.libs.HWGo.Offline.jni.TripInfoGeoNavigationModule;
import com.renrovel.offline.views.UIWidget;
import com.renrovel.online.R;

import java.util.Date;

public class UIETAWidget extends UIWidget<TripInfoGeoNavigationModule> {
    @BindView(R.id.timeLabel) TextView _timeLabel;
    @BindView(R.id.descLabel) TextView _descLabel;

    public UIETAWidget(@NonNull Context context) {
        super(context);
    }

    public UIETAWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UIETAWidget(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected int get_layoutId() {
        return R.layout.widget_eta;
    }


    @Override
    public void setData(TripInfoGeoNavigationModule module) {
        super.setData(module);

        // The callback covers later ETA changes; the direct call below fills the labels with the
        // value current at subscription time.
        HWObserverHelper.getInstance().addObserver(this, TripInfoGeoNavigationModule.ObservingKeyETA, module, () -> {
            this.updateEtaLabels();
        });


        this.updateEtaLabels();
    }

    @Override
    public void unbindViews() {
        HWObserverHelper.getInstance().removeObserver(this);
        super.unbindViews();
    }

    private void updateEtaLabels() {
        Date eta = data.getETA();
        // The time label always receives the formatted result, whether or not the date is null.
        String time = UIDateTime.formatDate(eta, UIDateTime.UIDTFormat_HHmm_12_or_24_hour_format_without_description);
        _timeLabel.setText(time);

        // The same date is formatted a second time, this time asking for only the description
        // part, which goes into the caption.
        String desc = UIDateTime.formatDate(eta, UIDateTime.UIDTFormat_HHmm_12_or_24_hour_format_only_description);

        // A missing date or an empty description leaves the caption as plain "ETA". Otherwise the
        // description is wrapped, giving "ETA (<description>)".
        if (eta == null || desc == null || desc.isEmpty()) {
            _descLabel.setText("ETA");
        } else {
            _descLabel.setText(String.format("ETA (%s)", desc));
        }
    }
}
