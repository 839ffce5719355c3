package com.renrovel.offline.views.FakeLocatorViews;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.location.Location;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renrovel.libs.HWCore.jni.Core.HWObserverHelper;
import com.renrovel.libs.HWCore.jni.Core.HWTimer;
import com.renrovel.libs.HWGeo.MapCore.UIHWGeoMapContainer;
import com.renrovel.libs.HWGeo.MapCore.MapController;
import com.renrovel.libs.HWGeo.MapCore.MapEventListener;
import com.renrovel.libs.HWGeo.MapCore.MapItemBase;
import com.renrovel.libs.HWGeo.MapCore.MapMarker;
import com.renrovel.libs.HWGeo.MapCore.MapCameraPosition;
import com.renrovel.libs.HWGeo.mapview.OsmStandardMapView;
import com.renrovel.libs.HWGeo.jni.Core.DefaultLocationCorrector;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoLocator;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoManualLocationProvider;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoTrackLocationProvider;
import com.renrovel.online.R;

import java.util.Locale;

import org.osmdroid.views.MapView;

/** A view responsible for showing info about the current status of location emulators.
 * By default the view is presented as a translucent overlay at the top of the screen.
 **/
public class FakeLocatorView extends View implements View.OnClickListener, MapEventListener, UIFakeLocatorMapContainerDelegate {
    // ** @IBOutlet(s); { **
    // The element for taking appearance of a real panel.
    @BindView(R.id.fake_locator_real_panel_layout)
    FakeLocatorRealPanel _realPanelLayout;

    // The element for taking appearance of a manual panel.
    @BindView(R.id.fake_locator_manual_panel_layout)
    FakeLocatorManualPanel _manualPanelLayout;

    // The element for taking appearance of a track panel.
    @BindView(R.id.fake_locator_track_panel_layout)
    FakeLocatorTrackPanel _trackPanelLayout;

    // The element for taking appearance of a live panel
    @BindView(R.id.fake_locator_live_panel_layout)
    FakeLocatorLivePanel _livePanelLayout;

    // The map container
    @BindView(R.id.fake_locator_map_container)
    UIFakeLocatorMapContainer _mapContainer;

    // The textview indicating current location attributes.
    @BindView(R.id.location_text)
    TextView _locationTextView;

    // The activation button for the real time map layer
    @BindView(R.id.switch_map)
    Switch _mapSwitch;

    // The button for selecting the real time panel
    @BindView(R.id.real_panel_button)
    Button _realPanelButton;

    // The button for selecting the track panel
    @BindView(R.id.track_panel_button)
    Button _trackPanelButton;

    // The button for selecting the manual panel
    @BindView(R.id.manual_panel_button)
    Button _manualPanelButton;

    // The button for selecting the live panel
    @BindView(R.id.live_panel_button)
    Button _livePanelButton;

    // Display the close button for hiding fake locator console
    @BindView(R.id.fake_locator_close)
    Button _closeButton;

    // ** } **

    // ** Private Properties; { **
    // The locator whose location is shown and emulated.
    private HWGeoLocator locator;
    /**
     * The inflated console is the content actually added to the window manager. show(), hide() and
     * the close button toggle its visibility, not this view's.
     */
    private View consoleView;
    private Unbinder unbinder;
    private FakeLocatorPanel currentPanel;
    private MapController mapController;
    private boolean initialized = false;
    /**
     * Set only in onMapLoaded. Until then, location updates refresh the text but are not pushed to
     * the map.
     */
    private boolean mapStarted = false;
    // ** } **

    // ** Object Cycle; { **

    public FakeLocatorView(Context context, HWGeoLocator locationManager) {
        super(context);

        // ** 1. Setup Layout Params; { **
        this.locator = locationManager;
        int LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;

        // The params for the overlay window
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);


        params.gravity = Gravity.TOP;

        // ** } **


        // ** 2. Setup the fake locator force popup; { **
        WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because it becomes a window root. Its layout comes from the
        // params passed to addView.
        this.consoleView = inflater.inflate(R.layout.fake_locator_console, null);
        this.unbinder = ButterKnife.bind(this, consoleView);
        // Hidden before being added, so the overlay stays invisible until show() is called.
        this.consoleView.setVisibility(View.GONE);
        wm.addView(consoleView, params);
        // ** } **

