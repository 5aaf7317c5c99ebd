// Stand-in for the minified androidx ViewModelStoreOwner: h0 gives the store.
package androidx.lifecycle;

public interface y0_2 {
    Object h0();
}
