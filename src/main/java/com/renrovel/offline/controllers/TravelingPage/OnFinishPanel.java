/*
 * Shows the end-of-trip panel: statistic widgets in a landscape set and a portrait set, a title, a
 * tap-to-exit area and, in auto-finish mode, a finish image that slides away before a ten-second
 * continue countdown. configure reads the flags and the StatReport from the data context before
 * the view exists. onCreateView applies rotation, colours, texts, the exit handler and
 * orientation, and onActivityCreated passes the report to every widget container. The delegate
 * gets onExitRequested when the user taps to exit and onContinueTimeout when the countdown ends.
 * onFree, called from onDestroyView, cancels the timer and releases every widget.
 */
package com.renrovel.offline.controllers.TravelingPage;

import android.animation.Animator;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWGo.Models.jni.StatReport;
import com.renrovel.libs.HWPages.Core.PageFragment;
import com.renrovel.libs.HWPages.Core.PageManager;
import com.renrovel.offline.resources.ViewUtils;
import com.renrovel.offline.views.CustomViews.FragmentRelativeLayout;
import com.renrovel.offline.views.UIDarkAndLightWidget;
import com.renrovel.offline.views.UIWidgetContainer;
import com.renrovel.online.R;

import java.util.Map;

public class OnFinishPanel extends PageFragment {
    /**
     * Keys read by configure from the primary context; an absent key leaves the matching field at
     * its default.
     */
    public static final String IS_PREMIUM_ENABLED = "isPremiumEnabled";
    public static final String IS_PREMIUM_FOR_ONE_TRIP = "isPremiumForOneTrip";
    public static final String IS_AUTO_FINISH = "isAutoFinish";
    public static final String IS_HUD_MODE = "isHudMode";
    public static final String IS_WHITE_MODE = "isWhiteMode";
    public static final String STAT_REPORT = "statReport";

    /**
     * The countdown lasts 10 * 1000 = 10000 ms and ticks every 1000 / 3 = 333 ms (integer
     * division).
     */
    private static final int MILLIS_PER_SECOND = 1000;
    private static final int COUNTDOWN_SECONDS = 10;
    /**
     * Makes the finish image animate or hide only for the first view this instance creates.
     */
    private boolean isFirstDisplay = true;
    private boolean isHudMode = false;
    private boolean isWhiteMode = false;
    private boolean isAutoFinish = true;
    /**
     * Set in onResume and cleared in onPause; onFinish notifies the delegate only while this is
     * true.
     */
    private boolean isResumed = false;
    /**
     * Set once onContinueTimeout has been delivered, so it is sent only once per panel.
     */
    private boolean isTimeoutDelivered = false;
    /**
     * Cleared by the first tap, so later taps on the click view do nothing.
     */
    private boolean canExit = true;
    private boolean isPremiumEnabled = false;
    private boolean isPremiumForOneTrip = false;
    /**
     * Set when exit waits on the lock animation; it is never cleared, so every later onResume also
     * requests exit.
     */
    private boolean pendingExit = false;


    /**
     * Bound views; onFree nulls the widget containers after releasing them.
     */
    @BindView(R.id.commonLayout) FragmentRelativeLayout _commonLayout;
    @BindView(R.id.baseView) RelativeLayout _baseView;
    @BindView(R.id.finishImageView) RelativeLayout _finishImageView;
    @BindView(R.id.iconFinish) TextView _iconFinish;
    @BindView(R.id.titleFinish) TextView _titleFinish;

    @BindView(R.id.clickView) View _clickView;
    @BindView(R.id.exitLabel)  TextView _exitLabel;
    @BindView(R.id.exitLabelVertical)  TextView _exitLabelVertical;

    @BindView(R.id.continueLabel) TextView _continueLabel;
    @BindView(R.id.continueLabelVertical) TextView _continueLabelVertical;
    @BindView(R.id.landscapeWidgetsLayout) RelativeLayout _landscapeWidgetsLayout;
    @BindView(R.id.textsLayout) RelativeLayout _textsLayout;

    // Unlock animation
    @BindView(R.id.unlockAnimationLinLay) LinearLayout _unlockAnimationLinLay;
    @BindView(R.id.unlockAnimationLottieView) LottieAnimationView _lottieAnimationView;

