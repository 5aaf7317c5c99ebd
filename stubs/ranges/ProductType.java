// Stand-in for a chart data range.
package ranges;

public interface ProductType {
    double getStart();

    double getEnd();
}
