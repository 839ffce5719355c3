/*
 * Shows the next guidance maneuver from a guidance module: an icon label or turn graphic, a street
 * name, a distance label and a short-range progress bar. setData stores the module and subscribes
 * to its distance-to-next-guidance key, so every distance change reruns updateManeuverViews; it
 * then draws once immediately. Each redraw reads the next maneuver and the distance fresh from the
 * module and rebuilds every view from them. With no maneuver, the whole widget turns invisible.
 * unbindViews removes this widget's subscriptions, then calls the base unbind.
 */
package com.renrovel.offline.views.UITravelWidgets;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.renrovel.libs.HWCore.jni.Core.HWObserverHelper;
import com.renrovel.libs.HWGeo.jni.Core.HWGeo;
import com.renrovel.libs.HWGeo.jni.Core.UIGeo;
import com.renrovel.libs.HWGo.Offline.jni.CircleManeuver;
import com.renrovel.libs.HWGo.Offline.jni.FinishManeuver;
import com.renrovel.libs.HWGo.Offline.jni.GuidanceModule;
import com.renrovel.libs.HWGo.Offline.jni.HWGeoManeuver;
import com.renrovel.libs.HWGo.Offline.jni.HighwayManeuver;
import com.renrovel.libs.HWGo.Offline.jni.StreetManeuver;
import com.renrovel.libs.HWGo.Offline.jni.TransiteManeuver;
import com.renrovel.libs.HWGo.UIModels.jni.UIManeuver;
import com.renrovel.libs.jnisupport.jni.JNIObject;
import com.renrovel.offline.views.CustomViews.UICircleView;
import com.renrovel.offline.views.CustomViews.UITurnProgressView;
import com.renrovel.offline.views.CustomViews.UITurnView;
import com.renrovel.offline.views.UIWidget;
import com.renrovel.online.R;

public class UIGuidanceVerticalWidget extends UIWidget<GuidanceModule> {
    @BindView(R.id.maneuverIconLabel)
    TextView _maneuverIconLabel;
    @BindView(R.id.maneuverDistanceLabel)
    TextView _maneuverDistanceLabel;
    @BindView(R.id.maneuverDescLabel)
    TextView _maneuverDescLabel;
    @BindView(R.id.progressView)
    UITurnProgressView _progressView;
    @BindView(R.id.circleView)
    UICircleView _circleView;
    @BindView(R.id.turnView)
    UITurnView _turnView;

    public UIGuidanceVerticalWidget(@NonNull Context context) {
        super(context);
    }

