package util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.format.ViewUtils;

/** Text sizes: a text view takes the size; a group passes it to its text views. */
public final class FontUtils {
    public static void setFontSize(View view, float px, boolean scaled) {
        if (view instanceof TextView) {
            ViewUtils.setTextSize((TextView) view, px, scaled);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setFontSize(((ViewGroup) view).getChildAt(i), px, scaled);
            }
        }
    }
}
