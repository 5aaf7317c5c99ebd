package androidx.fragment.app;

/** A screen's views and helpers, by slot. */
public final class f_2 {
    public Object f;
    public Object g;
    public Object h;
    public Object i;
    public Object j;
}
