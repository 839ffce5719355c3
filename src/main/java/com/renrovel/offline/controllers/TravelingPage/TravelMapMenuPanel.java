/*
 * Builds a travel-mode menu with close, finish, voice-assistant and switch-to-route buttons, and
 * passes each tap to a delegate. onCreateView looks up the four buttons and binds their click
 * handlers. It then reads the voice-navigation flag for the current user to style the voice
 * button, and sets localized titles. The voice handler restyles the button and flips a local flag
 * before notifying the delegate, while the other handlers only notify it. Every callback is
 * skipped while no delegate is set.
 */
package com.renrovel.offline.controllers.TravelingPage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWCore.jni.Settings.HWSettings;
import com.renrovel.libs.HWGo.Models.jni.UserManager;
import com.renrovel.offline.views.CustomViews.CustomButtonForStartTraveling.CustomButtonForTravelP;
import com.renrovel.online.R;

public class TravelMapMenuPanel extends TravelMenuPanel {

    /**
     * Extends the base callbacks with the switch back to route mode; the click handlers in this
     * class pass this panel to onCloseRequested, onFinishRequested, onVoiceAssistantRequested and
     * onSwitchToRouteRequested.
     */
    public interface TravelMapMenuPanelDelegate extends TravelMenuPanel.TravelMenuPanelDelegate {

        //Запрос переключения обратно на режим маршрута
        public void onSwitchToRouteRequested(TravelMenuPanel panel);

        public void onRouteChanged(TravelMenuPanel panel);

        public void onRouteFinished(TravelMenuPanel panel);
    }

    //Делегат
    protected TravelMapMenuPanelDelegate delegate;

    //Кнопка закрытия
    private CustomButtonForTravelP closeButton;

    //Кнопка завершения
    private CustomButtonForTravelP finishButton;

    //Голосовой ассистент
    private CustomButtonForTravelP voiceAssistantButton;

    //На карту
    private CustomButtonForTravelP mapButton;

    //Контнейр
    private RelativeLayout container;

    //Включите ли голос навигации
    private boolean voiceNavigatorEnabled = false;



    //Нажатие на кнопку голосового ассистента
    private void onVoiceAssistantClicked(View v){
        // The look is chosen from the current flag, first read in onCreateView: blue oval when off,
        // white oval when on. The flag then flips. The delegate handles the actual voice switch.
        if (!this.voiceNavigatorEnabled) {
            this.voiceAssistantButton.getIconText().setTextColor(this.getResources().getColor(R.color.button_menu_text_white_dark_gray));
            this.voiceAssistantButton.getImage().setImageDrawable(this.getResources().getDrawable(R.drawable.shape_oval_travel_menu_blue));
        }
        else {
            // Turning the voice off uses the gray-text colour and the white oval, which is the
            // reverse of the branch above.
            this.voiceAssistantButton.getIconText().setTextColor(this.getResources().getColor(R.color.button_menu_text_dark_gray_white));
            this.voiceAssistantButton.getImage().setImageDrawable(this.getResources().getDrawable(R.drawable.shape_oval_travel_menu_white));
        }
        // The flag flips even when no delegate is set, so the button's look keeps following the
        // taps.
        this.voiceNavigatorEnabled = !this.voiceNavigatorEnabled;
        if (this.delegate != null)
            this.delegate.onVoiceAssistantRequested(this);
    }


    //Нажатие на кнопку завершения
    final void onFinishClicked(View v){
        // Each handler reads the delegate at tap time, so setDelegate may be called before or
        // after the view is created.
        if (this.delegate != null)
            this.delegate.onFinishRequested(this);
    }

    //Нажатие на кнопку закрытия
    final void onCloseClicked(View v){
        if (this.delegate != null)
            this.delegate.onCloseRequested(this);
    }

    //Нажатие на кнопку карты
    final void onMapClicked(View v){
        if (this.delegate != null)
            this.delegate.onSwitchToRouteRequested(this);
    }


    //Выставляем надписи для кнопок / язык локализации
    private void setButtonTitles(){
        // Titles come from HWResources string keys at view creation; the close button gets no
        // title because its title view is hidden in onCreateView.
        this.voiceAssistantButton.setTitle(HWResources.getString("voice_assistant_menu_label"));
        this.finishButton.setTitle(HWResources.getString("finish_label"));
        this.mapButton.setTitle(HWResources.getString("switch_to_route_label"));
    }

    //Назначить обработчики нажатия на кнопки
    private void bindClickListeners(){

        //Обрабатываем кнопку "Map"
        this.mapButton.setOnClickListener(v -> this.onMapClicked(v));

        //Закрыть
        this.closeButton.setOnClickListener(v -> this.onCloseClicked(v));

        //Завершить
        this.finishButton.setOnClickListener(v -> this.onFinishClicked(v));

        //На голосового ассистента
        this.voiceAssistantButton.setOnClickListener(v -> onVoiceAssistantClicked(v));
    }


    /**
     * Both hooks are required by the abstract TravelMenuPanel and do nothing here.
     */
    @Override
    public void onReady(){
    }



    /**
     * This typed field is separate from the base class and is the only delegate the handlers here
     * use.
     */
    public void setDelegate(TravelMapMenuPanelDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onRefresh(){

    }


    /**
     * Create the main content view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view must contain all four button ids, or the later casts and calls fail.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        this.closeButton = (CustomButtonForTravelP) view.findViewById(R.id.closeButton);
        this.finishButton = (CustomButtonForTravelP) view.findViewById(R.id.finishButton);
        this.mapButton = (CustomButtonForTravelP) view.findViewById(R.id.mapButton);
        this.voiceAssistantButton = (CustomButtonForTravelP) view.findViewById(R.id.voiceAssistantButton);

        // Both objects are fetched from the data context by string key; getCurrentUser() is
        // dereferenced, so a current user must exist when the view is built.
        UserManager userManager = (UserManager)this.getDataContext().get("UserManager");
        HWSettings settings = (HWSettings)this.getDataContext().get("Settings");

        //Кнопка закрытия

        this.closeButton.getTitle().setVisibility(View.GONE);

            //Обработка нажатия
        this.bindClickListeners();


        // The voice flag is read with the current user's local ID, and its value picks the inverse
        // or the plain gray circle.
        this.voiceNavigatorEnabled = settings.getBoolean("SettingsKeyVoiceNavigatorEnable", userManager.getCurrentUser().getLocalID());
        if (this.voiceNavigatorEnabled){
            this.voiceAssistantButton.getIconText().setTextColor(this.getResources().getColorStateList(R.color.button_menu_text_white_dark_gray));
            this.voiceAssistantButton.getImage().setImageDrawable(this.getResources().getDrawable(R.drawable.button_travel_circle_gray_inverse));
        }
        else {
            this.voiceAssistantButton.getIconText().setTextColor(this.getResources().getColorStateList(R.color.button_menu_text_dark_gray_white));
            this.voiceAssistantButton.getImage().setImageDrawable(this.getResources().getDrawable(R.drawable.button_travel_circle_gray));
        }
        // The finish and map buttons always get the plain gray circle, whatever the voice flag is.
        this.finishButton.getImage().setImageDrawable(this.getResources().getDrawable(R.drawable.button_travel_circle_gray));
        this.mapButton.getImage().setImageDrawable(this.getResources().getDrawable(R.drawable.button_travel_circle_gray));


        //Выставляем надписи, язык локализации
        this.setButtonTitles();

        return view;
    }
}
