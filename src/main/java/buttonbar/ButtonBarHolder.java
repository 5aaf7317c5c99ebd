package buttonbar;

import android.view.View;

/** A bar of three buttons; the one at selectedIndex is disabled. */
public class ButtonBarHolder {
    public final Buttons buttons = new Buttons();
    public int selectedIndex;

    public static final class Buttons {
        public View btnFirst, btnSecond, btnThird;
    }
}
