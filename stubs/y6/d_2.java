// Stand-in for material's minified side-sheet settle runnable: c posted flag, e the behavior,
// b the target state, a(state) settles to it.
package y6;

public class d_2 {
    public boolean c;
    public Object e;
    public int b;

    public void a(int state) { }
}
