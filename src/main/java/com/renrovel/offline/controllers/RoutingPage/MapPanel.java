/*
 * Runs the map screen of the routing flow: a routing map container, a search heading with a like
 * toggle, and buttons for current location, heading reset and free ride, with the user's choices
 * forwarded to a MapPanelDelegate. The owner stores the delegate through initWithDelegate, then
 * pushes state in through setAddress, setAddresses, updateCurrentLocation, setLocations and
 * setRoutes. Each of these updates the fields and the matching placemarks or routes on the
 * container. Map callbacks come back through UIRoutingMapContainerDelegate: a tap opens a
 * start/via/finish popup when an address is set, or reports a finish point directly when none is,
 * and a marker tap opens a POI popup. Each of the two popups keeps a shown flag that makes
 * repeated show and dismiss calls do nothing, and a touch on the top layout dismisses both.
 */
package com.renrovel.offline.controllers.RoutingPage;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renrovel.libs.HWCloud.Models.jni.CloudAddress;
import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.libs.HWGeo.MapCore.MapCameraPosition;
import com.renrovel.libs.HWGeo.MapCore.MapCenterTarget;
import com.renrovel.libs.HWGeo.MapCore.MapController;
import com.renrovel.libs.HWGeo.MapCore.MapMarker;
import com.renrovel.libs.HWGeo.MapCore.UIHWGeoMapContainer;
import com.renrovel.libs.HWGeo.jni.Core.HWGeoLocator;
import com.renrovel.libs.HWGo.Models.jni.Address;
import com.renrovel.libs.HWGo.Models.jni.Route;
import com.renrovel.libs.HWGo.Models.jni.UserManager;
import com.renrovel.libs.HWGo.UIModels.jni.UIAddress;
import com.renrovel.libs.HWPages.Core.PageFragment;
import com.renrovel.libs.HWUI.DataContextTableView.TableDelegate;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.libs.jnisupport.jni.JNIObject;
import com.renrovel.offline.views.CustomViews.CustomTextViewWithLike;
import com.renrovel.offline.views.UITableCells.RoutingTableCells.UIHWRoutingMapPopupTableViewCell;
import com.renrovel.offline.views.UIUtil;
import com.renrovel.offline.views.map.UIMapBuilder;
import com.renrovel.offline.views.map.UIRoutingMapContainer;
import com.renrovel.offline.views.map.UIRoutingMapContainerDelegate;
import com.renrovel.online.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the table delegate of the routing popup's list, the like listener of the heading and the
 * map container's delegate, so all three sources of input arrive at methods of this one fragment.
 */
public class MapPanel extends PageFragment implements TableDelegate, CustomTextViewWithLike.LikeDelegate, UIRoutingMapContainerDelegate {

    //ui elements
    @BindView(R.id.headingToEditTextMap)
    CustomTextViewWithLike _headingToEditTextLike;
    @BindView(R.id.map_container)
    UIRoutingMapContainer _mapContainer;

    @BindView(R.id.location_button)
    Button _currentLocationButton;
    @BindView(R.id.freeRideImBtn)
    ImageButton _freeRideBtn;
    @BindView(R.id.direction_button)
    Button _directionButton;
    @BindView(R.id.top_layout)
    FrameLayout _topLayout;

    //location
    private HWGeoLocator locator;
    /**
     * Last location passed to updateCurrentLocation; it is null until the first call, which is
     * what makes that call zoom the map.
     */
    private Location currentLocation;
    /**
     * Search results shown as address placemarks; while non-null, onMapTapped ignores taps. The
     * heading's close button sets it back to null.
     */
    private List<Address> addresses;
    /**
     * The same list instance for the life of the panel: setLocations copies into it rather than
     * replacing it, so a list obtained from getLocations sees later updates.
     */
    private List<Location> locations = new ArrayList<>();
    /**
     * Chosen destination; when set, a map tap opens the routing popup instead of reporting a
     * finish point, and it is the address sent to the delegate when the like toggle changes.
     */
    private Address address;
    private List<Route> routes;

    //ui
    private UIMapBuilder mapBuilder;
    /**
     * Created in onActivityCreated; centerOnMap dereferences it, so the direction button relies on
     * that callback having run.
     */
    private MapController mapLayer;
    /**
     * Guards showRoutingPopup against opening a second window and dismissRoutingPopup against
     * dismissing one that is not shown.
     */
    private boolean routingPopupShown;
    private PopupWindow routingPopup;

    private MapPanelDelegate delegate;

