/*
 * Panel for driving a manually controlled location source. start creates a manual provider and
 * installs it on the given locator, and each button then forwards to that provider: play, step and
 * pause control emulation, eight direction buttons set a course, and two buttons open input
 * dialogs for latitude and longitude. Playback buttons and course buttons form two separate
 * groups, each with one selected button at a time. Clicks need start to have run first, because
 * the provider and locator fields are null before start and after stop. Detaching clears the bound
 * fields and attaching restores them.
 */
package com.renrovel.offline.views.FakeLocatorViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renrovel.libs.HWGeo.jni.Core.HWGeoLocator;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoManualLocationProvider;
import com.renrovel.offline.controllers.App.AppAlerts;
import com.renrovel.online.R;

public class FakeLocatorManualPanel extends FakeLocatorPanel implements View.OnClickListener {

    @BindView(R.id.manual_panel_play_button)
    Button _manualPanelPlayButton;
    @BindView(R.id.manual_panel_step_button)
    Button _manualPanelStepButton;
    @BindView(R.id.manual_panel_pause_button)
    Button _manualPanelPauseButton;
    @BindView(R.id.manual_panel_up_button)
    Button _manualPanelCourseUpButton;
    @BindView(R.id.manual_panel_up_left_button)
    Button _manualPanelCourseUpLeftButton;
    @BindView(R.id.manual_panel_up_right_button)
    Button _manualPanelCourseUpRightButton;
    @BindView(R.id.manual_panel_left_button)
    Button _manualPanelCourseLeftButton;
    @BindView(R.id.manual_panel_right_button)
    Button _manualPanelCourseRightButton;
    @BindView(R.id.manual_panel_down_button)
    Button _manualPanelCourseDownButton;
    @BindView(R.id.manual_panel_down_left_button)
    Button _manualPanelCourseDownLeftButton;
    @BindView(R.id.manual_panel_down_right_button)
    Button _manualPanelCourseDownRightButton;
    @BindView(R.id.manual_panel_set_lat_button)
    Button _manualPanelSetLatButton;
    @BindView(R.id.manual_panel_set_lon_button)
    Button _manualPanelSetLonButton;

    /**
     * Set only between start and stop; the coordinate dialogs also read it for their prefilled
     * value.
     */
    private HWGeoLocator locator;
    /**
     * Provider created in start; every button action and dialog result is sent to it.
     */
    private HWGeoManualLocationProvider locationProvider;
    /**
     * Holds the current binding. It is replaced on rebind, so detach always clears the latest one.
     */
    private Unbinder unbinder;

    /**
     * All three constructors inflate and bind at once, so the fields are usable as soon as
     * construction returns.
     */
    public FakeLocatorManualPanel(Context context) {
        super(context);
        bindViews();
    }

