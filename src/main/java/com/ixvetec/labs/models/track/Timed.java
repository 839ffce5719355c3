/*
 * Anything carrying a long time, with one shared comparator ordering by it.
 */
package com.ixvetec.labs.models.track;

import java.util.Comparator;

public interface Timed {
    /**
     * Equal times compare as 0, which TrackSet's TreeSet treats as the same element.
     */
    public final static Comparator<Timed> BY_TIME = new Comparator<Timed>() {
        @Override
        public int compare(Timed lhs, Timed rhs) {
            if (lhs.getTime() < rhs.getTime()) {
                return -1;
            } else if (lhs.getTime() == rhs.getTime()) {
                return 0;
            } else {
                return 1;
            }
        }
    };

    long getTime();

}
