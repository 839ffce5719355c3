/*
 * Delegate type for the routing map container; adds no members.
 */
package com.renrovel.offline.views.map;

import com.renrovel.libs.HWGeo.MapCore.MapEventDelegate;

public interface UIRoutingMapContainerDelegate extends MapEventDelegate {}
