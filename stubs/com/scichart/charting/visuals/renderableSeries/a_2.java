// Stand-in for SciChart's minified renderable series: y its render target (i: attached), q its data.
package com.scichart.charting.visuals.renderableSeries;

import series.ChartSeries;

public class a_2 implements ChartSeries {
    public static class Target {
        public boolean i;
    }

    public final Target y = new Target();
    public Object q;

    @Override
    public ranges.ProductType getDataRange() {
        return null;
    }
}
