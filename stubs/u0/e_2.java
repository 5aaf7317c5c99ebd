// Stand-in for the minified androidx ViewDragHelper: g() continues settling, true while moving.
package u0;

public class e_2 {
    public boolean g() { return false; }
}
