// Stand-in for a chart axis coordinate calculator.
package coords;

public interface CoordinateCalculator {
    boolean isCategoryAxis();

    float getCoordinate(double value);
}
