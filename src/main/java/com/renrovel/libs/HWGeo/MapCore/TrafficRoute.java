/*
 * Holds one traffic route for the map as a plain data object: a list of Android Location points,
 * segment start, end and count indices, a selected index that starts at 0, and a list of traffic
 * info records, next to the label and payloads inherited from MapItemBase. Every setter stores the
 * given reference or number as is, with no range check against the location list and no copying,
 * so the caller and this object share the same lists.
 */
package com.renrovel.libs.HWGeo.MapCore;

import android.location.Location;

import com.renrovel.libs.HWGeo.jni.Core.HWGeoTrafficInfo;

import java.util.List;

/**
 * Traffic pick route
 */
public class TrafficRoute extends MapItemBase {

    /**
     * List of the locations
     */
    private List<Location> locations;

    /**
     * Segment start index inside the route
     */
    private int segmentStart;

    /**
     * Segment end index inside the route
     */
    private int segmentEnd;

    /**
     * The count within the route that describes the segment
     */
    private int segmentCount;

    /**
     * Currently selected index
     */
    private int selectedIndex = 0;

    /**
     * Package-private, unlike the other fields; written and read through setTrafficInfos and
     * getTrafficInfos.
     */
    List<HWGeoTrafficInfo> trafficInfos;

    public List<Location> getLocations() {
        return locations;
    }

    public void setLocations(List<Location> locations) {
        this.locations = locations;
    }

    public void setSegmentStart(int segmentStart) {
        this.segmentStart = segmentStart;
    }

    public int getSegmentStart() {
        return segmentStart;
    }

    public void setSegmentEnd(int segmentEnd) {
        this.segmentEnd = segmentEnd;
    }

    public int getSegmentEnd() {
        return segmentEnd;
    }

    public void setSegmentCount(int segmentCount) {
        this.segmentCount = segmentCount;
    }

    public int getSegmentCount() {
        return segmentCount;
    }

    /**
     * Not checked against the size of the location list or the segment bounds.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    public void setTrafficInfos(List<HWGeoTrafficInfo> trafficInfos) {
        this.trafficInfos = trafficInfos;
    }

    public List<HWGeoTrafficInfo> getTrafficInfos() {
        return this.trafficInfos;
    }
}
