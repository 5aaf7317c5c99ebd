// Stand-in for a minified androidx type that j1_2's constructor takes; the app only passes null.
package androidx.fragment.app;

public class i1_2 {
}
