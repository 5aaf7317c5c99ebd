// Stand-in for the minified androidx FragmentManager type (the one Fragment.Y0() is declared to
// return; o0_2 is the working manager). y(..) runs pending transactions: the stand-in's
// transactions run when committed, so none is ever pending.
package androidx.fragment.app;

public abstract class n0_2 {
    /** execPendingActions; true when something ran. */
    public boolean y(boolean allowStateLoss) {
        return false;
    }
}