    // --- Widgets
    @BindView(R.id.traveled_distance_widget_container) UIWidgetContainer _traveledDistanceWidgetContainer;
    @BindView(R.id.traveled_time_widget_container) UIWidgetContainer _traveledTimeWidgetContainer;
    @BindView(R.id.avg_speed_widget_container) UIWidgetContainer _avgSpeedWidgetContainer;
    @BindView(R.id.max_speed_widget_container) UIWidgetContainer _maxSpeedWidgetContainer;
    @BindView(R.id.eco_widget_container) UIWidgetContainer _ecoWidgetContainer;
    @BindView(R.id.fuel_widget_container) UIWidgetContainer _fuelWidgetContainer;
    //Vertical
    @BindView(R.id.verticalWidgetsLayout) RelativeLayout _verticalWidgetsLayout;
    @BindView(R.id.textsLayoutVertical) RelativeLayout _textsLayoutVertical;
    @BindView(R.id.traveled_distance_widget_container_vertical) UIWidgetContainer _traveledDistanceWidgetContainerVertical;
    @BindView(R.id.traveled_time_widget_container_vertical) UIWidgetContainer _traveledTimeWidgetContainerVertical;
    @BindView(R.id.avg_speed_widget_container_vertical) UIWidgetContainer _avgSpeedWidgetContainerVertical;
    @BindView(R.id.max_speed_widget_container_vertical) UIWidgetContainer _maxSpeedWidgetContainerVertical;
    @BindView(R.id.eco_widget_container_vertical) UIWidgetContainer _ecoWidgetContainerVertical;
    @BindView(R.id.fuel_widget_container_vertical) UIWidgetContainer _fuelWidgetContainerVertical;
    //DRIVING_INDEX
    @BindView(R.id.driving_index_rate_widget_container) UIWidgetContainer _drivingIndexRateWidgetContainer;
    @BindView(R.id.driving_index_rate_widget_container_vertical) UIWidgetContainer _drivingIndexRateWidgetContainerVertical;

    /**
     * Comes from configure or setStatReport; it must be set before onActivityCreated for the
     * widgets to receive it.
     */
    private StatReport statReport;
    /**
     * Non-null while a countdown exists; the null check in startContinueCountdown keeps a second
     * timer from starting.
     */
    private CountDownTimer countDownTimer;

    /* Delegate */
    private FinishPanelDelegate delegate;

