/*
 * Drives track-based location emulation from a debug panel. setupViews runs from every
 * constructor: it inflates the layout, binds the widget fields and attaches all listeners. start
 * installs the track provider in the locator and restores the speed and course override flags from
 * the "DebugPreferences" preferences into both the provider and the switches. It also observes the
 * locator's current location, so the index label and seek bar follow the track. start must run
 * before any control is used, because every handler goes through locationProvider, which start
 * assigns; stop unregisters the observer.
 */
package com.renrovel.offline.views.FakeLocatorViews;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renrovel.libs.HWCore.jni.Core.HWObserverHelper;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoLocator;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoTrackLocationProvider;
import com.renrovel.offline.controllers.App.AppAlerts;
import com.renrovel.online.R;

/**
 * Displays the panel for working with the track location emulation.
 */
public class FakeLocatorTrackPanel extends FakeLocatorPanel implements View.OnClickListener  {
    // MARK: Private Properties

    // Display the locations info. This label displays the current active progress, such as: 2/55 (Index two from 55)
    @BindView(R.id.locations_info_label)
    TextView _locationsInfoLabel;

    // The slider for moving the track backward and forward.
    @BindView(R.id.track_panel_seekbar)
    SeekBar _progressBar;

    // The activation button for Speed Emulation Overriding
    @BindView(R.id.track_panel_speed_switch)
    Switch _trackPanelSpeedEmulationSwitch;

    // The activation button for Course Emulation Overriding
    @BindView(R.id.track_panel_course_switch)
    Switch _trackPanelCourseEmulationSwitch;

    // 0 km/hr speed emulation
    @BindView(R.id.track_panel_speed_0_button)
    Button _trackPanelSpeed0Emulation;

    // 40 km/hr speed emulation
    @BindView(R.id.track_panel_speed_40_button)
    Button _trackPanelSpeed40Emulation;

    // 80 km/hr speed emulation
    @BindView(R.id.track_panel_speed_80_button)
    Button _trackPanelSpeed80Emulation;

    // 100 km/hr speed emulation
    @BindView(R.id.track_panel_speed_100_button)
    Button _trackPanelSpeed100Emulation;

    // 120 km/hr speed emulation
    @BindView(R.id.track_panel_speed_120_button)
    Button _trackPanelSpeed120Emulation;

    // Disables the speed emulation
    @BindView(R.id.track_panel_speed_off_button)
    Button _trackPanelSpeedOffEmulation;

    // Select specific index
    @BindView(R.id.track_panel_select_button)
    Button _trackPanelSelectButton;

    // Start location emulation
    @BindView(R.id.track_panel_play_button)
    Button _trackPanelPlayButton;

    // Start location emulation at double speed
    @BindView(R.id.track_panel_rewind_button)
    Button _trackPanelRewindButton;

    // Switches emulation to the next location
    @BindView(R.id.track_panel_step_button)
    Button _trackPanelStepButton;

    // Pause the emulation
    @BindView(R.id.track_panel_pause_button)
    Button _trackPanelPauseButton;

    // Stop the emulation
    @BindView(R.id.track_panel_stop_button)
    Button _trackPanelStopButton;


    /**
     * Returned by ButterKnife.bind; onDetachedFromWindow uses it to clear the bound fields, and
     * onAttachedToWindow replaces it when it binds again.
     */
    private Unbinder unbinder;
    /**
     * Null until start assigns it; the switch, seek bar and button handlers all call into it.
     */
    private HWGeoTrackLocationProvider locationProvider;

    // MARK: Object Cycle