    /**
     * Map location under the tap that opened the routing popup, captured before the popup is
     * placed; onRoutingPointSelected reports it for whichever point type is chosen.
     */
    private Location routingPointLocation;

    private boolean poiPopupShown;
    private PopupWindow poiPopup;

    /**
     * Marker whose POI popup is open; the popup's route button hands this marker, not its address,
     * to the delegate.
     */
    private MapMarker poiSelection;

    /**
     * Handler created with the fragment, used to defer the camera refit after a configuration
     * change.
     */
    private Handler handler = new Handler();

    private Route route;

    /**
     * getters
     **/
    public Location getCurrentLocation() {
        return currentLocation;
    }

    public List<Location> getLocations() {
        return locations;
    }

    public Address getAddress() {
        return address;
    }

    public List<Address> getAddresses() {
        return addresses;
    }

    /**
     * Passes the layout and data contexts to the base page and stores the delegate that user
     * actions are forwarded to. Several handlers check the delegate for null first, but the
     * heading close, menu and like handlers call it directly.
     */
    public void initWithDelegate(MapPanelDelegate delegate, int containerID, HWDataContext primaryContext, HWDataContext secondaryContext, Map<String, Object> args) {
        super.configure(containerID, primaryContext, secondaryContext, args);
        this.delegate = delegate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come first: every @BindView field is null until this call, and all later
        // steps here touch bound views.
        ButterKnife.bind(this, contentView);

        // The secondary context is expected to map "GeoLocator" to an HWGeoLocator; any other type
        // makes the cast throw ClassCastException.
        locator = (HWGeoLocator) getSecondaryContext().get("GeoLocator");

        //set listeners for headingEditText Like/Close/Menu buttons
        bindHeadingListeners();

        //set buttons positions
        updateButtonMargins(getResources().getConfiguration().orientation);

        _mapContainer.setDelegate(this);

        // A touch on the top layout fades the current-location button back in, passes the event to
        // the map container and closes both popups; returning false leaves the event unconsumed.
        _topLayout.setOnTouchListener((v, event) -> {

            animateButtonVisibility(_currentLocationButton, false);

            _mapContainer.onTouchEvent(event);

            if (routingPopupShown) {

                dismissRoutingPopup(true);

            }

            if (poiPopupShown) {

                dismissPoiPopup(true);

            }

            return false;
        });

        // Re-centering on the user hides this button until a touch on the map or new routes make
        // it visible again.
        _currentLocationButton.setOnClickListener(v -> {

            dismissRoutingPopup(true);
            dismissPoiPopup(true);

            _mapContainer.setPlacemarkVisibleWithRadius(true, 0.0);

            animateButtonVisibility(_currentLocationButton, true);

        });

        // Asks the map controller to animate the camera focus to heading 0.0.
        _directionButton.setOnClickListener(v -> centerOnMap(true));

        _freeRideBtn.setOnClickListener(v -> {
            if (delegate != null) {

                delegate.onFreeRideRequested(this);

            }
        });

        return contentView;
    }

    /**
     * Fades the button out and disables it when hidden is true, or fades it in and enables it
     * otherwise. The enabled state stands for visibility: the animation runs only when it differs
     * from the target, so repeated calls with the same value do nothing. Any exception thrown
     * inside is swallowed.
     */
    private void animateButtonVisibility(Button button, boolean hidden) {

        try {

            boolean enable = !hidden;
            Animation animation = null;

            if (hidden) {
                enable = false;
                animation = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_1_to_0);
            } else {
                enable = true;
                animation = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_0_to_1);
            }

