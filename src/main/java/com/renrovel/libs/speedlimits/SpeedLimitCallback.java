package com.renrovel.libs.speedlimits;

import java.util.List;

/**
 * Callback that is used to notify of speed limit search status
 */
public interface SpeedLimitCallback{

    /**
     * Called when speed limit search has finished
     * @param records Records that have been retrieved if search was successful
     * @param error Error message if search failed
     */
    public void onSpeedLimitsFound(List<RegionRecord> records, Error error);
}
