/*
 * Base class for travel-screen menu panels. It holds the route passed in through setRoute and the
 * delegate callbacks shared by all panels, and each subclass must handle being shown and hidden.
 */
package com.renrovel.offline.controllers.TravelingPage.MenuPackage;

import com.renrovel.libs.HWGo.Models.jni.Route;
import com.renrovel.libs.HWPages.Core.PageFragment;

public abstract class TravelMenuPanel extends PageFragment
{
  public interface TravelMenuPanelDelegate
  {

    void onPanelTapped(TravelMenuPanel menuPanel);
    void onFinishClicked(TravelMenuPanel menuPanel);
    void onPanelClosed(TravelMenuPanel menuPanel);
    void onVoiceAssistantClicked(TravelMenuPanel menuPanel);
  }

  protected Route route;

  public void setRoute(Route route)
  {
    this.route = route;
  }

  public abstract void onPanelShown();
  public abstract void onPanelHidden();
}
