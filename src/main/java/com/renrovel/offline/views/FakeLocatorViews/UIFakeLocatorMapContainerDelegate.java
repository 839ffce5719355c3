/*
 * Narrows the map container's delegate type without adding to MapEventDelegate.
 */
package com.renrovel.offline.views.FakeLocatorViews;

import com.renrovel.libs.HWGeo.MapCore.MapEventDelegate;

public interface UIFakeLocatorMapContainerDelegate extends MapEventDelegate {
}
