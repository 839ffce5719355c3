/*
 * Static numeric helpers with no state: factorials that BezierCurve uses for binomial weights,
 * vector norms and angles, point-to-line distance, triangle circumcircles, a 4×4 matrix–vector
 * product, polynomial evaluation, sample standard deviation and merging of overlapping integer
 * groups. Caller arrays and lists are only read, except resultVec in multiplyMat4Vec4, which is
 * written.
 */
package com.ixvetec.labs.models.geo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

public class VectorMath {

    /**
     * n! for n = 0 through 32, returned directly by factorial.
     */
    private final static double[] FACTORIALS = {1.0, 1.0, 2.0, 6.0, 24.0, 120.0, 720.0, 5040.0, 40320.0, 362880.0,
            3628800.0, 39916800.0, 479001600.0, 6227020800.0, 87178291200.0, 1307674368000.0, 20922789888000.0,
            355687428096000.0, 6402373705728000.0, 1.21645100408832E17, 2.43290200817664E18, 5.109094217170944E19,
            1.1240007277776077E21, 2.585201673888498E22, 6.204484017332394E23, 1.5511210043330986E25,
            4.0329146112660565E26, 1.0888869450418352E28, 3.0488834461171387E29, 8.841761993739702E30,
            2.6525285981219107E32, 8.222838654177922E33, 2.631308369336935E35};

    public static double factorial(int n) {
        // 171! exceeds the largest double, so 170 is the highest accepted argument; rejected n
        // becomes the exception message.
        if (n < 0 || n > 170) {
            throw new IllegalArgumentException(String.valueOf(n));
        }
        if (n < FACTORIALS.length) {
            return FACTORIALS[n];
        }
        // Stirling's approximation beyond the table
        return Math.sqrt(n * Math.PI * 2.0) * Math.pow(n / Math.E, n);
    }

    /**
     * Euclidean length over all components; an empty array gives 0.
     */
    public static double norm(double[] vector) {
        double sumSquared = 0.0;
        for (double d : vector) {
            sumSquared += d * d;
        }
        return Math.sqrt(sumSquared);
    }

    public static double[] circumcenter(double ax, double ay, double bx, double by, double cx, double cy) {
        double u = ax - bx;
        double v = cx - ax;
        double y = ay - by;
        double z = cy - ay;
        double w = ax * ax + ay * ay;
        double x = bx * bx + by * by;
        double k = cx * cx + cy * cy;
        // d is the cross product of A−B and C−A, zero for collinear points, which makes the result
        // infinite or NaN. For A(0,0), B(2,0), C(0,2), d = −4 and the centre is (1, 1).
        double d = u * z - y * v;
        return new double[]{-((y * k) + (by - cy) * w + (z * x)) / 2.0 / d, ((u * k) + (bx - cx) * w + (v * x)) / 2.0 / d};
    }

    public static double circumradius(double ax, double ay, double bx, double by, double cx, double cy) {
        double[] center = circumcenter(ax, ay, bx, by, cx, cy);
        // Distance from the centre to A; the example above gives √2.
        return norm(new double[]{center[0] - ax, center[1] - ay});
    }

    public static double pointToLineDistance(double[] point1, double[] point2, double[] point3) {
        // Distance of point3 from the line through point1 and point2: |cross(p2−p1, p3−p1)| /
        // |p2−p1|; for (0,0), (2,0), (1,3) it is 6 / 2 = 3.
        return (Math.abs(((point2[0] - point1[0]) * (point3[1] - point1[1])) - ((point2[1] - point1[1]) * (point3[0] - point1[0]))) / norm(new double[]{point2[0] - point1[0], point2[1] - point1[1]}));
    }

    // Sorts the groups by their first element and merges groups whose ranges overlap
    public static List<List<Integer>> mergeOverlappingGroups(List<List<Integer>> groups) {
        // Inner lists are copied so the caller's groups stay unchanged; every group must be
        // non-empty because get(0) is read.
        List<List<Integer>> result = new ArrayList(groups.size());
        for (List<Integer> element : groups) {
            result.add(new ArrayList(element));
        }
        Collections.sort(result, new Comparator<List<Integer>>() {
            @Override
            public int compare(List<Integer> l1, List<Integer> l2) {
                return l1.get(0) - l2.get(0);
            }
        });
        int i = 0;
        // i advances only when no merge happened, so a merged group is checked again against its
        // new neighbour and can absorb several in a row.
        while (i < result.size() - 1) {
            if (ListUtils.last(result.get(i)).intValue() >= ListUtils.first(result.get(i + 1)).intValue()) {
                result.get(i).addAll(result.remove(i + 1));
                // Rebuilding through a TreeSet sorts the group and drops duplicates: [1,3] merged
                // with [3,5] becomes [1,3,5].
                TreeSet<Integer> sorted = new TreeSet(result.get(i));
                result.get(i).clear();
                result.get(i).addAll(sorted);
            } else {
                i++;
            }
        }
        return result;
    }

    public static double standardDeviation(Collection<? extends Number> list) {
        if (list.isEmpty()) {
            return 0.0;
        }
        int count = list.size();
        double sum = 0.0;
        for (Number n : list) {
            sum += n.doubleValue();
        }
        double mean = sum / count;
        double SD = 0.0;
        for (Number n2 : list) {
            SD += Math.pow(mean - n2.doubleValue(), 2.0);
        }
        // Sample form dividing by count − 1; one value gives 0/0, which is NaN, while an empty
        // collection returns 0 early.
        return Math.sqrt(SD / (count - 1));
    }

    public static double angleBetween(double[] v1, double[] v2) {
        // Radians in [0, π] from the dot product of the first two components over the full norms.
        return Math.acos(((v1[0] * v2[0]) + (v1[1] * v2[1])) / norm(v1) / norm(v2));
    }

    public static void multiplyMat4Vec4(float[] resultVec, int resultVecOffset, float[] lhsMat, int lhsMatOffset, float[] rhsVec, int rhsVecOffset) {
        double sum;
        if (resultVec.length - resultVecOffset < 4) {
            throw new IllegalArgumentException("resultVec too smal");
        } else if (lhsMat.length - lhsMatOffset < 16) {
            throw new IllegalArgumentException("lhsMat too small");
        } else if (rhsVec.length - rhsVecOffset < 4) {
            throw new IllegalArgumentException("rhsVec too small");
        } else {
            // lhsMat is row-major: result i is row i dotted with the vector, summed in double and
            // narrowed to float.
            for (int i = 0; i < 4; i++) {
                sum = 0.0;
                for (int j = 0; j < 4; j++) {
                    sum += lhsMat[((i * 4) + j) + lhsMatOffset] * rhsVec[j + rhsVecOffset];
                }
                resultVec[i + resultVecOffset] = (float) sum;
            }
        }
    }

    public static double evaluatePolynomial(double[] polynomialCoefficients, double x) {
        double result = 0.0;
        for (int i = 0; i < polynomialCoefficients.length; i++) {
            // Highest power first: {2, 3, 1} at x = 2 gives 2·4 + 3·2 + 1 = 15.
            result += polynomialCoefficients[i] * Math.pow(x, (polynomialCoefficients.length - i) - 1);
        }
        return result;
    }

}
