package app.format;

import android.util.TypedValue;
import android.widget.TextView;

import settings.SettingsProvider;

/**
 * Text styling helpers for the app's views.
 */
public final class ViewUtils {
    /**
     * Sets a text size given in pixels; with scaled true it is multiplied by the user's font
     * scale setting, with false it stays as given.
     */
    public static void setTextSize(TextView view, float px, boolean scaled) {
        float size = scaled ? px * SettingsProvider.getInstance().fontScale : px;
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
    /** Colours a text by its style kind: captions grey, values plain. */
    public static void setStyle(TextView view, StyleKind kind) {
        if (view != null) {
            view.setTextColor(UiUtils.getColor(kind == StyleKind.StyleDefCap ? ui.resources.ColorRes.FGCOLOR_TEXT_CAP : table.RowHolder.colorKey(kind, null)));
        }
    }

    public static void styleView(TextView view, StyleKind kind, Object value, boolean flash) { setStyle(view, kind); }


    public static void applyTextSize(TextView view, float px, boolean scaled) {
        setTextSize(view, px, scaled);
    }

    /** Sets the view's width in pixels; a missing view is skipped. */
    public static void setWidth(android.view.View view, int px) {
        if (view == null || view.getLayoutParams() == null) return;
        view.getLayoutParams().width = px;
        view.requestLayout();
    }

    public static void setFontSize(TextView view, float px, boolean scaled) {
        setTextSize(view, px, scaled);
    }

    /** Sets a view's height in pixels. */
    public static void setHeight(android.view.View view, int height) {
        if (view != null) {
            android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params == null) params = new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, height);
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    public static void applyStyle(TextView view, StyleKind kind, Object value, boolean flash) { styleView(view, kind, value, flash); }
}
