/*
 * Declares a one-method callback that maps one double to another.
 */
package com.ixvetec.labs.models.geo;

public interface DoubleFunction {

    double apply(double v);

}
