package com.renrovel.offline.views.map;

import com.renrovel.libs.HWGeo.MapCore.MapEventDelegate;

/**
 * Делегат основной карты
 */
public interface UINavigationMapContainerDelegate extends MapEventDelegate {

}
