/*
 * A map overlay item holding a location and a drawable resource id for its icon.
 */
package com.renrovel.libs.HWGeo.MapCore;

import android.location.Location;

public class MapCursor extends MapItemBase{
  /**
   * Used both as the cursor's label and as its key in the controller's overlay map, so the
   * container finds at most one cursor under it.
   */
  public static final String MapCursorKey = "UIHWGeoMapCursorKey";

  private Location location;
  private int      iconResId;

  public void setLocation(Location location) {
    this.location = location;
  }

  public Location getLocation() {
    return this.location;
  }

  public void setIconResId(int resId) {
    iconResId = resId;
  }

  public int getIconResId() {
    return iconResId;
  }
}