    public FakeLocatorManualPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews();
    }

    public FakeLocatorManualPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews();
    }

    @Override public void start(HWGeoLocator locator, Context context) {
        // A new provider is made on each start and handed to the locator; the panel keeps no
        // earlier provider.
        locationProvider = new HWGeoManualLocationProvider();

        this.locator = locator;
        this.locator.setLocationProvider(locationProvider);
    }

    @Override public void stop() {
        // With both references dropped, clicks after stop reach null fields until start runs
        // again.
        this.locationProvider = null;
        this.locator = null;
    }

    private void bindViews() {
        View rootView = LayoutInflater
                .from(this.getContext())
                .inflate(R.layout.fake_locator_manual_panel, this, true);

        // attachToRoot makes the inflated buttons children of this panel; listeners are set only
        // after binding has filled the fields.
        unbinder = ButterKnife.bind(this, rootView);

        _manualPanelPlayButton.setOnClickListener(this);
        _manualPanelStepButton.setOnClickListener(this);
        _manualPanelPauseButton.setOnClickListener(this);

        _manualPanelCourseUpButton.setOnClickListener(this);
        _manualPanelCourseUpLeftButton.setOnClickListener(this);
        _manualPanelCourseUpRightButton.setOnClickListener(this);
        _manualPanelCourseLeftButton.setOnClickListener(this);
        _manualPanelCourseRightButton.setOnClickListener(this);
        _manualPanelCourseDownButton.setOnClickListener(this);
        _manualPanelCourseDownLeftButton.setOnClickListener(this);
        _manualPanelCourseDownRightButton.setOnClickListener(this);

        _manualPanelSetLatButton.setOnClickListener(this);
        _manualPanelSetLonButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case is keyed by layout id; an id without a case does nothing.
        switch (v.getId()) {
            // Playback group: each press deselects all three buttons and then marks itself, so
            // exactly one of play, step and pause shows as selected.
            case R.id.manual_panel_play_button:
                clearPlaybackSelection();
                _manualPanelPlayButton.setSelected(true);
                locationProvider.startEmulation();
                break;
            case R.id.manual_panel_step_button:
                clearPlaybackSelection();
                _manualPanelStepButton.setSelected(true);
                // Step and pause map directly to nextEmulation and pauseEmulation; their effect on
                // the location happens inside the provider.
                locationProvider.nextEmulation();
                break;
            case R.id.manual_panel_pause_button:
                clearPlaybackSelection();
                _manualPanelPauseButton.setSelected(true);
                locationProvider.pauseEmulation();
                break;

            // Course group: angles run clockwise from up in 45-degree steps, so up is 0, right is
            // 90, down is 180 and left is 270, with the diagonals between them, for example
            // down-left is 225.
            case R.id.manual_panel_up_button:
                clearCourseSelection();
                _manualPanelCourseUpButton.setSelected(true);
                locationProvider.setActiveCourse(0);
                break;
            case R.id.manual_panel_up_left_button:
                clearCourseSelection();
                _manualPanelCourseUpLeftButton.setSelected(true);
                locationProvider.setActiveCourse(315);
                break;
            case R.id.manual_panel_up_right_button:
                clearCourseSelection();
                _manualPanelCourseUpRightButton.setSelected(true);
                locationProvider.setActiveCourse(45);
                break;
            case R.id.manual_panel_left_button:
                clearCourseSelection();
                _manualPanelCourseLeftButton.setSelected(true);
                locationProvider.setActiveCourse(270);
                break;
            case R.id.manual_panel_right_button:
                clearCourseSelection();
                _manualPanelCourseRightButton.setSelected(true);
                locationProvider.setActiveCourse(90);
                break;
            case R.id.manual_panel_down_button:
                clearCourseSelection();
                _manualPanelCourseDownButton.setSelected(true);
                locationProvider.setActiveCourse(180);
                break;
            case R.id.manual_panel_down_left_button:
                clearCourseSelection();
                _manualPanelCourseDownLeftButton.setSelected(true);
                locationProvider.setActiveCourse(225);
                break;
            case R.id.manual_panel_down_right_button:
                clearCourseSelection();
                _manualPanelCourseDownRightButton.setSelected(true);
                locationProvider.setActiveCourse(135);
                break;

            // The braces give each dialog case its own editHandler variable.
            case R.id.manual_panel_set_lat_button: {
                // Runs when the dialog reports a click. Text that does not parse as a double, such
                // as "abc", returns without touching the provider, while "55.75" sets latitude
                // 55.75.
                AppAlerts.IEditAlertClickListener editHandler = (dialog, which, editTextView) -> {
                    double latitude;
                    try {
                        latitude = Double.parseDouble(editTextView.getText().toString());
                    } catch (NumberFormatException exc) {
                        return;
                    }
                    // Reads the field at confirm time, so the value goes to whichever provider is
                    // set at that moment.
                    locationProvider.setLatitude(latitude);
                };

                // The dialog opens prefilled with the locator's current latitude, read when the
                // button is clicked.
                AppAlerts.showInputDialog(this.getContext(), "Set Latitude",
                        String.valueOf(locator.getLocation().getLatitude()), 3,
                        editHandler).show();
            }
                break;

            case R.id.manual_panel_set_lon_button: {
                // Same flow as the latitude dialog, but for longitude: text that does not parse is
                // ignored, and a parsed value goes to setLongitude.
                AppAlerts.IEditAlertClickListener editHandler = (dialog, which, editTextView) -> {
                    double longitude;
                    try {
                        longitude = Double.parseDouble(editTextView.getText().toString());
                    } catch (NumberFormatException exc) {
                        return;
                    }
                    locationProvider.setLongitude(longitude);
                };

                AppAlerts.showInputDialog(this.getContext(), "Set Longitude",
                        String.valueOf(locator.getLocation().getLongitude()), 3,
                        editHandler).show();
            }
                break;
        }
    }

    /**
     * Resets only the playback group and leaves the active course selection in place.
     */
    private void clearPlaybackSelection() {
        _manualPanelPlayButton.setSelected(false);
        _manualPanelStepButton.setSelected(false);
        _manualPanelPauseButton.setSelected(false);
    }
    /**
     * Resets the eight course buttons and leaves the playback selection as it is.
     */
    private void clearCourseSelection() {
        _manualPanelCourseUpButton.setSelected(false);
        _manualPanelCourseUpLeftButton.setSelected(false);
        _manualPanelCourseUpRightButton.setSelected(false);

        _manualPanelCourseLeftButton.setSelected(false);
        _manualPanelCourseRightButton.setSelected(false);

        _manualPanelCourseDownButton.setSelected(false);
        _manualPanelCourseDownLeftButton.setSelected(false);
        _manualPanelCourseDownRightButton.setSelected(false);
    }
    /**
     * Binding against the panel itself finds the same children that bindViews inflated, because
     * they were attached to the panel.
     */
    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the bindings cleared by an earlier detach; the listeners stay on the views.
        if (_manualPanelPlayButton == null) {
            unbinder = ButterKnife.bind(this);
        }
    }
    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // If the bindings are already cleared, unbind() throws
            // IllegalStateException, which is printed and ignored.
            unbinder.unbind();
        } catch (IllegalStateException exc) {
            exc.printStackTrace();
        }
    }
}
