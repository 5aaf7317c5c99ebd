// Stand-in for a chart layout target.
package layout;

public class ChartTarget {
}