    public UIGuidanceVerticalWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UIGuidanceVerticalWidget(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UIGuidanceVerticalWidget(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected int get_layoutId() {
        return R.layout.widget_guidance_vertical;
    }


    @Override
    public void setData(GuidanceModule module) {
        super.setData(module);

        // Only the distance key is observed, so in this widget a changed next maneuver is drawn on
        // the next distance notification, since each redraw reads getNextGuidance again.
        HWObserverHelper.getInstance().addObserver(this, GuidanceModule.ObservingKeyDistanceToNextGuidance, module, () -> {
            this.updateManeuverViews();
        });


        this.updateManeuverViews();
    }

    @Override
    public void unbindViews() {
        HWObserverHelper.getInstance().removeObserver(this);
        super.unbindViews();
    }

    private void updateManeuverViews() {
        HWGeoManeuver currentManeuver = data.getNextGuidance();

        if (currentManeuver != null) {
            setVisibility(View.VISIBLE);
            // Setup labels
            _maneuverIconLabel.setVisibility(View.INVISIBLE);

            // All graphics start hidden so that only the one matching the maneuver's type is shown
            // below. A type that no branch matches leaves all three hidden but still gets its
            // street name and distance.
            _circleView.setVisibility(View.INVISIBLE);
            _turnView.setVisibility(View.INVISIBLE);

            if (currentManeuver instanceof StreetManeuver) {
                StreetManeuver maneuver = (StreetManeuver) currentManeuver;

                _turnView.setVisibility(View.VISIBLE);

                double angle = maneuver.getGeometryAngle();
                _turnView.setDegree((float) angle);
            } else if (currentManeuver instanceof CircleManeuver) {
                CircleManeuver maneuver = (CircleManeuver) currentManeuver;

                _circleView.setVisibility(View.VISIBLE);

                int index = maneuver.getExitNumber();
                double angle = maneuver.getGeometryAngle();

                // Zero counts as the right side; only a negative angle gives the left. For
                // example, -45 gives false, while 0 or 90 gives true.
                boolean isRightSide = (angle < 0.0) ? false : true;
                _circleView.setDegree((float) angle, isRightSide, index);
            } else if (currentManeuver instanceof HighwayManeuver) {
                HighwayManeuver maneuver = (HighwayManeuver) currentManeuver;

                _turnView.setVisibility(View.VISIBLE);
                double angle = maneuver.getGeometryAngle();
                _turnView.setDegree((float) angle);
            } else if (currentManeuver instanceof TransiteManeuver) {
                // Transit and finish maneuvers draw no geometry and show a string resource in the
                // icon label instead.
                _maneuverIconLabel.setText(getResources().getString(R.string.transite_maneuver));
                _maneuverIconLabel.setVisibility(View.VISIBLE);
            } else if (currentManeuver instanceof FinishManeuver) {
                _maneuverIconLabel.setText(getResources().getString(R.string.finish_maneuver));
                _maneuverIconLabel.setVisibility(View.VISIBLE);
            }

            // The street name is set for every maneuver type, matched or not.
            String _maneuverDescription = UIManeuver.getStreetName(currentManeuver);
            _maneuverDescLabel.setText(_maneuverDescription);

            // Set distance for maneuver
            double distance = data.getDistanceToNextGuidance();

            // Threshold above which the distance text gets a unit suffix: 1000 in the metric
            // system, otherwise 1000 × 0.3048 = 304.8.
            double progressBarMeters = (UIGeo.getCurrentDistanceSystem() == HWGeo.HWGeoDistanceSystemMetrical)
                    ? 1000
                    : 1000 * 0.3048;

            String roundedDistance = UIGeo.getRoundedValueForDistance(distance, UIGeo.getCurrentDistanceSystem());

            // Metric example: 1500 exceeds 1000, so the label is the rounded value, a space and
            // the units. For 800, the label shows the rounded value alone.
            if (distance > progressBarMeters){
                roundedDistance = roundedDistance + " " + UIGeo.getRoundedUnitsForDistance(distance, UIGeo.getCurrentDistanceSystem());
                _maneuverDistanceLabel.setText(roundedDistance);
            } else {
                _maneuverDistanceLabel.setText(roundedDistance);
            }

            // Show progress view if we have less than 400 meters
            double progressDistance = 400.0;

            // Below 400, the bar shows distance divided by 400; for example, 100 gives 0.25 and 0
            // gives 0. Only a bar that is currently INVISIBLE is switched to VISIBLE. At 400 or
            // more, the bar is hidden.
            if (distance < progressDistance && _progressView.getVisibility() == View.INVISIBLE) {
                _progressView.setVisibility(View.VISIBLE);
                _progressView.setProgress((float)(distance / progressDistance));
            } else if (distance < progressDistance) {
                _progressView.setProgress((float)(distance / progressDistance));
            } else {
                _progressView.setVisibility(View.INVISIBLE);
            }

        } else {
            // With no next maneuver, the widget hides itself and empties the description and
            // distance text, so old values do not show if it becomes visible again.
            setVisibility(View.INVISIBLE);

            // Clear labels
            _maneuverDescLabel.setText("");
            _maneuverDistanceLabel.setText("");

            _progressView.setVisibility(View.INVISIBLE);
            _circleView.setVisibility(View.INVISIBLE);
            _turnView.setVisibility(View.INVISIBLE);
        }

        JNIObject.getHandle(currentManeuver);
    }
}
