// Stand-in for a chart render pass: its x coordinate calculator.
package frame;

import coords.CoordinateCalculator;

public class RenderFrame {
    public CoordinateCalculator xCalculator;
}
