// Stand-in for the chart library's number helpers.
package numeric;

public final class MathUtils {
    public static boolean isMultipleOf(double value, double step) {
        double q = value / step;
        return Math.abs(q - Math.rint(q)) < 1e-9;
    }
}
