/*
 * Drives a travel-screen menu panel with map, finish and voice-assistant buttons. Each button
 * exists twice, once in a horizontal row and once in a vertical column, and only one of the two is
 * visible for the current orientation. configure reads an optional premium flag from the primary
 * context and then hands off to the base class. onCreateView reads the current user's
 * voice-navigator setting, styles both copies of every button, wires the click listeners and picks
 * the layout. Clicks go to the delegate set through setDelegate; with no delegate, a click only
 * changes styling or does nothing.
 */
package com.renrovel.offline.controllers.TravelingPage.MenuPackage;

import android.content.res.ColorStateList;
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

public class TravelMapMenuPanel extends TravelMenuPanel
{
    /**
     * Adds map-related callbacks to the base delegate; of the three, only onMapButtonClicked is
     * called here, next to the inherited finish, voice-assistant and panel-tap callbacks.
     */
    public interface TravelMapMenuPanelDelegate extends TravelMenuPanelDelegate
    {
        void onMapButtonClicked(TravelMenuPanel sender);

        void onMapRequested(TravelMenuPanel menuPanel);

        void onRouteChanged(TravelMenuPanel menuPanel);
    }

    @BindView(R.id.finishButton)
    CustomButtonForTravelP _finishButton;

  @BindView(R.id.mapButton)
  CustomButtonForTravelP _mapButton;

    @BindView(R.id.voiceAssistantButton)
    CustomButtonForTravelP _voiceAssistantButton;

  @BindView(R.id.finishButtonVertical)
  CustomButtonForTravelP _finishButtonVertical;

  @BindView(R.id.mapButtonVertical)
  CustomButtonForTravelP _mapButtonVertical;

  @BindView(R.id.voiceAssistantButtonVertical)
  CustomButtonForTravelP _voiceAssistantButtonVertical;

  @BindView(R.id.horizontalLayout)
  LinearLayout _horizontalLayout;

  @BindView(R.id.verticalLayout)
  LinearLayout _verticalLayout;

  @BindView(R.id.shadowLinLay)
  LinearLayout _shadowLayout;

  /**
   * Receives all button and shadow-layout clicks; it may stay null, and each listener checks for
   * null before calling it.
   */
  protected TravelMapMenuPanelDelegate delegate;
  /**
   * Set from the per-user setting each time onCreateView runs, and read by the voice button
   * listener to choose which style to apply.
   */
  private boolean voiceNavigatorEnabled = false;
  private boolean premiumForOneTrip = false;

  public void setDelegate(TravelMapMenuPanelDelegate delegate)
  {
    this.delegate = delegate;
  }

  @Override
  public void onPanelShown() { }

  @Override
  public void onPanelHidden() { }

    @Override
  public void configure(int orientation, HWDataContext primaryContext, final HWDataContext secondaryContext,
                          Map<String, Object> parameters)
  {
      // A missing key leaves premiumForOneTrip as it was (false unless an earlier configure set
      // it). A present value must be a Boolean, because the cast unboxes it and any other type
      // throws ClassCastException.
      Object isPremiumForOneTripObj = primaryContext.get("isPremiumForOneTrip");
      if (isPremiumForOneTripObj != null)
          premiumForOneTrip = (boolean)isPremiumForOneTripObj;

      super.configure(orientation, primaryContext, secondaryContext, parameters);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
      // The bound button and layout fields are used right after this call, so base view creation
      // must already have set them; if it has not, the styling below throws NullPointerException.
      View returnView = super.onCreateView(inflater, container, savedInstanceState);

      Drawable imageDrawable;
      ColorStateList textColorStateList;
      // The secondary context must hold UserManager and Settings entries of these types. A wrong
      // type throws ClassCastException, and a missing Settings entry makes the getBoolean call
      // below fail.
      UserManager userManager = (UserManager)this.getSecondaryContext().get("UserManager");
      HWSettings settingsManager = (HWSettings)this.getSecondaryContext().get("Settings");
      setClickListeners();


      // The voice setting is stored per user, keyed by the current user's local ID. When it is on,
      // the voice button gets the inverse gray circle; otherwise it gets the plain gray circle,
      // each with its own text color list.
      voiceNavigatorEnabled = settingsManager.getBoolean("SettingsKeyVoiceNavigatorEnable", userManager.getCurrentUser().getLocalID());
      if (voiceNavigatorEnabled == true)
      {
          imageDrawable = ViewUtils.getCompatDrawable(getActivity(), R.drawable.button_travel_circle_gray_inverse);
          textColorStateList = ViewUtils.getCompatColorStateList(getActivity(), R.color.button_menu_text_white_dark_gray);
      }
      else
      {
          textColorStateList = ViewUtils.getCompatColorStateList(getActivity(), R.color.button_menu_text_dark_gray_white);
          imageDrawable = ViewUtils.getCompatDrawable(getActivity(), R.drawable.button_travel_circle_gray);
      }

      // Both orientation copies get identical styling. Switching layouts later only toggles
      // visibility, so either copy then shows the same state.
      _voiceAssistantButton.getIconText().setTextColor(textColorStateList);
      _voiceAssistantButtonVertical.getIconText().setTextColor(textColorStateList);

      _voiceAssistantButton.getImage().setImageDrawable(imageDrawable);
      _voiceAssistantButtonVertical.getImage().setImageDrawable(imageDrawable);


      // Finish and map buttons always start with the plain gray circle whatever the voice setting
      // is; each drawable is fetched once and shared by the horizontal and the vertical copy.
      imageDrawable = ViewUtils.getCompatDrawable(getActivity(), R.drawable.button_travel_circle_gray);
      _finishButton.getImage().setImageDrawable(imageDrawable);
      _finishButtonVertical.getImage().setImageDrawable(imageDrawable);

      imageDrawable = ViewUtils.getCompatDrawable(getActivity(), R.drawable.button_travel_circle_gray);
      _mapButton.getImage().setImageDrawable(imageDrawable);
      _mapButtonVertical.getImage().setImageDrawable(imageDrawable);



      setButtonTitles();

      // Applies the orientation current at creation; later rotations are handled in
      // onConfigurationChanged.
      this.updateLayoutForOrientation(this.getResources().getConfiguration().orientation);

    // Return view
    return returnView;
  }