    public FakeLocatorTrackPanel(Context context) {
        // Each constructor builds the views right after the superclass, so the bound fields exist
        // before start or any handler can run.
        super(context);
        setupViews();
    }
    public FakeLocatorTrackPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }
    public FakeLocatorTrackPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews();
    }

    /**
     * Order matters here: the provider is stored before the switches are set, because setChecked
     * can fire the switch listeners, which call into locationProvider.
     */
    @Override
    public void start(HWGeoLocator locator, Context context) {
        // 1. Set the location provider
        this.locationProvider = HWGeoTrackLocationProvider.getInstance();
        // The provider comes from the static getInstance() accessor and is then installed in the
        // locator, replacing whatever provider it had.
        locator.setLocationProvider(this.locationProvider);

        // 2. Update the speed and course emulation
        SharedPreferences preferences = getContext().getSharedPreferences("DebugPreferences", Context.MODE_PRIVATE);
        // Both flags read false when nothing has been saved yet, so a fresh install starts with
        // both overrides off.
        boolean isSpeedEmulation = preferences.getBoolean("isSpeedEmulation", false);
        boolean isSpeedCourse = preferences.getBoolean("isSpeedCourse", false);

        // Override the course and the emulation speed in the provider
        this.locationProvider.setEnableOverrideCourse(isSpeedCourse);
        this.locationProvider.setEnableEmulationSpeed(isSpeedEmulation);

        // Set states
        this._trackPanelSpeedEmulationSwitch.setChecked(isSpeedEmulation);
        this._trackPanelCourseEmulationSwitch.setChecked(isSpeedCourse);

        // 3. Provide the current info
        HWObserverHelper.getInstance().addObserver(this, HWGeoLocator.ObservingKeyCurrentLocation, locator,  ()->{
            this.refreshLocationInfo();
        });
        // Called once directly so the label and seek bar show the current position before the
        // first location change arrives.
        this.refreshLocationInfo();
    }

    @Override
    public void stop() {
        // Uses the same owner passed in start.
        HWObserverHelper.getInstance().removeObserver(this);
    }

    // MARK: Private Methods

    private void refreshLocationInfo() {
        // The label shows the current index over the count, e.g. index 2 of 55 locations gives
        // "2/55".
        HWGeoTrackLocationProvider locationProvider = HWGeoTrackLocationProvider.getInstance();
        this._locationsInfoLabel.setText(locationProvider.getActiveTrackLocationsCurrentIndex() + "/" + locationProvider.getActiveTrackLocationsCount());

        // Update the seekbar
        final int locationsCount = this.locationProvider.getActiveTrackLocationsCount();
        final int currentLocationIndex = this.locationProvider.getActiveTrackLocationsCurrentIndex();
        // The maximum is the count itself, so with 55 locations the bar spans 0 to 55, and its
        // progress is the raw provider index.
        this._progressBar.setMax(locationsCount);
        this._progressBar.setProgress(currentLocationIndex);
    }

    private void setupViews() {
        // *** 1. Inflate the view ***
        View v = LayoutInflater.from(getContext()).inflate(R.layout.fake_locator_track_panel, this, true);
        // inflate with attachToRoot true returns this panel, so the fields are looked up among the
        // panel's own children.
        this.unbinder = ButterKnife.bind(this, v);

        // *** 2. Get the preferences and edit
        SharedPreferences sharedPref = getContext().getSharedPreferences("DebugPreferences", Context.MODE_PRIVATE);
        // One editor is shared by both switch listeners; each change is saved with apply, under
        // the same keys that start reads back.
        final SharedPreferences.Editor editor = sharedPref.edit();

        // *** 3. Setup the click listeners and the events ***
        this._trackPanelSpeedEmulationSwitch.setOnCheckedChangeListener((buttonView, isChecked)->{
            this.locationProvider.setEnableEmulationSpeed(isChecked);
            editor.putBoolean("isSpeedEmulation", isChecked);
            editor.apply();

            if ( isChecked ) {
                this._trackPanelSpeed0Emulation.setEnabled(false);
                this._trackPanelSpeed40Emulation.setEnabled(false);
                this._trackPanelSpeed80Emulation.setEnabled(false);
                this._trackPanelSpeed100Emulation.setEnabled(false);
                this._trackPanelSpeed120Emulation.setEnabled(false);
                this._trackPanelSpeedOffEmulation.setEnabled(false);
                this._trackPanelSpeed0Emulation.setAlpha(0.5f);
                this._trackPanelSpeed40Emulation.setAlpha(0.5f);
                this._trackPanelSpeed80Emulation.setAlpha(0.5f);
                this._trackPanelSpeed100Emulation.setAlpha(0.5f);
                this._trackPanelSpeed120Emulation.setAlpha(0.5f);
                this._trackPanelSpeedOffEmulation.setAlpha(0.5f);
            }
            else {
                this._trackPanelSpeed0Emulation.setEnabled(true);
                this._trackPanelSpeed40Emulation.setEnabled(true);
                this._trackPanelSpeed80Emulation.setEnabled(true);
                this._trackPanelSpeed100Emulation.setEnabled(true);
                this._trackPanelSpeed120Emulation.setEnabled(true);
                this._trackPanelSpeedOffEmulation.setEnabled(true);
                this._trackPanelSpeed0Emulation.setAlpha(1.0f);
                this._trackPanelSpeed40Emulation.setAlpha(1.0f);
                this._trackPanelSpeed80Emulation.setAlpha(1.0f);
                this._trackPanelSpeed100Emulation.setAlpha(1.0f);
                this._trackPanelSpeed120Emulation.setAlpha(1.0f);
                this._trackPanelSpeedOffEmulation.setAlpha(1.0f);
            }
        });
        // Saved under "isSpeedCourse", the key start reads for the course switch.
        this._trackPanelCourseEmulationSwitch.setOnCheckedChangeListener((buttonView,isChecked)->{
            this.locationProvider.setEnableOverrideCourse(isChecked);
            editor.putBoolean("isSpeedCourse", isChecked);
            editor.apply();
        });
        this._progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // The index is sent only when the finger lifts, so while dragging the provider is not
            // moved through every intermediate index.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                final int currentIndex = seekBar.getProgress();
                FakeLocatorTrackPanel.this.locationProvider.setCurrentLocationIndex(currentIndex);
            }
        });
        // All buttons share onClick, which dispatches on the view id.
        this._trackPanelPlayButton.setOnClickListener(this);
        this._trackPanelRewindButton.setOnClickListener(this);
        this._trackPanelStepButton.setOnClickListener(this);
        this._trackPanelPauseButton.setOnClickListener(this);
        this._trackPanelStopButton.setOnClickListener(this);
        this._trackPanelSpeed0Emulation.setOnClickListener(this);
        this._trackPanelSpeed40Emulation.setOnClickListener(this);
        this._trackPanelSpeed80Emulation.setOnClickListener(this);
        this._trackPanelSpeed100Emulation.setOnClickListener(this);
        this._trackPanelSpeed120Emulation.setOnClickListener(this);
        this._trackPanelSpeedOffEmulation.setOnClickListener(this);
        this._trackPanelSelectButton.setOnClickListener(this);
    }

    /**
     * Sets the speed, then passes the provider's own current index back to
     * setCurrentLocationIndex; the Off button calls this with -1.
     */
    private void setEmulationSpeed(double kmpr) {
        this.locationProvider.setEmulationSpeed(kmpr);
        locationProvider.setCurrentLocationIndex(locationProvider.getActiveTrackLocationsCurrentIndex());
    }

    @Override
    public void onClick(View view) {
        // The play-group and speed-group buttons each act as a single choice: the group is
        // cleared, then only the pressed button is marked selected before the provider call.
        switch (view.getId()) {
            case R.id.track_panel_play_button:
                resetPlayButtons();
                this._trackPanelPlayButton.setSelected(true);
                locationProvider.startEmulation();
                break;
            case R.id.track_panel_rewind_button:
                resetPlayButtons();
                this._trackPanelRewindButton.setSelected(true);
                locationProvider.start2xEmulation();
                break;
            case R.id.track_panel_stop_button:
                resetPlayButtons();
                this._trackPanelStopButton.setSelected(true);
                locationProvider.stopEmulation();
                break;
            case R.id.track_panel_pause_button:
                resetPlayButtons();
                this._trackPanelPauseButton.setSelected(true);
                locationProvider.pauseEmulation();
                break;
            case R.id.track_panel_step_button:
                resetPlayButtons();
                this._trackPanelStepButton.setSelected(true);
                locationProvider.nextEmulation();
                break;
            case R.id.track_panel_speed_0_button:
                resetSpeedButtons();
                this._trackPanelSpeed0Emulation.setSelected(true);
                setEmulationSpeed(0D);
                break;

            case R.id.track_panel_speed_40_button:
                resetSpeedButtons();
                this._trackPanelSpeed40Emulation.setSelected(true);
                setEmulationSpeed(40D);
                break;

            case R.id.track_panel_speed_80_button:
                resetSpeedButtons();
                this._trackPanelSpeed80Emulation.setSelected(true);
                setEmulationSpeed(80D);
                break;
            case R.id.track_panel_speed_100_button:
                resetSpeedButtons();
                this._trackPanelSpeed100Emulation.setSelected(true);
                setEmulationSpeed(100D);
                break;
            case R.id.track_panel_speed_120_button:
                resetSpeedButtons();
                this._trackPanelSpeed120Emulation.setSelected(true);
                setEmulationSpeed(120D);
                break;
            case R.id.track_panel_speed_off_button:
                resetSpeedButtons();
                this._trackPanelSpeedOffEmulation.setSelected(true);
                setEmulationSpeed(-1D);
                break;
            case R.id.track_panel_select_button:
                // Text that is not an int, such as an empty field or a value beyond the int range,
                // makes parseInt throw; the dialog then closes without moving the track.
                AppAlerts.IEditAlertClickListener listener = (dialog, which, input) -> {
                    final int currentIndex;
                    try {
                        currentIndex = Integer.parseInt(input.getText().toString());
                    }
                    catch (NumberFormatException e) {
                        return;
                    }
                    // The parsed number goes to the provider as typed; no range is applied here.
                    locationProvider.setCurrentLocationIndex(currentIndex);
                };

                // The dialog opens prefilled with the current index and accepts only numeric
                // input.
                final String suggestedText = String.valueOf(locationProvider.getActiveTrackLocationsCurrentIndex());
                AppAlerts.showInputDialog(getContext(),
                        "Select coordinate index",
                        suggestedText,
                        InputType.TYPE_CLASS_NUMBER, listener)
                        .show();
                break;
        }
    }

    private void resetPlayButtons() {
        // Clears the selected state of the five play-group buttons.
        this._trackPanelPlayButton.setSelected(false);
        this._trackPanelRewindButton.setSelected(false);
        this._trackPanelStepButton.setSelected(false);
        this._trackPanelPauseButton.setSelected(false);
        this._trackPanelStopButton.setSelected(false);
    }

    private void resetSpeedButtons() {
        // Clears the selected state of the six speed preset buttons.
        this._trackPanelSpeed0Emulation.setSelected(false);
        this._trackPanelSpeed40Emulation.setSelected(false);
        this._trackPanelSpeed80Emulation.setSelected(false);
        this._trackPanelSpeed100Emulation.setSelected(false);
        this._trackPanelSpeed120Emulation.setSelected(false);
        this._trackPanelSpeedOffEmulation.setSelected(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the bindings cleared by an earlier detach; the listeners stay on the views.
        if (this._locationsInfoLabel == null) {
            // Binds with the panel itself as source and keeps the new unbinder, so a later detach
            // can clear the fields again.
            this.unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        try {
            // A second unbind on the same binding throws IllegalStateException; it is caught here,
            // so repeated detaches do not crash.
            this.unbinder.unbind();
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
