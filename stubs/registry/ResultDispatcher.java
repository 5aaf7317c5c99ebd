// Stand-in for androidx.fragment's registry function (minified, a multi-kind Function) that a
// fragment's registerForActivityResult hands the activity's result registry with.
package registry;

public final class ResultDispatcher {
    public final int kind;
    public final Object fragment;

    public ResultDispatcher(int kind, Object fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
