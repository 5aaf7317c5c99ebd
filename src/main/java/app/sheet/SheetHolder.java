package app.sheet;

import android.view.View;

/** A sheet: sheet.content is the view whose height it animates (LayoutAnimListener 1). */
public class SheetHolder {
    public final Sheet sheet = new Sheet();

    public static final class Sheet {
        public View content;
    }
}