        // ** 3. Setup Layout listeners; { **
        this._realPanelButton.setOnClickListener(this);
        this._trackPanelButton.setOnClickListener(this);
        this._manualPanelButton.setOnClickListener(this);
        this._livePanelButton.setOnClickListener(this);
        this._closeButton.setOnClickListener(this);
        // The switch state decides whether the map container is shown or collapsed.
        this._mapSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if ( this._mapSwitch.isChecked() ) {
                this._mapContainer.setVisibility(VISIBLE);
            }
            else {
                this._mapContainer.setVisibility(GONE);
            }
        });
        this._mapContainer.setDelegate(this);
        this._manualPanelLayout.setVisibility(GONE);
        this._livePanelLayout.setVisibility(GONE);
        this._trackPanelLayout.setVisibility(GONE);
        // ** } **

        // ** 4. Observe fake locator changes; { **
        HWObserverHelper.getInstance().addObserver(this, HWGeoLocator.ObservingKeyCurrentLocation, locationManager, ()->{
            this.updateLocationText();

            if (this.mapStarted) {
                this._mapContainer.updateLocation(this.locator.getLocation());
            }
        });
        this.updateLocationText();
        // ** } **

        // ** 5. Check the provider: a track one switches to the track panel, a manual one to the manual panel, otherwise to the real one; { **
        HWGeoLocator.HWGeoLocationProvider locationProvider = locationManager.getLocationProvider();
        if ( locationProvider instanceof HWGeoTrackLocationProvider ) {
            this.showPanel(this._trackPanelLayout, this._trackPanelButton);
        }
        else if (locationProvider instanceof HWGeoManualLocationProvider) {
            this.showPanel(this._manualPanelLayout, this._manualPanelButton);
        }
        else {
            this.showPanel(this._realPanelLayout, this._realPanelButton);
        }
        // ** } **

        // ** 6. Initialize the map container; { **
        this.mapController = new OsmStandardMapView(this.getContext(), this, new DefaultLocationCorrector());
        this._mapContainer.attachMap(this.mapController, locationManager);
        // ** } **
    }
    // ** } **

    // ** Public Methods; { **
    public FakeLocatorTrackPanel getTrackPanelLayout() { return this._trackPanelLayout; }
    public FakeLocatorManualPanel getManualPanelLayout() { return this._manualPanelLayout; }
    // ** } **

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.real_panel_button:
                this.showPanel(this._realPanelLayout, this._realPanelButton);
                break;
            case R.id.manual_panel_button:
                this.showPanel(this._manualPanelLayout, this._manualPanelButton);
                break;
            case R.id.track_panel_button:
                this.showPanel(this._trackPanelLayout, this._trackPanelButton);
                break;
            case R.id.live_panel_button:
                this.showPanel(this._livePanelLayout, this._livePanelButton);
                break;
            case R.id.fake_locator_close:
                this.consoleView.setVisibility(GONE);
                break;
        }
    }

    /** Show the console view.
     **/
    public void show() {
        this.consoleView.setVisibility(View.VISIBLE);
    }

    // ** Private Methods; { **
    private void showPanel(FakeLocatorPanel panel, Button button) {
        // The previous panel is stopped before the next one starts, so only one panel at a time
        // has observers and drives the locator.
        if ( this.currentPanel != null )
        {
            this.currentPanel.stop();
            this.currentPanel = null;
        }

        this._realPanelLayout.setVisibility(View.GONE);
        this._trackPanelLayout.setVisibility(View.GONE);
        this._manualPanelLayout.setVisibility(View.GONE);
        this._livePanelLayout.setVisibility(View.GONE);

        this._realPanelButton.setSelected(false);
        this._trackPanelButton.setSelected(false);
        this._manualPanelButton.setSelected(false);
        this._livePanelButton.setSelected(false);

        this.currentPanel = panel;
        // The new panel is made visible and its button selected before start() runs against the
        // locator.
        this.currentPanel.setVisibility(View.VISIBLE);
        button.setSelected(true);

        if ( this.currentPanel != null ) {
            this.currentPanel.start(this.locator, this.getContext());
            this.updateLocationText();
        }
    }

    /** Hide the console view.
     * */
    public void hide() {
        this.consoleView.setVisibility(GONE);
    }

    /** Update the info panel with location info picked from the locator.
     * if the locator does not exist, this function is ignored
     **/
    private void updateLocationText() {
        // Does nothing when there is no locator. Locale.US forces a '.' decimal separator, and %f
        // prints six decimals, for example "Speed: 40.000000".
        if (this.locator != null) {
            Location l = this.locator.getLocation();

            double course = this.locator.getLocation().getBearing();
            double speed = this.locator.getCurrentSpeedInKmH();

            String str = String.format(Locale.US, "Lat: %f Lon %f Alt: %fm \nCourse: %f\nSpeed: %f",
                l.getLatitude(), l.getLongitude(), l.getAltitude(), course, speed);
            this._locationTextView.setText(str);
        }
    }
    // ** } **

    @Override
    public void onMapTapped(Point point) {

    }

    @Override
    public void onMarkerMoved(UIHWGeoMapContainer container, Location location, String title) {

    }

    @Override
    public void onCameraChanging(UIHWGeoMapContainer container, MapCameraPosition cameraPosition) {

    }

    @Override
    public void onMapRotationChanged(boolean rotated) {
        // Each time the map reports its rotation, a rotated map is turned back to orientation 0.
        MapView map = this.mapController.getMapView();
        float azimuth = map.getMapOrientation();
        if (azimuth != 0) {
            map.setMapOrientation(0f);
        }
    }

    @Override
    public void onMapLoaded() {
        // Position the map and add the cursor before tracking starts. mapStarted is raised only
        // afterwards, so location observers push to the map only once it is ready.
        this._mapContainer.updateLocation(this.locator.getLocation());
        this._mapContainer.addMapCursor();
        this._mapContainer.startTracking(1500, true, false);
        this.mapStarted = true;
        // The map is drawn at half alpha so the screen underneath stays visible.
        this._mapContainer.setAlpha(0.5f);
        // Runs once after 2000 ms. Any exception from the map call is printed and otherwise
        // ignored.
        HWTimer.createOneShotTimer(2000, (t)->{
            try {
                this.mapController.getMapView().getController().setZoom(17D);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Guards against the binding having been cleared already, as in the panel.
        try {
            this.unbinder.unbind();
        } catch ( IllegalStateException e ) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMarkerMoved(MapController mapController, Location location, MapItemBase itemBase) {

    }

    @Override
    public void onCameraChanging(MapController mapController, MapCameraPosition mapCameraPosition) {

    }

    @Override
    public void onCameraChanged(MapController mapController, MapCameraPosition mapCameraPosition) {

    }

    @Override
    public void onOverlaySelected(MapController mapController, MapItemBase itemBase) {

    }

    @Override
    public void onOverlayDeselected(MapController mapController, MapItemBase itemBase) {

    }

    @Override
    public void onMarkerTapped(MapMarker mapMarker, Point point) {

    }

    @Override
    public void onCameraChanged(UIHWGeoMapContainer container, MapCameraPosition cameraPosition) {

    }
}
