// Stand-in for material's BottomSheetBehavior: only its minified i, the sheet's shape drawable.
package com.google.android.material.bottomsheet;

import app.shape.ShapeDrawable;

public class BottomSheetBehavior {
    public ShapeDrawable i;
}
