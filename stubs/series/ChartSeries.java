// Stand-in for a chart series.
package series;

public interface ChartSeries {
    ranges.ProductType getDataRange();
}