  /**
   * Titles come from HWResources string keys, and each label goes on both the horizontal and the
   * vertical button so either layout reads the same.
   */
  private void setButtonTitles()
  {
      String voiceAssistantLabel = HWResources.getString("voice_assistant_menu_label");
      final String finishLabel =  HWResources.getString("finish_label");
      final String switchToRouteLabel =  HWResources.getString("switch_to_route_label");
      _voiceAssistantButton.setTitle(voiceAssistantLabel);
      _voiceAssistantButtonVertical.setTitle(voiceAssistantLabel);

      _finishButton.setTitle(finishLabel);
      _finishButtonVertical.setTitle(finishLabel);

      _mapButton.setTitle(switchToRouteLabel);
      _mapButtonVertical.setTitle(switchToRouteLabel);
  }

    private void setClickListeners()
    {
        // One listener object serves both copies of a button, so a click in either orientation
        // makes the same delegate call.
        View.OnClickListener mapListener = (View v) ->
        {
            if (this.delegate != null)
                this.delegate.onMapButtonClicked(this);
        };


        this._mapButton.setOnClickListener(mapListener);
        this._mapButtonVertical.setOnClickListener(mapListener);



        View.OnClickListener finishListener = (View v) ->
        {
            if (this.delegate != null)
                this.delegate.onFinishClicked(this);
        };

        this._finishButton.setOnClickListener(finishListener);
        this._finishButtonVertical.setOnClickListener(finishListener);

        // Restyles both voice buttons from the current voiceNavigatorEnabled value, using a blue
        // oval when it is false and a white oval when it is true, each with its own text color,
        // then notifies the delegate.
        View.OnClickListener onVoiceListener = (View v) ->
        {
            try
            {
                int textColor;
                Drawable imageDrawable;
                if (!voiceNavigatorEnabled)
                {
                    textColor = ViewUtils.getCompatColor(getActivity(), R.color.button_menu_text_white_dark_gray);
                    imageDrawable = ViewUtils.getCompatDrawable(getActivity(), R.drawable.shape_oval_travel_menu_blue);
                }
                else
                {
                    textColor = ViewUtils.getCompatColor(getActivity(), R.color.button_menu_text_dark_gray_white);
                    imageDrawable = ViewUtils.getCompatDrawable(getActivity(), R.drawable.shape_oval_travel_menu_white);
                }

                _voiceAssistantButton.getIconText().setTextColor(textColor);
                _voiceAssistantButtonVertical.getIconText().setTextColor(textColor);

                _voiceAssistantButton.getImage().setImageDrawable(imageDrawable);
                _voiceAssistantButtonVertical.getImage().setImageDrawable(imageDrawable);

            } catch (Exception exception)
            {
                exception.printStackTrace();
            }

            if (this.delegate != null)
                this.delegate.onVoiceAssistantClicked(this);
        };

        this._voiceAssistantButton.setOnClickListener(onVoiceListener);
        this._voiceAssistantButtonVertical.setOnClickListener(onVoiceListener);

        // Set shadow layout click listener
        View.OnClickListener shadowLayoutListener = (View v) ->
        {
            if (this.delegate != null)
                this.delegate.onPanelTapped(this);
        };
        this._shadowLayout.setOnClickListener(shadowLayoutListener);
  }

  /**
   * Runs when the configuration changes while this fragment keeps its view, so the visible row or
   * column is chosen again here.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);

    this.updateLayoutForOrientation(newConfig.orientation);
  }

    /**
     * Portrait shows the vertical column and hides the horizontal row; every other orientation
     * value, including landscape and undefined, shows the row. GONE, unlike INVISIBLE, keeps the
     * hidden set from taking up space.
     */
    private void updateLayoutForOrientation(int newOrientation)
    {
        if (newOrientation == Configuration.ORIENTATION_PORTRAIT)
        {
            this._horizontalLayout.setVisibility(View.GONE);
            this._verticalLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            this._horizontalLayout.setVisibility(View.VISIBLE);
            this._verticalLayout.setVisibility(View.GONE);
        }
    }
}
