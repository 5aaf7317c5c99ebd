/*
 * Runnable that restyles a confirmation row, only when kind is 1. It sets the row's background,
 * then gives the title and value views the text size in pixels and their colours; other kinds
 * return at once.
 */
package app.style;

import android.util.TypedValue;

import app.format.StyleKind;
import app.format.UiUtils;
import app.ticket.TicketConfirmRow;
import ui.resources.ColorRes;

/** Applies a row's text size, text style and background on the main thread; kind 1: a confirmation row. */
public final class StyleUpdateTask implements Runnable {
    public final Object target;
    public final float textSize;
    public final StyleKind style;
    public final int background, kind;

    public StyleUpdateTask(Object target, float textSize, StyleKind style, int background, int kind) {
        this.target = target;
        this.textSize = textSize;
        this.style = style;
        this.background = background;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != 1) {
            return;
        }
        TicketConfirmRow row = (TicketConfirmRow) target;
        row.views.root.setBackgroundColor(background);
        // The title's colour follows style: StyleVal gives it the value colour, any other style
        // the caption colour.
        int caption = UiUtils.getColor(style == StyleKind.StyleVal ? ColorRes.FGCOLOR_TEXT_VAL : ColorRes.FGCOLOR_TEXT_CAP);
        for (android.widget.TextView view : new android.widget.TextView[] {row.views.title, row.views.value}) {
            // A missing title or value view is skipped rather than failing the whole update.
            if (view != null) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                // The value view always takes the value colour; only the title depends on style.
                view.setTextColor(view == row.views.title ? caption : UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL));
            }
        }
    }
}
