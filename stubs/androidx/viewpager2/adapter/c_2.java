// Stand-in for ViewPager2's fragment state adapter (minified c_2): k marks a pending clean-up,
// o() removes the fragments of pages no longer shown.
package androidx.viewpager2.adapter;

public abstract class c_2 {
    public boolean k;

    public abstract void o();
}
