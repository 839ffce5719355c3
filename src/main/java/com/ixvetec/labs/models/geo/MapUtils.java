package com.ixvetec.labs.models.geo;

import java.util.Map;

public class MapUtils {

    /**
     * The value for key, or defaultValue when the map holds none.
     */
    public static <K, V> V getOrDefault(Map<K, V> map, K key, V defaultValue) {
        V value = map.get(key);
        return value != null ? value : defaultValue;
    }
}
