/*
 * Common contract for the scorers: take a track and its time ranges, and return a map; the
 * implementations here map event times to graded levels.
 */
package com.ixvetec.labs.models.scoring;

import com.ixvetec.labs.models.track.TimeRange;
import com.ixvetec.labs.models.track.TrackSet;

import java.util.List;
import java.util.Map;

public interface Evaluator {
    Map<Long, Double> evaluate(TrackSet trackSet, List<TimeRange> ranges);
}
