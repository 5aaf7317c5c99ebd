// Stand-in for material's SideSheetBehavior under its minified members: i the drag helper,
// h the state, r(state) settles the sheet to a state.
package com.google.android.material.sidesheet;

public class SideSheetBehavior {
    public u0.e_2 i;
    public int h;

    public void r(int state) { h = state; }
}
