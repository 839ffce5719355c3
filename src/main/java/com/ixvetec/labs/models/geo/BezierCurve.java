/*
 * Evaluates a planar Bézier curve of any degree at parameter t by summing control points weighted
 * with Bernstein polynomials, taking binomial coefficients from VectorMath.factorial.
 */
package com.ixvetec.labs.models.geo;

public class BezierCurve {

    public static double[] bezierPoint(double t, double[][] points) {
        double[] point = new double[2];
        int n = points.length - 1;
        for (int i = 0; i <= n; i++) {
            // Point i gets weight C(n,i)·t^i·(1−t)^(n−i); e.g. three points at t = 0.5 weigh 0.25,
            // 0.5 and 0.25.
            point[0] = point[0] + VectorMath.factorial(n) / VectorMath.factorial(i) / VectorMath.factorial(n - i) * points[i][0] * Math.pow(t, (double) i) * Math.pow(1 - t, (double) (n - i));
            point[1] = point[1] + VectorMath.factorial(n) / VectorMath.factorial(i) / VectorMath.factorial(n - i) * points[i][1] * Math.pow(t, (double) i) * Math.pow(1 - t, (double) (n - i));
        }
        return point;
    }

}
