/*
 * Declares a filter that turns each incoming sample array into a smoothed array.
 */
package com.ixvetec.labs.models.simplify.smooth;

public interface Smoother {
    float[] filter(float[] data);
}
