/*
 * Keeps Timed items of mixed classes in one time-sorted set and extracts those of one class,
 * optionally within a time window. Because the set compares only times, adding an item whose time
 * matches an existing one is ignored, whatever its class.
 */
package com.ixvetec.labs.models.track;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class TrackSet {

    private SortedSet<Timed> points = new TreeSet<>(Timed.BY_TIME);

    public long getStartTime() {
        // first() and last() throw NoSuchElementException on an empty set.
        return points.first().getTime();
    }

    public long getEndTime() {
        return points.last().getTime();
    }

    public List<Timed> getPoints() {
        // A copy in time order; changes to it do not reach the set.
        return new ArrayList<Timed>(points);
    }

    public <T extends Timed> List<T> filter(Class<T> clazz) {
        if (points.isEmpty()) {
            return Collections.emptyList();
        }
        // The empty check avoids the exception getStartTime would throw.
        return filterByTime(clazz, getStartTime(), getEndTime());
    }

    @SuppressWarnings("unchecked")
    public <T extends Timed> List<T> filterByTime(Class<T> clazz, long from, long to) {
        List<T> list = new ArrayList<>();
        for (Timed point : points) {
            // isAssignableFrom also keeps subclasses of clazz; bounds are inclusive and results
            // stay in time order.
            if (clazz.isAssignableFrom(point.getClass())) {
                if ((point.getTime() >= from) && (point.getTime() <= to)) {
                    list.add((T) point);
                }
            }
        }
        return list;
    }

    public void addPoint(Timed timed) {
        points.add(timed);
    }
}