            if (button.isEnabled() != enable) {

                button.startAnimation(animation);
                button.setEnabled(enable);

            }

        } catch (Exception ex) {
        }
    }

    @Override
    public void onMapRotationChanged(boolean rotated) {
        // The parameter means hidden, so it is inverted: a rotated map shows the direction button
        // and an unrotated one hides it.
        animateButtonVisibility(_directionButton, !rotated);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Needs the activity and the container bound in onCreateView; settings and locator come
        // from the secondary context under "Settings" and "GeoLocator".
        HWSettings settings = (HWSettings) getSecondaryContext().get("Settings");
        HWGeoLocator locator = (HWGeoLocator) getSecondaryContext().get("GeoLocator");

        mapBuilder = new UIMapBuilder(getActivity(), locator, settings);
        mapLayer = mapBuilder.createMapController(_mapContainer);

        // The container receives the controller just built from it, together with the locator
        // stored in onCreateView.
        _mapContainer.setupMap(mapLayer, this.locator, settings);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Each lifecycle step of the fragment is forwarded to the container so the map follows the
        // fragment's state.
        _mapContainer.resumeMap();
    }

    @Override
    public void onPause() {
        super.onPause();

        _mapContainer.pauseMap();
    }

    @Override
    public void onStop() {
        super.onStop();
        _mapContainer.startMap();
    }

    @Override
    public void onDestroyView() {

        // Both teardown calls run before the base class destroys the view.
        _mapContainer.destroyMap();

        _mapContainer.stopMap();

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Empty hook, reached from onCameraChanged after each finished camera move.
     */
    public void onMapLoaded() { }

    public void showLikeProgress() {

        // Null-guarded so the like helpers can be called before the heading view is bound.
        if (_headingToEditTextLike != null) {
            _headingToEditTextLike.setProgressBarVisible(true);
        }
    }

    /**
     * Shows the like button when the heading reports a like is available; otherwise only the
     * progress spinner is hidden and the button is left as it was.
     */
    public void updateLikeButton() {

        if (_headingToEditTextLike != null) {

            if (_headingToEditTextLike.isLikeAvailable()) {

                _headingToEditTextLike.setLikeButtonVisible(true);
            } else {

                _headingToEditTextLike.setProgressBarVisible(false);
            }
        }
    }

    /**
     * Hides both floating buttons and the location placemark; any exception from the container is
     * printed and swallowed.
     */
    public void resetMapState() {

        try {

            animateButtonVisibility(_currentLocationButton, true);
            animateButtonVisibility(_directionButton, true);

            _mapContainer.setPlacemarkVisibleWithRadius(false, 0.0);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showLocationFailureDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(HWResources.getString("getting_current_location_failure_toast_label"))
                .setPositiveButton(HWResources.getString("yes_button"), (dialog, which) -> {
                    // Yes opens the system location settings screen from the hosting activity;
                    // cancel only closes the dialog.
                    getActivity().startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                })
                .setNegativeButton(HWResources.getString("cancel_button"), (dialog, which) -> dialog.cancel());

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    //Route
    public void setRoute(Route route) {

        // The container selects the route before the field is stored.
        showRoute(route);

        this.route = route;
    }

    /**
     * Setters
     **/
    //set stored location
    public void updateCurrentLocation(Location location, boolean forceZoom) {

        // The map zooms only on the first stored location, when none was held before. forceZoom
        // does not affect zooming. It only makes the container remove the start placemark instead of
        // adding one.
        boolean shouldZoom = currentLocation == null;
        currentLocation = location;

        // A null location also takes the else branch, so clearing the stored location removes the
        // start placemark too.
        if (location != null && !forceZoom) {

            _mapContainer.addStartPlacemark(location);

        } else {

            _mapContainer.removeStartPlacemark();
        }

        if (shouldZoom) {

            // currentLocation was just assigned, so this shows the new location; 3000.0 is passed
            // to the container as is and true requests animation.
            _mapContainer.showLocation(currentLocation, 3000.0, true);
        }

        refreshLayout(true);

    }


    public void setLocations(List<Location> locations) {

        // Copies into the existing list instead of replacing it; a null argument throws from
        // addAll.
        this.locations.clear();
        this.locations.addAll(locations);

        // Old transit placemarks are removed before the new ones are added, so repeated calls
        // replace the markers.
        _mapContainer.removeTransitePlacemarks();
        _mapContainer.addTransitePlacemarks(locations);

        refreshLayout(true);
    }

    /**
     * Removes only the transit placemarks; the locations list keeps its contents.
     */
    public void clearMapOverlays() {

        _mapContainer.removeTransitePlacemarks();
    }

    public void setAddress(Address address) {

        this.address = address;

        String icon;

        // The like button starts unavailable and is turned back on only for favorite and other
        // search addresses below, so home, work and a cleared address never show it.
        _headingToEditTextLike.setIsLikeBtnAvailable(false);

        if (address != null) {

            String fullTitle = UIAddress.getDescription(address);
            _headingToEditTextLike.setText(fullTitle);
            _headingToEditTextLike.setCloseIconIsEnabled_menu(true);

            //adding placemark
            _mapContainer.addFinishPlacemark(address.getLocation());

            //adding icon
            String subtype = address.getSubType();

            // Subtypes are compared ignoring case. Home and work get their own icons; favorite and
            // every other subtype use the magnifier, with the like toggle set on for favorite and
            // off for the rest.
            if (subtype.equalsIgnoreCase(CloudAddress.AddressSubTypeHome)) {
                icon = UIUtil.getString(R.string.icon_home);
            } else if (subtype.equalsIgnoreCase(CloudAddress.AddressSubTypeWork)) {
                icon = UIUtil.getString(R.string.icon_work);
            } else if (subtype.equalsIgnoreCase(CloudAddress.AddressSubTypeFavorite)) {
                icon = UIUtil.getString(R.string.icon_magnifier);
                _headingToEditTextLike.setIsLikeBtnAvailable(true);
                _headingToEditTextLike.setLiked(true);
            } else {
                icon = UIUtil.getString(R.string.icon_magnifier);
                _headingToEditTextLike.setIsLikeBtnAvailable(true);
                _headingToEditTextLike.setLiked(false);
            }

        } else {

            _headingToEditTextLike.setCloseIconIsEnabled_menu(false);

            //clear field
            String title = "";
            _headingToEditTextLike.setText(title);

            // With no destination, the container's location is cleared by passing null.
            _mapContainer.updateLocation(null);

            //config icon
            icon = UIUtil.getString(R.string.icon_magnifier);

        }

        refreshLayout(true);

        // The icon is applied after whichever branch chose it, and the like button's visibility
        // follows the availability set above.
        _headingToEditTextLike.setIcon(icon);
        _headingToEditTextLike.setLikeButtonVisible(_headingToEditTextLike.isLikeAvailable());
    }

    /**
     * A non-null list replaces the drawn routes and fits the camera to them, while null only
     * clears them. The stored list is what onConfigurationChanged refits to later.
     */
    public void setRoutes(List<Route> routes) {

        this.routes = routes;

        if (routes != null) {

            // Passing false means shown: the current-location button fades in when routes appear.
            animateButtonVisibility(_currentLocationButton, false);

            _mapContainer.clearRoutes();
            _mapContainer.setRoutes(routes);

            Resources resources = getResources();
            // The fit rectangle insets the container by 60dp left and right, and by 140dp top and
            // 190dp bottom in portrait or 90dp each in landscape. At density 2 on a 720x1280
            // portrait container this gives Rect(120, 280, 600, 900).
            int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, resources.getDisplayMetrics());
            int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, resources.getDisplayMetrics());
            int top, bottom;

            int orientation = resources.getConfiguration().orientation;

            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140, resources.getDisplayMetrics());
                bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 190, resources.getDisplayMetrics());
            } else {
                top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, resources.getDisplayMetrics());
                bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, resources.getDisplayMetrics());
            }

            Rect boundingBox = new Rect(left, top, _mapContainer.getWidth() - right, _mapContainer.getHeight() - bottom);
            _mapContainer.zoomToRoutes(boundingBox, true);

        } else {

            _mapContainer.clearRoutes();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

        super.onConfigurationChanged(configuration);

        // The refit runs 500 ms after the change and reads the orientation and container size at
        // that moment, not when the callback fired. With no routes or an empty list, the location
        // placemark is shown instead.
        handler.postDelayed(() -> {

            if (routes != null && routes.size() > 0) {

                Resources resources = getResources();
                int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, resources.getDisplayMetrics());
                int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, resources.getDisplayMetrics());
                int top, bottom;

                int orientation = resources.getConfiguration().orientation;

                if (orientation == Configuration.ORIENTATION_PORTRAIT) {

                    top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140, resources.getDisplayMetrics());
                    bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 190, resources.getDisplayMetrics());
                } else {

                    top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, resources.getDisplayMetrics());
                    bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, resources.getDisplayMetrics());
                }

                Rect boundingBox = new Rect(left, top, _mapContainer.getWidth() - right, _mapContainer.getHeight() - bottom);
                _mapContainer.zoomToRoutes(boundingBox, true);

            } else {

                _mapContainer.setPlacemarkVisibleWithRadius(true, 0.0);
            }

        }, 500);

        // Button margins are updated at once, without waiting for the delay.
        updateButtonMargins(configuration.orientation);
    }

    public void showRoute(Route route) {

        // Passes the route to the container without storing it; setRoute is the variant that also
        // keeps it.
        _mapContainer.selectRoute(route);

    }

    public void setAddresses(List<Address> addresses) {

        // From here on, onMapTapped ignores taps until the close button clears the list; the close
        // icon is enabled so the results can be dismissed.
        this.addresses = addresses;
        _mapContainer.showAddressPlacemarks(addresses);

        _headingToEditTextLike.setCloseIconIsEnabled_menu(true);

    }

    /**
     * Logic
     */
    private void showRoutingPopup(Point at, boolean animated) {
        // Opening is refused while a routing popup is already open, so a new tap only has effect
        // after a dismissal.
        if (routingPopupShown) {
            return;
        }

        routingPopupShown = true;

        Resources resources = getResources();

        routingPopup = new PopupWindow(getActivity());
        routingPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout layout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setOrientation(LinearLayout.VERTICAL);

        // The popup holds a single table view in a vertical layout, and it reports row clicks back
        // to onItemClicked.
        UIHWDataContextTableView tableView = new UIHWDataContextTableView(getActivity());
        tableView.setHorizontalFadingEdgeEnabled(false);
        tableView.setVerticalFadingEdgeEnabled(false);
        tableView.setDelegate(this);
        layout.addView(tableView, params);

        routingPopup.setContentView(layout);

        List items = createPopupItems();
        tableView.setData(items);

        int width = (int) getResources().getDimension(R.dimen.routing_map_popup_width);
        // Height is one row per item, each the dimension plus 4 px. createPopupItems always
        // returns three items, so users without premium always get the extra premium dimension:
        // with a 48 px row and a 30 px extra, 3 × 52 + 30 = 186 px.
        int height = items.size() * ((int) getResources().getDimension(R.dimen.routing_map_popup_height) + 4);

        boolean isPremium = ((UserManager) getSecondaryContext().get("UserManager")).isEnablePremium();
        if (!(isPremium) && items.size() == 3) {
            height += (int) getResources().getDimension(R.dimen.routing_map_popup_height_premium);
        }

        routingPopup.setWidth(width);
        routingPopup.setHeight(height);

        // The tap is converted to a map location and marked with an info placemark before the
        // point is moved for layout, so the reported location stays at the real tap.
        routingPointLocation = _mapContainer.locationAtPoint(at);
        _mapContainer.addInfoPlacemark(routingPointLocation);

        // Keeps the popup at least 10dp from both sides of the map. With a 300 px popup, a 1080 px
        // map and a 30 px margin (density 3), a tap at x = 1000 reaches 1150 > 1050, so x becomes
        // 1080 - 150 - 30 = 900.
        int sideMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, resources.getDisplayMetrics());
        int mapProjectionWidth = routingPopup.getWidth();
        int projectionMapWidth = _mapContainer.getWidth();
        if (at.x + mapProjectionWidth / 2 > projectionMapWidth - sideMargin) {

            at = new Point(projectionMapWidth - mapProjectionWidth / 2 - sideMargin, at.y);

        } else if (at.x - mapProjectionWidth / 2 < sideMargin) {

            at = new Point(mapProjectionWidth / 2 + sideMargin, at.y);
        }

        // Offset is negative (-16dp), so at.y - offset adds its size. If the popup above the tap
        // would come within tailHeight (100dp) of the top, it is reversed and placed below the
        // tap, pushed down by tail (32dp). At density 3 with a 450 px popup, a tap at y = 600
        // gives 600 + 48 - 450 = 198 < 300, so y becomes 600 + 225 + 96 = 921 and the top is drawn
        // at 696.
        float tailHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, resources.getDisplayMetrics());
        float offset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -16, resources.getDisplayMetrics());
        float tail = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, resources.getDisplayMetrics());

        int projectionMapHeight = routingPopup.getHeight();
        boolean reversed = at.y - offset - projectionMapHeight < tailHeight;


        if (reversed) {
            at.y += projectionMapHeight / 2 + (int) tail;
        } else {
            // Not reversed, with the same numbers and a tap at y = 1000: y becomes 1000 - (225 +
            // 48) = 727, so the popup spans 502 to 952 and ends 48 px above the tap.
            at.y -= projectionMapHeight / 2 - (int) offset;
        }

        routingPopup.setAnimationStyle(R.style.popup_window_animation);

        // showAtLocation takes the top-left corner, so the centre point computed above is shifted
        // by half the width and height.
        routingPopup.showAtLocation(_mapContainer, Gravity.NO_GRAVITY, at.x - mapProjectionWidth / 2, at.y - projectionMapHeight / 2);

    }

    /**
     * Uses the same placement scheme as the routing popup, but its content comes from a layout and
     * its size is measured from the text.
     */
    private void showPoiPopup(Point at, boolean animated, MapMarker marker) {

        if (poiPopupShown) {
            return;
        }

        poiPopupShown = true;

        poiSelection = marker;
        // The cast needs the tapped marker to carry an Address as its extra; any other type throws
        // ClassCastException.
        Address address = (Address) marker.getExtra();

        Resources resources = getResources();

        poiPopup = new PopupWindow(getActivity());
        poiPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.popup_window_poi_address, null);

        Button routingBtn = (Button) contentView.findViewById(R.id.gotoPoi);
        routingBtn.setText(HWResources.getString("make_route_to_point_title"));
        // The route button closes this popup before handing the stored marker to the delegate;
        // with no delegate the tap does nothing and the popup stays open.
        routingBtn.setOnClickListener(view -> {

            if (this.delegate != null) {

                dismissPoiPopup(true);

                this.delegate.onPoiRouteRequested(poiSelection);

            }
        });

        TextView title = (TextView) contentView.findViewById(R.id.poiTitle);
        TextView subtitle = (TextView) contentView.findViewById(R.id.poiDescription);

        title.setText(UIAddress.getDescriptionLine1(address));
        subtitle.setText(UIAddress.getDescription(address));

        poiPopup.setContentView(contentView);

        int mapWidth = _mapContainer.getWidth();
        // Text may use at most 80% of the map width.
        int maxTextWidth = (int) (mapWidth * 0.8F);

        title.measure(0, 0); //must call measure!
        int titleWidth = title.getMeasuredWidth(); //get width
        int titleHeight = title.getMeasuredHeight(); //get height
        subtitle.measure(0, 0); //must call measure!
        int subtitleWidth = subtitle.getMeasuredWidth(); //get width
        int subtitleHeight = subtitle.getMeasuredHeight(); //get height
        routingBtn.measure(0, 0); //must call measure!
        int routingBtnWidth = routingBtn.getMeasuredWidth(); //get width
        int routingBtnHeight = routingBtn.getMeasuredHeight(); //get height
        int poiPopupOffset = (int) getResources().getDimension(R.dimen.routing_map_poi_popup_offset_side);

        // Width is the wider text plus 10 px, with the side offset added on both sides. Past the
        // 80% cap the offsets are taken from the cap instead: with a 1000 px map, 20 px offsets
        // and a 900 px title, 910 + 40 = 950 > 800, so the width becomes 800 - 40 = 760.
        int textWidth = Math.max(titleWidth, subtitleWidth) + 10;
        int width = textWidth + poiPopupOffset * 2;
        if (width > maxTextWidth) {
            width = maxTextWidth - poiPopupOffset * 2;
        }

        poiPopup.setWidth(width);
        subtitle.measure(0, 0); //must call measure!
        int needWidth = subtitle.getMeasuredWidth(); //get width
        int needHeight = subtitle.getMeasuredHeight(); //get height

        int sideMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, resources.getDisplayMetrics());
        int mapProjectionWidth = poiPopup.getWidth();
        int projectionMapWidth = mapWidth;
        if (at.x + mapProjectionWidth / 2 > projectionMapWidth - sideMargin) {

            at = new Point(projectionMapWidth - mapProjectionWidth / 2 - sideMargin, at.y);

        } else if (at.x - mapProjectionWidth / 2 < sideMargin) {

            at = new Point(mapProjectionWidth / 2 + sideMargin, at.y);
        }

        // Vertical placement uses the measured height of the whole content view, because no popup
        // height is set explicitly here.
        contentView.measure(0, 0);
        int mainContentHeight = contentView.getMeasuredHeight();

        float tailHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, resources.getDisplayMetrics());
        float offset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -16, resources.getDisplayMetrics());
        float tail = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, resources.getDisplayMetrics());

        int projectionMapHeight = mainContentHeight;
        boolean reversed = at.y - offset - projectionMapHeight < tailHeight;


        if (reversed) {
            at.y += projectionMapHeight / 2 + (int) tail;
        } else {
            at.y -= projectionMapHeight / 2 - (int) offset;
        }

        poiPopup.setAnimationStyle(R.style.popup_window_animation);

        poiPopup.showAtLocation(_mapContainer, Gravity.NO_GRAVITY, at.x - mapProjectionWidth / 2, at.y - projectionMapHeight / 2);

    }

    /**
     * Clears the flag and refreshes the map before the window is dismissed, so the next tap can
     * open a new popup.
     */
    protected void dismissRoutingPopup(boolean animated) {

        if (!routingPopupShown) {
            return;
        }

        routingPopupShown = false;

        _mapContainer.refreshMap();

        routingPopup.dismiss();
    }

    /**
     * Unlike the routing popup, dismissing this one does not refresh the map.
     */
    protected void dismissPoiPopup(boolean animated) {

        if (!poiPopupShown) {

            return;
        }

        poiPopupShown = false;

        poiPopup.dismiss();
    }

    /**
     * Closes both popups, then reports the chosen type with the location captured when the routing
     * popup opened.
     */
    private void onRoutingPointSelected(RoutingPointType type, boolean animated) {

        dismissRoutingPopup(animated);
        dismissPoiPopup(animated);

        if (delegate != null) {

            delegate.onRoutingPointSet(this, type, routingPointLocation);
        }
    }

    /**
     * Builds the popup rows in start, via, finish order. Each row names its cell class under
     * "Type" and its point type under "PointType", which onItemClicked reads back. Only the via
     * row carries "PremiumEnabled" and only the finish row carries "DimensionHeight".
     */
    @SuppressWarnings("unchecked")
    private List createPopupItems() {

        List<HWDataContext> data = new ArrayList();

        HWDataContext item1 = new HWDataContext();
        item1.set("Type", UIHWRoutingMapPopupTableViewCell.class);
        item1.set("Icon", getString(R.string.popup_start_icon));
        item1.set("Title", HWResources.getString("start_popup_label"));
        item1.set("Clickable", true);
        item1.set("PointType", RoutingPointType.RoutingPointTypeStart);
        data.add(item1);

        UserManager userManager = (UserManager) getSecondaryContext().get("UserManager");
        HWDataContext item2 = new HWDataContext();
        item2.set("Type", UIHWRoutingMapPopupTableViewCell.class);
        item2.set("Icon", getString(R.string.popup_transit_icon));
        item2.set("Title", HWResources.getString("via_popup_label"));
        item2.set("Clickable", true);
        item2.set("PointType", RoutingPointType.RoutingPointTypeTransit);
        item2.set("PremiumEnabled", userManager.isEnablePremium());
        data.add(item2);

        HWDataContext item3 = new HWDataContext();
        item3.set("Type", UIHWRoutingMapPopupTableViewCell.class);
        item3.set("Icon", getString(R.string.popup_finish_icon));
        item3.set("Title", HWResources.getString("end_popup_label"));
        item3.set("Clickable", true);
        item3.set("PointType", RoutingPointType.RoutingPointTypeFinish);
        item3.set("DimensionHeight", R.dimen.routing_map_popup_height);
        data.add(item3);

        return data;
    }

    /**
     * Helpers
     **/
    public enum RoutingPointType {
        /**
         * RoutingPointTypeNone is not produced by any popup row built here; the other three map
         * one-to-one to them.
         */
        RoutingPointTypeNone,
        RoutingPointTypeStart,
        RoutingPointTypeFinish,
        RoutingPointTypeTransit
    }

    private void centerOnMap(boolean animated) {

        MapCenterTarget target = MapCenterTarget.ofHeading(0.0);
        mapLayer.animateToFocus(target, animated);
    }

    @Override
    public void onCameraChanged(UIHWGeoMapContainer mapContainer, MapCameraPosition position) {
        // Only finished camera moves are forwarded; onCameraChanging is left empty.
        onMapLoaded();
    }

    @Override
    public void onCameraChanging(UIHWGeoMapContainer mapContainer, MapCameraPosition position) { }

    public void zoomOutToRegion() {
        _mapContainer.zoomToCurrentLocation(1500.0, false);
    }

    public void onMapCleared() { }

    public void onMapReset() { }

    public void onMapDismissed() {
    }

    @Override
    public void onMapTapped(Point point) {

        // Taps are ignored while search results are shown. With a destination set, the tap opens
        // the start/via/finish popup; without one, the tapped location goes straight to the
        // delegate as the finish point.
        if (addresses != null) {

            return;
        }

        if (address != null) {

            showRoutingPopup(point, true);

        } else {

            Location location = _mapContainer.locationAtPoint(point);

            if (delegate != null) {

                delegate.onRoutingPointSet(this, RoutingPointType.RoutingPointTypeFinish, location);
            }
        }
    }

    @Override
    public void onMarkerMoved(UIHWGeoMapContainer mapContainer, Location location, String address) { }

    @Override
    public void onMarkerTapped(MapMarker marker, Point point) {
        // showPoiPopup returns early while one is open, so another marker tap does nothing until
        // that popup is dismissed.
        showPoiPopup(point, true, marker);
    }

    /**
     * Has an empty body, so the setters' calls to it change nothing.
     */
    private void refreshLayout(boolean animated) { }

    @Override
    public void onItemClicked(UIHWDataContextTableView tableView, HWDataContext data) {

        // The row's "PointType" value is cast back to RoutingPointType; createPopupItems sets it
        // on all three rows.
        onRoutingPointSelected((RoutingPointType) data.get("PointType"), true);
    }

    @Override
    public void onItemLongClicked(UIHWDataContextTableView dataContextTableView, HWDataContext data) { }

    private void bindHeadingListeners() {

        // ui bindings
        _headingToEditTextLike.setLikeClickListener(this);

        // The close icon starts disabled; setAddress and setAddresses enable it once there is
        // something to clear.
        _headingToEditTextLike.setCloseIconIsEnabled_menu(false);
        _headingToEditTextLike.setHintText(HWResources.getString("search_result_field_placeholder"));

        // Close dismisses both popups, tells the delegate, and removes the search-result
        // placemarks and list, which lets map taps through again.
        _headingToEditTextLike.setOnCloseClickListener(view -> {
            dismissRoutingPopup(true);
            dismissPoiPopup(true);
            delegate.onCloseRequested(this);
            _mapContainer.removeAddressPlacemarks();
            addresses = null;
        });

        _headingToEditTextLike.setOnMenuClickListener(view -> delegate.onMenuRequested(this));

        // Both a click and gaining focus lead to onHeadingClicked, which drops focus again, so the
        // heading works as a button that opens the edit view.
        _headingToEditTextLike.setOnClickListener(view -> onHeadingClicked(view));

        _headingToEditTextLike.setOnFocusChangeListener((view, b) -> {
            if (b) {
                onHeadingClicked(view);
            }
        });

    }

    /**
     * Without a delegate only the focus is cleared and nothing opens.
     */
    private void onHeadingClicked(View view) {
        // ask delegate to show heading edit view
        if (this.delegate != null) {
            view.clearFocus();
            dismissRoutingPopup(true);
            dismissPoiPopup(true);
            delegate.onHeadingEditRequested(this);
        }

        _headingToEditTextLike.clearFocus();
    }

    @Override
    public void onLikeChanged(boolean isLiked) {

        dismissRoutingPopup(true);
        dismissPoiPopup(true);
        //set address to fav
        delegate.setAddressFavorite(this, isLiked, this.address, result -> {
            if (result) {
                _headingToEditTextLike.setLiked(isLiked);
            } else {
                _headingToEditTextLike.setLiked(false);
            }
        });
    }

    private void updateButtonMargins(int orientation) {

        RelativeLayout.LayoutParams directionParams = (RelativeLayout.LayoutParams) _directionButton.getLayoutParams();
        // Margins are in dp: portrait places the direction button 276dp and the location button
        // 206dp above the bottom, landscape 158dp and 100dp. The casts require both buttons to sit
        // in a RelativeLayout.
        directionParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, orientation == Configuration.ORIENTATION_PORTRAIT ? 276 : 158, getResources().getDisplayMetrics());
        _directionButton.setLayoutParams(directionParams);

        RelativeLayout.LayoutParams locationParams = (RelativeLayout.LayoutParams) _currentLocationButton.getLayoutParams();
        locationParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, orientation == Configuration.ORIENTATION_PORTRAIT ? 206 : 100, getResources().getDisplayMetrics());
        _currentLocationButton.setLayoutParams(locationParams);
    }


    /**
     * EXTERNAL USE
     **/
    public interface MapPanelDelegate {

        /**
         * Everything the panel asks of its owner. The heading-related methods receive the panel
         * itself, and setAddressFavorite answers through a boolean callback that onLikeChanged
         * uses to keep or reset the like toggle.
         */
        void onPoiRouteRequested(MapMarker marker);
        void onHeadingEditRequested(MapPanel mapPanelHeading);

        void onRoutingPointSet(MapPanel mapPanelHeading, RoutingPointType type, Location location);
        void onFreeRideRequested(MapPanel mapPanelHeading);
        void onCloseRequested(MapPanel mapPanelHeading);

        void onMenuRequested(MapPanel mapPanelHeading);

        void setAddressFavorite(MapPanel mapPanelHeading, boolean isFav, Address address, JNIObject.JNIBooleanCallback callback);
    }
}
