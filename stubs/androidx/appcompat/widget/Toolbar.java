// Stand-in for appcompat's Toolbar: its minified menu holder f_3, whose y is the action menu view.
package androidx.appcompat.widget;

import android.widget.ActionMenuView;

public class Toolbar {
    public MenuHolder f_3;

    public static class MenuHolder {
        public ActionMenuView y;
    }
}
