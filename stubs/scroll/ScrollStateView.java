// Stand-in for a library scrolling view: its scroll state and the idle notice to its listeners.
package scroll;

public interface ScrollStateView {
    void setScrollState(int state);

    void dispatchIdle();
}
