/*
 * Camera-follow modes read by refreshMap; the last value has no case there and acts like
 * UIMapWatchTypeNone.
 */
package com.renrovel.libs.HWGeo.MapCore;

public enum UIMapWatchType {
  UIMapWatchTypeNone,
  UIMapWatchTypeCurrentPosition,
  UIMapWatchTypeCurrentPositionWithCourse,
  UIMapWatchTypeCurrentPositionWithCourseAndScaleOfSpeed
}
