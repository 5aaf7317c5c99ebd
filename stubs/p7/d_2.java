// Stand-in for material's minified end-icon delegate: t(animate) shows its icon state.
package p7;

public class d_2 {
    public void t(boolean animate) { }
}
