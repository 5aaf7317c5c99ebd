/*
 * Copies one search result's four texts into the first four view slots of a TranslationPanel.
 */
package app.action;

import android.widget.TextView;

import app.ui3.TranslationPanel;

/** Kind 1: shows a search result line: its code, market, English and Chinese names (the typed text highlighted). */
public final class UiAction implements Runnable {
    private final TranslationPanel panel;
    private final String code, market;
    private final CharSequence name, chineseName;
    private final int kind;

    public UiAction(TranslationPanel panel, String code, String market, CharSequence name, CharSequence chineseName, int kind) {
        this.panel = panel;
        this.code = code;
        this.market = market;
        this.name = name;
        this.chineseName = chineseName;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any other kind leaves the panel unchanged.
        if (kind != 1) return;
        set(panel.views.a, code);
        set(panel.views.b, market);
        set(panel.views.c, name);
        set(panel.views.d, chineseName);
    }

    private static void set(Object view, CharSequence text) {
        // A slot that is null or is not a TextView is skipped rather than failing.
        if (view instanceof TextView) ((TextView) view).setText(text);
    }
}
