package com.renrovel.libs.HWGeo.MapCore;

import android.location.Location;

/**
 * A placemark on the map. The map controller draws it at its location with its icon, rotated by its
 * bearing and at its alpha, and reports taps only on clickable markers.
 */
public class MapMarker extends MapItemBase {
  private Location location;
  private int      iconResId;
  private String   title;
  /**
   * No caller changes these three, so every marker is upright, opaque and anchored at its bottom.
   */
  private float    bearing = 0.0f;
  private float    alpha = 1.0f;
  private boolean  centerAnchored = false;

  private boolean  clickable = false;
  private boolean  draggable = false;
  private boolean  visible = true;
  private boolean  flat = false;
  private boolean  infoEnabled = false;
  private boolean  selected = false;
  private boolean  animated = true;
  private boolean  deselectable = false;

  public void setLocation(Location location) {
    this.location = location;
  }

  public Location getLocation() {
    return location;
  }

  public void setIconResId(int resId) {
    iconResId = resId;
  }

  public int getIconResId() {
    return iconResId;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public float getBearing() {
    return bearing;
  }

  public float getAlpha() {
    return alpha;
  }

  public boolean isCenterAnchored() {
    return centerAnchored;
  }

  public void setClickable(boolean clickable) {
    this.clickable = clickable;
  }

  public boolean isClickable() {
    return clickable;
  }

  public void setDraggable(boolean draggable) {
    this.draggable = draggable;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public void setFlat(boolean flat) {
    this.flat = flat;
  }

  public void setInfoEnabled(boolean infoEnabled) {
    this.infoEnabled = infoEnabled;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public void setAnimated(boolean animated) {
    this.animated = animated;
  }

  public void setDeselectable(boolean deselectable) {
    this.deselectable = deselectable;
  }
}