    /**
     * super.configure stores the id, the contexts and the params. A null context leaves the
     * defaults: auto finish on, every other flag off, and no report.
     */
    public void configure(int id, FinishPanelDelegate delegate, HWDataContext context, HWDataContext secondaryContext, Map<String, Object> params) {
        super.configure(id, context, secondaryContext, params);
        this.delegate = delegate;

        if (context != null) {
            if (context.get(IS_AUTO_FINISH) != null) isAutoFinish = context.getBool(IS_AUTO_FINISH);
            if (context.get(IS_PREMIUM_ENABLED) != null ) isPremiumEnabled = context.getBool(IS_PREMIUM_ENABLED);
            if (context.get(IS_PREMIUM_FOR_ONE_TRIP) != null) isPremiumForOneTrip = context.getBool(IS_PREMIUM_FOR_ONE_TRIP);
            // The stored object is cast, so the context must hold a StatReport under STAT_REPORT.
            if (context.get(STAT_REPORT) != null ) statReport = (StatReport)context.get(STAT_REPORT);
            if (context.get(IS_HUD_MODE) != null ) isHudMode = context.getBool(IS_HUD_MODE);
            if (context.get(IS_WHITE_MODE) != null ) isWhiteMode = context.getBool(IS_WHITE_MODE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Rotation is applied before colours and texts, based on the flags that configure read.
        updateRotation();
        final int black = ViewUtils.getCompatColor(getActivity(), R.color.blackColorForFinish);
        final int white = ViewUtils.getCompatColor(getActivity(), R.color.whiteColorForFinish);

        //night/day mode
        if (isWhiteMode){
            _titleFinish.setTextColor(black);
            _iconFinish.setTextColor(black);
            _exitLabel.setTextColor(black);
            _continueLabel.setTextColor(black);
            //Vertical
            _exitLabelVertical.setTextColor(black);
            _continueLabelVertical.setTextColor(black);

            _finishImageView.setBackgroundColor(white);
            _baseView.setBackgroundColor(white);

        } else {
            _titleFinish.setTextColor(white);
            _iconFinish.setTextColor(white);
            _exitLabel.setTextColor(white);
            _continueLabel.setTextColor(white);
            //Vertical
            _exitLabelVertical.setTextColor(white);
            _continueLabelVertical.setTextColor(white);

            _finishImageView.setBackgroundColor(black);
            _baseView.setBackgroundColor(black);
        }
        //On first display - animate the finish image away (auto finish) or hide it
        if (isFirstDisplay) {
            isFirstDisplay = false;
            // Auto finish slides the image out and then starts the countdown; otherwise the image
            // is removed at once and no countdown runs.
            if (isAutoFinish) {
                animateFinishImage();
            } else {
                _finishImageView.setVisibility(View.GONE);
            }
        }

        _titleFinish.setText(HWResources.getString("on_finish_label"));
        _exitLabel.setText(HWResources.getString("tap_to_exit_label"));
        _exitLabelVertical.setText(HWResources.getString("tap_to_exit_label"));

        _clickView.setOnClickListener(v -> {
            if (canExit) {
                canExit = false;

                // For one-trip premium the exit waits until the lock animation has played, and the
                // callback then calls onExitRequested; pendingExit also triggers it on the next
                // resume.
                if (isPremiumForOneTrip) {
                    pendingExit = true;
                    showPremiumLocked(x -> delegate.onExitRequested(this));
                } else {
                    delegate.onExitRequested(this);
                }
            }
        });

        // Orientation is applied here for the first layout, because onConfigurationChanged only
        // covers later changes.
        int orientation = getResources().getConfiguration().orientation;
        applyOrientation(orientation);

        return view;
    }

    private void updateRotation() {
        if (_commonLayout != null) {
            // The layout is rotated 180 degrees around the X axis, showing it upside down, only
            // when isHudMode and isAutoFinish are both true; otherwise the rotation is reset to 0.
            boolean isRotate = isHudMode && isAutoFinish;
            float rotation = isRotate ? 180.0f : 0.0f;
            _commonLayout.setRotationX(rotation);
        }
    }

    public void setStatReport(final StatReport statReport) {
        this.statReport = statReport;
    }

    //Animate logo on Finish screen appeared
    private void animateFinishImage() {
        Animation outAnim = AnimationUtils.loadAnimation( getActivity().getApplicationContext(), R.anim.travel_finish_slide_out_top);
        // The slide begins 2000 ms after start, and fill-after keeps the image at its end position
        // until onAnimationEnd hides it.
        outAnim.setStartOffset(2000);
        outAnim.setFillAfter(true);

        outAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // The panel may have been freed (its views unbound) while the image still slid out.
                if (_finishImageView == null) return;
                _finishImageView.setVisibility(View.GONE);
                // The countdown starts only once the image has finished sliding out.
                startContinueCountdown();
            }

            public void onAnimationRepeat(Animation animation){
            }
        });
        _finishImageView.startAnimation(outAnim);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // All fourteen containers are filled here, six landscape, six portrait and two driving
        // index ones, because the report and flags from configure are in place by now.
        setupWidget(_traveledDistanceWidgetContainer);
        setupWidget(_traveledTimeWidgetContainer);
        setupWidget(_avgSpeedWidgetContainer);
        setupWidget(_maxSpeedWidgetContainer);
        setupWidget(_ecoWidgetContainer);
        setupWidget(_fuelWidgetContainer);
        //Vertical
        setupWidget(_traveledDistanceWidgetContainerVertical);
        setupWidget(_traveledTimeWidgetContainerVertical);
        setupWidget(_avgSpeedWidgetContainerVertical);
        setupWidget(_maxSpeedWidgetContainerVertical);
        setupWidget(_ecoWidgetContainerVertical);
        setupWidget(_fuelWidgetContainerVertical);
        //DRIVING_INDEX
        setupWidget(_drivingIndexRateWidgetContainer);
        setupWidget(_drivingIndexRateWidgetContainerVertical);
    }

    private void setupWidget(UIWidgetContainer container) {
        // The report and the premium flag go to each container; a widget that is present is cast
        // to UIDarkAndLightWidget, so each of these containers must hold that type.
        container.setData(statReport, isPremiumEnabled);
        if (container.getWidget() != null) {
            ((UIDarkAndLightWidget) container.getWidget()).setIsLightState(isWhiteMode);
        }
    }

    // Count down 10 seconds, then hide the continue labels and notify the delegate
    private void startContinueCountdown() {
        //show label
        _continueLabelVertical.setVisibility(View.VISIBLE);
        // Repeated calls reuse the running timer rather than restarting the ten seconds.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(COUNTDOWN_SECONDS * MILLIS_PER_SECOND, MILLIS_PER_SECOND / 3) {
                public void onTick(long millisUntilFinished) {
                    try {
                        // Rounding to the nearest second gives, for example, 9667 ms → 9.667 → 10
                        // and 9333 ms → 9, so the label counts down from 10.
                        int seconds = Math.round(millisUntilFinished / (float)MILLIS_PER_SECOND);
                        // The localized text is used as a format pattern with the seconds as its
                        // single argument; any formatting failure is caught and printed, and the
                        // countdown keeps going.
                        String continueStr = String.format(HWResources.getString("continue_label"), seconds);
                        _continueLabel.setText(continueStr);
                        _continueLabelVertical.setText(continueStr);
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

                public void onFinish() {
                    try {
                        _continueLabel.setVisibility(View.GONE);

                        //Vertical
                        _continueLabelVertical.setVisibility(View.GONE);
                        // If the panel is paused at this point, nothing is sent; the labels are
                        // already GONE, which lets onResume deliver the timeout later.
                        if (delegate != null && isResumed) {
                            isTimeoutDelivered = true;
                            delegate.onContinueTimeout();
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }.start();


        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;

        // Example: the countdown ends while the panel is paused, so onFinish hides the label but
        // sends nothing; the next onResume sees GONE with isTimeoutDelivered still false and sends
        // onContinueTimeout once.
        if (isAutoFinish && !isTimeoutDelivered && _continueLabel.getVisibility() == View.GONE) {
            isTimeoutDelivered = true;
            delegate.onContinueTimeout();
        }

        // One Animation instance is started on both exit labels, and it is restarted on every
        // resume.
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_anim_on_repeat);
        _exitLabelVertical.startAnimation(anim);
        _exitLabel.startAnimation(anim);

        if (pendingExit) {
            // Finish immediate for disabled one-trip premium mode.
            delegate.onExitRequested(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops onFinish from calling the delegate while the panel is in the background.
        isResumed = false;
    }

    @Override
    public void onDestroyView(){
        // Widgets and the timer are released before the parent tears the view down.
        onFree();
        super.onDestroyView();
    }

    @Override
    public void onFree() {

        // Cancelling stops onTick and onFinish from touching the labels or calling the delegate
        // after the view is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // Each container is null-checked and then nulled, so a repeated onFree skips those already
        // released.
        if (_traveledDistanceWidgetContainer != null) {
            _traveledDistanceWidgetContainer.releaseWidget();
            _traveledDistanceWidgetContainer = null;
        }
        if (_traveledTimeWidgetContainer != null) {
            _traveledTimeWidgetContainer.releaseWidget();
            _traveledTimeWidgetContainer = null;
        }
        if (_avgSpeedWidgetContainer != null) {
            _avgSpeedWidgetContainer.releaseWidget();
            _avgSpeedWidgetContainer = null;
        }
        if (_maxSpeedWidgetContainer != null) {
            _maxSpeedWidgetContainer.releaseWidget();
            _maxSpeedWidgetContainer = null;
        }
        if (_ecoWidgetContainer != null) {
            _ecoWidgetContainer.releaseWidget();
            _ecoWidgetContainer = null;
        }
        if (_fuelWidgetContainer != null) {
            _fuelWidgetContainer.releaseWidget();
            _fuelWidgetContainer = null;
        }

        //Vertical
        if (_traveledDistanceWidgetContainerVertical != null) {
            _traveledDistanceWidgetContainerVertical.releaseWidget();
            _traveledDistanceWidgetContainerVertical = null;
        }
        if (_traveledTimeWidgetContainerVertical != null) {
            _traveledTimeWidgetContainerVertical.releaseWidget();
            _traveledTimeWidgetContainerVertical = null;
        }
        if (_avgSpeedWidgetContainerVertical != null) {
            _avgSpeedWidgetContainerVertical.releaseWidget();
            _avgSpeedWidgetContainerVertical = null;
        }
        if (_maxSpeedWidgetContainerVertical != null) {
            _maxSpeedWidgetContainerVertical.releaseWidget();
            _maxSpeedWidgetContainerVertical = null;
        }
        if (_ecoWidgetContainerVertical != null) {
            _ecoWidgetContainerVertical.releaseWidget();
            _ecoWidgetContainerVertical = null;
        }
        if (_fuelWidgetContainerVertical != null) {
            _fuelWidgetContainerVertical.releaseWidget();
            _fuelWidgetContainerVertical = null;
        }

        //DRIVING_INDEX
        if (_drivingIndexRateWidgetContainer != null) {
            _drivingIndexRateWidgetContainer.releaseWidget();
            _drivingIndexRateWidgetContainer = null;
        }
        if (_drivingIndexRateWidgetContainerVertical != null) {
            _drivingIndexRateWidgetContainerVertical.releaseWidget();
            _drivingIndexRateWidgetContainerVertical = null;
        }

        // The parent's cleanup runs after this panel's own resources are freed.
        super.onFree();

    }

    /**
     * onExitRequested comes from the tap handler, from the lock animation callback or from a
     * resume with pendingExit; onContinueTimeout comes from the countdown's end or from onResume.
     */
    public interface FinishPanelDelegate {
        void onExitRequested(OnFinishPanel panel);
        void onContinueTimeout();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Switches the visible widget set when the device rotates without recreating the view.
        applyOrientation(newConfig.orientation);
    }

    private void applyOrientation(int orientation) {
        // true if device is in vertical orientation
        final boolean verticalOrientation = orientation == Configuration.ORIENTATION_PORTRAIT;

        // Exactly one of the two widget layouts is visible at a time.
        _verticalWidgetsLayout.setVisibility(verticalOrientation ? View.VISIBLE : View.GONE);
        _landscapeWidgetsLayout.setVisibility(verticalOrientation ? View.GONE : View.VISIBLE);
    }

    private void showPremiumLocked(PageManager.ResultCallback resultCallback) {
        // The toast appears at once while the sequence plays: fade in, lock animation, fade out,
        // and then the callback.
        playUnlockFadeIn(resultCallback);

        String title = HWResources.getString("premium_mode_lock_title");
        Toast.makeText(getActivity().getApplicationContext(), title, Toast.LENGTH_SHORT).show();
    }

    private void playUnlockFadeIn(PageManager.ResultCallback resultCallback) {
        // Fade in with alpha color
        Animation fadeInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_0_to_1_with_delay);
        _unlockAnimationLinLay.setVisibility(View.VISIBLE);
        _unlockAnimationLinLay.startAnimation(fadeInAnim);

        fadeInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }
            @Override
            public void onAnimationRepeat(Animation arg0) {
            }
            @Override
            public void onAnimationEnd(Animation arg0) {
                // The lock animation starts only after the overlay has fully faded in.
                playLockAnimation(resultCallback);
            }
        });
    }

    private void playLockAnimation(PageManager.ResultCallback resultCallback) {
        // Play lock animation
        _lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Both end and cancel continue to the fade-out, so the exit callback runs even if
                // the animation is cancelled.
                playUnlockFadeOut(resultCallback);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                playUnlockFadeOut(resultCallback);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        _lottieAnimationView.setAnimation(R.raw.lock);
        _lottieAnimationView.playAnimation();

    }

    private void playUnlockFadeOut(PageManager.ResultCallback resultCallback) {
        Animation fadeOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_1_to_0_with_delay);

        fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation arg0) {}

            public void onAnimationRepeat(Animation arg0) {}

            public void onAnimationEnd(Animation arg0) {
                _unlockAnimationLinLay.setVisibility(View.GONE);
                _unlockAnimationLinLay.setClickable(false);
                // The callback receives null; the exit path ignores the value and only requests
                // exit.
                resultCallback.onResult(null);
            }
        });
        _unlockAnimationLinLay.startAnimation(fadeOutAnim);
    }
}
