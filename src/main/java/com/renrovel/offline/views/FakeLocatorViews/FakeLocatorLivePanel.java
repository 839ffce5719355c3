/*
 * Panel of playback controls for the live emulation mode. Each constructor inflates the layout
 * into the panel and binds its views, and every button click goes to onClick, which keeps one
 * button marked as selected at a time. start subscribes to location changes on the given locator,
 * and stop drops that subscription. Detaching from the window clears the bound fields and
 * attaching restores them, so the views can be reached only while the panel is attached. The play
 * button is a speed button whose speed step advances on repeated presses.
 */
package com.renrovel.offline.views.FakeLocatorViews;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renrovel.libs.HWCore.jni.Core.HWObserverHelper;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoLocator;
import com.renrovel.online.R;

/**
 * Панель с кнопками управления Live эмуляцией.
 */
public class FakeLocatorLivePanel extends FakeLocatorPanel implements View.OnClickListener {

    @BindView(R.id.live_panel_auto_button)
    Button _livePanelAutoButton;
    @BindView(R.id.live_panel_play_button)
    FakeLocatorLiveSpeedBtn _livePanelPlayButton;
    @BindView(R.id.live_panel_rewind_button)
    Button _livePanelRewindButton;
    @BindView(R.id.live_panel_step_button)
    Button _livePanelStepButton;
    @BindView(R.id.live_panel_pause_button)
    Button _livePanelPauseButton;
    @BindView(R.id.live_panel_select_button)
    Button _livePanelSelectButton;
    @BindView(R.id.live_panel_text)
    TextView _livePanelText;
    @BindView(R.id.live_panel_stop_button)
    Button _livePanelStopButton;
    /**
     * Holds the binding from the last bind call. It is replaced on rebind, so the next detach
     * clears the current binding.
     */
    private Unbinder unbinder;

    public FakeLocatorLivePanel(Context context) {
        super(context);
        bindViews();

    }

    public FakeLocatorLivePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews();
    }

    public FakeLocatorLivePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews();
    }


    @Override
    public void start(HWGeoLocator locator, Context context) {
        // Registers onLocationUpdate for the locator's current-location key, with this panel as
        // the owner key that stop passes again.
        HWObserverHelper
                .getInstance()
                .addObserver(this, HWGeoLocator.ObservingKeyCurrentLocation, locator, this::onLocationUpdate);

        //Make first update
        onLocationUpdate();
    }

    @Override
    public void stop() {
        // Unregisters this panel from the observer helper, using the same owner key as start.
        HWObserverHelper
                .getInstance()
                .removeObserver(this);
    }

    /**
     * Работаем с view
     */
    private void bindViews() {
        // With attachToRoot set to true, the layout's views become children of this panel and the
        // returned root is the panel itself, so binding against it finds the buttons.
        View rootView = LayoutInflater
                .from(this.getContext())
                .inflate(R.layout.fake_locator_live_panel, this, true);

        unbinder = ButterKnife.bind(this, rootView);

        SharedPreferences preferences =
                getContext().getSharedPreferences("DebugPreferences", Context.MODE_PRIVATE);
        preferences.edit();

        // Listeners must be set after binding, because the fields are null before it.
        _livePanelAutoButton.setOnClickListener(this);
        _livePanelPlayButton.setOnClickListener(this);
        _livePanelRewindButton.setOnClickListener(this);
        _livePanelStepButton.setOnClickListener(this);
        _livePanelPauseButton.setOnClickListener(this);
        _livePanelStopButton.setOnClickListener(this);
        _livePanelSelectButton.setOnClickListener(this);
    }

    private void onLocationUpdate() {
    }

    @Override
    public void onClick(View v) {
        // Ids without a case here, such as the auto and select buttons, fall through and change
        // nothing.
        switch (v.getId()) {
            case R.id.live_panel_step_button:
                clearSelection();

                _livePanelStepButton.setSelected(true);

                break;

            case R.id.live_panel_rewind_button:
                clearSelection();

                _livePanelRewindButton.setSelected(true);

                break;

            // The other buttons are cleared only when play is not yet selected. clearSelection
            // also deselects play, which resets its press tracking, so skipping it on a repeat
            // press lets setSelected(true) advance the speed.
            case R.id.live_panel_play_button:
                if (!_livePanelPlayButton.isSelected())
                    clearSelection();

                _livePanelPlayButton.setSelected(true);

                switch (_livePanelPlayButton.getCountSpeed()) {
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        break;
                    case 3:
                        break;
                }
                break;
            case R.id.live_panel_stop_button:
                clearSelection();

                _livePanelStopButton.setSelected(true);

                break;

            case R.id.live_panel_pause_button:
                clearSelection();

                _livePanelPauseButton.setSelected(true);

                break;


        }

    }


    /**
     * Deselecting the play button also restores its ► label and resets its press tracking.
     */
    private void clearSelection() {
        _livePanelAutoButton.setSelected(false);
        _livePanelPlayButton.setSelected(false);
        _livePanelRewindButton.setSelected(false);
        _livePanelStepButton.setSelected(false);
        _livePanelPauseButton.setSelected(false);
        _livePanelStopButton.setSelected(false);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the bindings cleared by an earlier detach; the click listeners stay on the views.
        if (_livePanelAutoButton == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // If the bindings are already cleared, unbind() throws
        // IllegalStateException, which is printed and ignored.
        try {
            unbinder.unbind();
        } catch (IllegalStateException exc) {
            exc.printStackTrace();
        }
    }
}
