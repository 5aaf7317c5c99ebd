/*
 * Eight public untyped slots, each null until a caller assigns it.
 */
package android.support.v4.media;

/** A view's parts, by slot. */
public final class c_2 {
    public Object a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;
    public Object g;
    public Object h;

    public c_2(int kind) {
    }
}
