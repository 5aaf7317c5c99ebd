// Stand-in for androidx AutoScrollHelper's ClampedScroller: the ramp of the scroll speed.
package autoscroll;

public class ScrollAnimator {
    public long startTime, stopTime, deltaTime;
    public int rampDownDuration;
    public float stopValue, targetVelocity;

    /** The ramp's value at the given time: 0 at the start, 1 after the ramp-up. */
    public float getValueAt(long time) {
        return time < startTime ? 0f : Math.min(1f, (time - startTime) / 500f);
    }
}
