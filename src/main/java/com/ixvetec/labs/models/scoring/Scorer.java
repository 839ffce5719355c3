/*
 * Adapts scoring to the Evaluator contract: evaluate hands the track set and ranges straight to
 * computeScores and returns its map, so an implementer writes only computeScores.
 */
package com.ixvetec.labs.models.scoring;

import com.ixvetec.labs.models.track.TimeRange;
import com.ixvetec.labs.models.track.TrackSet;

import java.util.List;
import java.util.Map;

/**
 * An Evaluator that scores the track through computeScores.
 */
public interface Scorer extends Evaluator {

    Map<Long, Double> computeScores(TrackSet trackSet, List<TimeRange> ranges);

    @Override
    default Map<Long, Double> evaluate(TrackSet trackSet, List<TimeRange> ranges) {
        return computeScores(trackSet, ranges);
    }
}
