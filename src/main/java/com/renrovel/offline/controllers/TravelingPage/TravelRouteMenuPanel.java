/*
 * Builds the travel-route menu panel: onCreateView lets the superclass inflate the view, finds
 * five buttons, and reads the HUD and voice-navigator flags from the Settings object in the
 * secondary context to choose each button's starting drawable. It then wires the click listeners
 * and sets the titles. Each click handler forwards to the delegate given to setDelegate. The HUD
 * and voice handlers first repaint their own button from the flag read at creation. Until
 * setDelegate is called, clicks only change the look.
 */
package com.renrovel.offline.controllers.TravelingPage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.libs.HWGo.Models.jni.UserManager;
import com.renrovel.offline.views.CustomViews.CustomButtonForStartTraveling.CustomButtonForTravelP;
import com.renrovel.online.R;

import java.util.Map;

public class TravelRouteMenuPanel extends TravelMenuPanel {

    /**
     * While this is null, every click handler skips the callback, so only the HUD and voice
     * buttons react, by repainting.
     */
    protected TravelRouteMenuPanelDelegate delegate;
    private CustomButtonForTravelP  finishButton;
    private CustomButtonForTravelP  mapButton;
    private CustomButtonForTravelP voiceAssistantButton;
    private CustomButtonForTravelP hudModeButton;
    private CustomButtonForTravelP closeButton;
    /**
     * Both flags are assigned only in onCreateView; the click handlers read them but never change
     * them.
     */
    private boolean voiceNavigatorEnabled = false;
    private boolean hUDEnabled = false;

    /**
     * Shows the blue oval if HUD was off when the view was created and the black oval if it was
     * on, then asks the delegate for the HUD mode change.
     */
    private void onHudModeClick(View v) {
        if(!hUDEnabled) {
            this.hudModeButton.getImage().setImageDrawable(getResources().getDrawable(R.drawable.shape_oval_travel_menu_blue));
        } else {
            this.hudModeButton.getImage().setImageDrawable(getResources().getDrawable(R.drawable.shape_oval_travel_menu_black));
        }
        if (this.delegate != null){
            this.delegate.onHudModeRequested(this);
        }
    }


    /**
     * Uses the same repaint rule as the HUD handler, driven by voiceNavigatorEnabled, then calls
     * onVoiceAssistantRequested from the parent delegate interface.
     */
    final void onVoiceAssistantClick(View v) {
        if(!voiceNavigatorEnabled) {
            this.voiceAssistantButton.getImage().setImageDrawable(getResources().getDrawable(R.drawable.shape_oval_travel_menu_blue));
        } else {
            this.voiceAssistantButton.getImage().setImageDrawable(getResources().getDrawable(R.drawable.shape_oval_travel_menu_black));
        }
        if (this.delegate != null){
            this.delegate.onVoiceAssistantRequested(this);
        }
    }

    /**
     * Reached from mapButton (see setButtonListeners) and reports through onCloseRequested2.
     */
    final void onCloseClick(View v) {
        if (this.delegate != null){
            this.delegate.onCloseRequested2(this);
        }
    }

    final void onFinishClick(View v) {
        if (this.delegate != null){
            this.delegate.onFinishRequested(this);
        }
    }
    /**
     * Reached from closeButton and calls onCloseRequested, which is inherited from
     * TravelMenuPanelDelegate because this file's interface does not declare it.
     */
    final void onMapClick(View v) {
        if (this.delegate != null){
            this.delegate.onCloseRequested(this);
        }
    }

    @Override
    public void onReady() {

    }

    /**
     * closeButton gets no title here; its title view is hidden in onCreateView instead.
     */
    private void setButtonTitles(){
        hudModeButton.setTitle(HWResources.getString("hud_mode_menu_label"));
        voiceAssistantButton.setTitle(HWResources.getString("voice_assistant_menu_label"));
        finishButton.setTitle(HWResources.getString("finish_label"));
        mapButton.setTitle(HWResources.getString("switch_to_map_label"));
    }

    @Override
    public void configure(int variantId, HWDataContext argsContext, HWDataContext optionsContext, Map<String, Object> directParams) {
        super.configure(variantId, argsContext, optionsContext, directParams);
    }

    public void setDelegate(TravelRouteMenuPanelDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * The lambdas pair closeButton with onMapClick and mapButton with onCloseClick, so the
     * delegate callback each button fires follows this mapping rather than the handler names.
     */
    private void setButtonListeners(){
        closeButton.setOnClickListener(v -> onMapClick(v));
        finishButton.setOnClickListener(v -> onFinishClick(v));
        mapButton.setOnClickListener(v -> onCloseClick(v));
        voiceAssistantButton.setOnClickListener(v -> onVoiceAssistantClick(v));
        hudModeButton.setOnClickListener(v -> onHudModeClick(v));
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each of the five ids must exist in the inflated view, because findViewById returns null
        // for a missing id and the calls below would then throw.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        closeButton = view.findViewById(R.id.closeButton);
        finishButton = view.findViewById(R.id.finishButton);
        mapButton = view.findViewById(R.id.mapButton);
        voiceAssistantButton = view.findViewById(R.id.voiceAssistantButton);
        hudModeButton = view.findViewById(R.id.hUDModeButton);

        // The secondary context must hold a UserManager under "UserManager" and an HWSettings
        // under "Settings"; any other type fails the cast, and a missing Settings entry fails on
        // the first getBoolean.
        UserManager usrMgr = (UserManager) getSecondaryContext().get("UserManager");
        HWSettings settings = (HWSettings) getSecondaryContext().get("Settings");

        this.finishButton.getImage().setImageDrawable(getResources().getDrawable(R.drawable.button_travel_circle_gray));
        this.mapButton.getImage().setImageDrawable(getResources().getDrawable(R.drawable.button_travel_circle_gray));

        // The HUD flag is read with the key alone, while the voice flag below is also keyed by the
        // current user's local ID.
        hUDEnabled = settings.getBoolean("SettingsKeyHUDIsEnabled");
        if(!hUDEnabled) {
            this.hudModeButton.getImage().setImageDrawable(getResources().getDrawable(R.drawable.button_travel_circle_gray));
        } else {
            this.hudModeButton.getImage().setImageDrawable(getResources().getDrawable(R.drawable.button_travel_circle_white_inverse));
        }

        closeButton.getTitle().setVisibility(View.GONE);

        setButtonListeners();
        voiceNavigatorEnabled = settings.getBoolean("SettingsKeyVoiceNavigatorEnable", usrMgr.getCurrentUser().getLocalID());
        if(!voiceNavigatorEnabled) {
            this.voiceAssistantButton.getImage().setImageDrawable(getResources().getDrawable(R.drawable.button_travel_circle_gray));
        } else {
            this.voiceAssistantButton.getImage().setImageDrawable(getResources().getDrawable(R.drawable.button_travel_circle_white_inverse));
        }

        setButtonTitles();

        return view;
    }

    /**
     * Extends the base delegate with extra callbacks; this panel calls onCloseRequested2 and
     * onHudModeRequested from this list.
     */
    public interface TravelRouteMenuPanelDelegate  extends TravelMenuPanelDelegate {

        void onCloseRequested2(TravelMenuPanel panel);

        void onMapRequested(TravelMenuPanel panel);

        void onHudModeRequested(TravelMenuPanel travelRouteMenuPanel);

        void onFinishRequested2(TravelMenuPanel panel);
    }

}
