// Stand-in for a chart library component that attaches to a render target.
package chart;

public interface Attachable {
    boolean isAttached();

    void attachTo(Object target);

    void detach();
}
