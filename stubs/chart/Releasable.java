// Stand-in for a chart library resource that can be released.
package chart;

public interface Releasable {
    void release();
}
