// Stand-in for a chart render cache entry.
package render;

import chart.Releasable;

public interface MarketLocation extends Releasable {
    int getWidth();

    int getHeight();
}
