// Stand-in for the minified androidx LifecycleOwner.
package androidx.lifecycle;

public interface s_2 {
}
