/*
 * Builds a travel menu panel with four buttons (finish, route, voice assistant and HUD mode), each
 * kept in two copies so one set suits portrait and the other landscape, and only the matching
 * layout is visible. configure reads a one-trip premium flag from the data context and then hands
 * over to the superclass. onCreateView takes the user manager and settings from the secondary
 * context, sets the starting icons from the stored HUD and voice settings, and wires click
 * listeners and titles. Each tap is forwarded to the delegate if one is set. The voice and HUD
 * handlers first swap their icon and flip a local flag.
 */
package com.renrovel.offline.controllers.TravelingPage.MenuPackage;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.libs.HWGo.Models.jni.UserManager;
import com.renrovel.offline.resources.ViewUtils;
import com.renrovel.offline.views.CustomViews.CustomButtonForStartTraveling.CustomButtonForTravelP;
import com.renrovel.online.R;

import java.util.Map;

public class TravelRouteMenuPanel extends TravelMenuPanel {

    /**
     * Background area of the panel; a tap on it is reported to the delegate as onPanelTapped.
     */
    @BindView(R.id.shadowLinLay) LinearLayout _shadowLayout;
    /**
     * Each button has a plain and a Vertical copy that always get the same drawable, title and
     * listener, so whichever layout is visible shows the same state.
     */
    @BindView(R.id.finishButton) CustomButtonForTravelP _finishButton;
    @BindView(R.id.routeButton) CustomButtonForTravelP _routeButton;
    @BindView(R.id.voiceAssistantButton) CustomButtonForTravelP _voiceAssistantButton;
    @BindView(R.id.hUDModeButton) CustomButtonForTravelP _hUDModeButton;
    @BindView(R.id.finishButtonVertical) CustomButtonForTravelP _finishButtonVertical;
    @BindView(R.id.routeButtonVertical) CustomButtonForTravelP _routeButtonVertical;
    @BindView(R.id.voiceAssistantButtonVertical) CustomButtonForTravelP _voiceAssistantButtonVertical;
    @BindView(R.id.hUDModeButtonVertical) CustomButtonForTravelP _hUDModeButtonVertical;
    @BindView(R.id.horizontalLayout) LinearLayout _horizontalLayout;
    @BindView(R.id.verticalLayout) LinearLayout _verticalLayout;
    /**
     * Local copy of the stored voice navigator setting, loaded in onCreateView and flipped on each
     * tap; this class does not write it back to settings.
     */
    private boolean voiceNavigatorEnabled = false;
    /**
     * Local copy of the stored HUD setting, loaded in onCreateView and flipped on each HUD tap,
     * with the same rules as voiceNavigatorEnabled.
     */
    private boolean hudEnabled = false;


    /**
     * Receives every button event; it may be null, and each listener checks for that before
     * calling it.
     */
    protected TravelRouteMenuPanelDelegate delegate;

    /**
     * Stays false when the data context has no isPremiumForOneTrip entry.
     */
    private boolean premiumForOneTrip = false;

    @Override
    public void configure(int layoutID, HWDataContext dataContext, HWDataContext secondaryContext, Map<String, Object> params) {

        // A missing key gives null, so the field keeps its previous value; a value that is not a
        // Boolean makes the cast throw ClassCastException.
        Object isPremiumForOneTrip = dataContext.get("isPremiumForOneTrip");
        if (isPremiumForOneTrip != null) {
            premiumForOneTrip = (Boolean) isPremiumForOneTrip;
        }

        super.configure(layoutID, dataContext, secondaryContext, params);
    }

