package com.renrovel.offline.controllers.TravelingPage;

import com.renrovel.libs.HWGo.Models.jni.Route;
import com.renrovel.libs.HWPages.Core.PageFragment;

/**
 * Base for travel menu panels. It holds the current route and makes subclasses supply onReady and
 * onRefresh.
 */
public abstract class TravelMenuPanel extends PageFragment {

    /**
     * Each callback passes the panel, so one delegate can serve several panels.
     */
    public interface TravelMenuPanelDelegate {

        //Запрос закрытия этого меню
        public void onCloseRequested(TravelMenuPanel menuPanel);

        //Запрос на завершение маршрута
        public void onFinishRequested(TravelMenuPanel menuPanel);

        //Нажата кнопка голосового ассистента
        public void onVoiceAssistantRequested(TravelMenuPanel menuPanel);

        public void onPanelUpdated(TravelMenuPanel menuPanel);
    }


    //Текущий маршрут, обрабатываемый панелью
    protected Route route;


    //Меняем её на этот маршрут
    public void setRoute(Route route){
        // Only the reference is stored; subclasses read this.route.
        this.route = route;
    }

    public abstract void onReady();


    public abstract void onRefresh();
}
