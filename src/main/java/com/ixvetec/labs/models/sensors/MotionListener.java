package com.ixvetec.labs.models.sensors;

public interface MotionListener extends DrivingIndexListener {
    /**
     * Fired when the motion scores have changed.
     */
    void onMotionUpdate();

    @Override
    default void onIndexChanged() {
        onMotionUpdate();
    }
}
