/*
 * Callback fired after driving scores change; NO_OP_LISTENER stands in when no listener is set.
 */
package com.ixvetec.labs.models.sensors;

public interface DrivingIndexListener {
    DrivingIndexListener NO_OP_LISTENER = new DrivingIndexListener() {
        @Override
        public void onIndexChanged() {

        }
    };

    void onIndexChanged();
}