    /**
     * Listeners read this field at tap time, so a delegate set after onCreateView still receives
     * events.
     */
    public void setDelegate(TravelRouteMenuPanelDelegate delegate){
        this.delegate = delegate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The bound button fields are used from here on, so they must already be set when
        // super.onCreateView returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Both entries must be present in the secondary context, because getBoolean and
        // getCurrentUser are called on them below without a null check.
        UserManager dataManager = (UserManager) this.getSecondaryContext().get("UserManager");
        HWSettings settings = (HWSettings) this.getSecondaryContext().get("Settings");

        // Finish and route always start gray, and both copies share one Drawable instance.
        Drawable d1 =  ViewUtils.getCompatDrawable(this.getActivity(), R.drawable.button_travel_circle_gray);
        _finishButton.getImage().setImageDrawable(d1);
        _finishButtonVertical.getImage().setImageDrawable(d1);

        Drawable d2 =  ViewUtils.getCompatDrawable(this.getActivity(), R.drawable.button_travel_circle_gray);
        _routeButton.getImage().setImageDrawable(d2);
        _routeButtonVertical.getImage().setImageDrawable(d2);

        // The HUD flag is read without a user id, while the voice flag below is read per user.
        hudEnabled = settings.getBoolean("SettingsKeyHUDIsEnabled");

        Drawable d3;
        // For example, a stored false gives the gray circle and a stored true gives the white
        // inverse circle.
        if(hudEnabled == false){
            d3 =  ViewUtils.getCompatDrawable(this.getActivity(), R.drawable.button_travel_circle_gray);
        } else {
            d3 =  ViewUtils.getCompatDrawable(this.getActivity(), R.drawable.button_travel_circle_white_inverse);
        }

        _hUDModeButton.getImage().setImageDrawable(d3);
        _hUDModeButtonVertical.getImage().setImageDrawable(d3);

        // Taps are delivered on the UI thread only after this method returns, so the handlers see
        // the voice flag loaded just below.
        bindClickListeners();

        // Keyed by the current user's local id, so each user has their own voice setting.
        voiceNavigatorEnabled = settings.getBoolean("SettingsKeyVoiceNavigatorEnable", dataManager.getCurrentUser().getLocalID());

        Drawable d4;
        if(voiceNavigatorEnabled == false){
            d4 =  ViewUtils.getCompatDrawable(this.getActivity(), R.drawable.button_travel_circle_gray);
        } else {
            d4 =  ViewUtils.getCompatDrawable(this.getActivity(), R.drawable.button_travel_circle_white_inverse);
        }


        _voiceAssistantButton.getImage().setImageDrawable(d4);
        _voiceAssistantButtonVertical.getImage().setImageDrawable(d4);


        setButtonTitles();
        // Applies the orientation once at creation; later rotations go through
        // onConfigurationChanged.
        updateLayoutForOrientation(getResources().getConfiguration().orientation);

        return view;
    }

    /**
     * Looks up four strings by resource key and gives each to both copies of its button; the route
     * button gets the switch-to-map label.
     */
    private void setButtonTitles() {
        String hudMenuLabel =  HWResources.getString("hud_mode_menu_label");

        _hUDModeButton.setTitle(hudMenuLabel);
        _hUDModeButtonVertical.setTitle(hudMenuLabel);

        String voiceMenu =  HWResources.getString("voice_assistant_menu_label");
        _voiceAssistantButton.setTitle(voiceMenu);
        _voiceAssistantButtonVertical.setTitle(voiceMenu);

        String finishLabel = HWResources.getString("finish_label");
        _finishButton.setTitle(finishLabel);
        _finishButtonVertical.setTitle(finishLabel);

        String finishMapLabel = HWResources.getString("switch_to_map_label");
        _routeButton.setTitle(finishMapLabel);
        _routeButtonVertical.setTitle(finishMapLabel);
    }

