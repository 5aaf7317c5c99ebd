// Stand-in for a chart series' data: its x values.
package data;

import java.util.ArrayList;

public class SeriesData {
    public final ArrayList<Double> xValues = new ArrayList<>();
}
