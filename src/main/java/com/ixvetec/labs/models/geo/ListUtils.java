package com.ixvetec.labs.models.geo;

import java.util.List;

public class ListUtils {

    /**
     * An empty list throws IndexOutOfBoundsException, as does last.
     */
    public static <T> T first(List<T> list) {
        return list.get(0);
    }

    public static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }
}
