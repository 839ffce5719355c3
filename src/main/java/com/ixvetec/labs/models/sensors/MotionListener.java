package com.ixvetec.labs.models.sensors;

public interface MotionListener {
    /**
     * Fired when the motion scores have changed.
     */
    void onMotionUpdate();
}