    /**
     * Each button pair shares one listener, and every listener passes this panel as the sender.
     */
    private void bindClickListeners() {

        View.OnClickListener finishButtonListener = v -> {
            if (delegate != null){
                delegate.onFinishClicked(this);
            }
        };

        _finishButton.setOnClickListener(finishButtonListener);
        _finishButtonVertical.setOnClickListener(finishButtonListener);

        View.OnClickListener routeButtonListener =  v -> {
            if (this.delegate != null){
                this.delegate.onRouteClicked(this);
            }
        };

        _routeButton.setOnClickListener(routeButtonListener);
        _routeButtonVertical.setOnClickListener(routeButtonListener);

        // The icon shows the opposite of the stored flag: blue when it was off, black when it was
        // on. The field is then flipped, so the next tap picks the other icon.
        View.OnClickListener voiceAssistantListener = v -> {

            Drawable d1;
            if(!voiceNavigatorEnabled) {
                d1 =  ViewUtils.getCompatDrawable(this.getActivity(),R.drawable.shape_oval_travel_menu_blue);

            } else {
                d1 =  ViewUtils.getCompatDrawable(this.getActivity(),R.drawable.shape_oval_travel_menu_black);
            }

            _voiceAssistantButton.getImage().setImageDrawable(d1);
            _voiceAssistantButtonVertical.getImage().setImageDrawable(d1);
            voiceNavigatorEnabled = !voiceNavigatorEnabled;

            if (delegate != null){
                delegate.onVoiceAssistantClicked(this);
            }
        };

        _voiceAssistantButton.setOnClickListener(voiceAssistantListener);
        _voiceAssistantButtonVertical.setOnClickListener(voiceAssistantListener);

        // Follows the same pattern as the voice handler, but any exception while loading or
        // setting the icon is only printed. The flag is still flipped and the delegate is still
        // called. For example, with hudEnabled false a tap shows blue and sets it true, and the
        // next tap shows black and sets it false.
        View.OnClickListener hudButtonListener = v -> {
            try {

                Drawable d1;
                if(!hudEnabled) {
                    d1 =  ViewUtils.getCompatDrawable(this.getActivity(),R.drawable.shape_oval_travel_menu_blue);

                } else {
                    d1 =  ViewUtils.getCompatDrawable(this.getActivity(),R.drawable.shape_oval_travel_menu_black);
                }

                _hUDModeButton.getImage().setImageDrawable(d1);
                _hUDModeButtonVertical.getImage().setImageDrawable(d1);

            } catch (Exception e){
                e.printStackTrace();
            }
            hudEnabled = !hudEnabled;
            if (delegate != null) {
                delegate.onHudClicked(this);
            }
        };

        _hUDModeButton.setOnClickListener(hudButtonListener);
        _hUDModeButtonVertical.setOnClickListener(hudButtonListener);

        // The shadow layout itself is clickable, so taps outside the buttons can be reported.
        _shadowLayout.setOnClickListener( v-> {
            if (delegate != null) {
                delegate.onPanelTapped(this);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the layout choice with the new orientation after the superclass has handled
        // the change.
        updateLayoutForOrientation(newConfig.orientation);
    }

    /**
     * Portrait shows the vertical layout; any other value, including landscape or undefined, shows
     * the horizontal one.
     */
    private void updateLayoutForOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            _horizontalLayout.setVisibility(View.GONE);
            _verticalLayout.setVisibility(View.VISIBLE);
        } else {
            _horizontalLayout.setVisibility(View.VISIBLE);
            _verticalLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing happens on show or hide, so the icons keep whatever state the last tap left.
     */
    @Override
    public void onPanelShown() {

    }

    @Override
    public void onPanelHidden() {

    }

    /**
     * onFinishClicked, onVoiceAssistantClicked and onPanelTapped are called on this type without
     * being declared here, so they are inherited from TravelMenuPanelDelegate.
     */
    public interface  TravelRouteMenuPanelDelegate extends  TravelMenuPanel.TravelMenuPanelDelegate{

        void onRouteClicked(TravelMenuPanel sender);
        void onTripRouteChanged(TravelMenuPanel sender);
        void onHudClicked(TravelMenuPanel sender);
        void onVoiceAssistantToggled(TravelMenuPanel sender);
    }
}
