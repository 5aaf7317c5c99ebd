// Stand-in for the chart library's resource helper.
package chart;

public final class ChartResources {
    public static void release(Releasable resource) {
        if (resource != null) {
            resource.release();
        }
    }
}
