/*
 * A number pad put at the bottom of the current activity's content frame. It is built lazily on
 * the first call that needs it, then keeps the typed text. Key presses update that text and go to
 * onNumPadInput. Done reports the text through onNumPadConfirm. Close hides the pad and reports
 * the text through onNumPadTextChanged.
 */
package com.taltelin.mobilecore.tcuicomponent;

import android.content.Context;
import android.util.AttributeSet;

import app.format.UiUtils;
import l3.BaseView;
import lang.Language;
import types.Theme;
import ui.resources.ColorRes;

/** The number pad that the order screens show over the root screen. */
public class TCUCNumPadView extends BaseView {
    /**
     * It is stored only; nothing here reads it.
     */
    public Language language = Language.English;

    public TCUCNumPadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyTheme(Theme theme) {
        setBackgroundColor(UiUtils.getColor(ColorRes.BGCOLOR_APPLICATION));
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

    // ---- the pad of the amend screen ----

    /** Told of each key (onNumPadInput), of Done (onNumPadConfirm) and of a close (onNumPadTextChanged). */
    public numpad.NumPadListener listener;
    public com.taltelin.mobilecore.uicomponent.NumPadView pad;
    public android.widget.Button doneButton;
    /**
     * This holds the pad's latest value; it starts empty and is never null.
     */
    private String text = "";

    /** The pad's keys, with a close and a Done button above them; made on first show. */
    private void build() {
        // The null check makes build safe to call from every setter, and each setter calls it, so
        // pad is never null after them.
        if (pad != null) return;
        android.widget.LinearLayout column = new android.widget.LinearLayout(getContext());
        column.setOrientation(android.widget.LinearLayout.VERTICAL);
        android.widget.LinearLayout bar = new android.widget.LinearLayout(getContext());
        android.widget.Button close = new android.widget.Button(getContext());
        close.setText("\u2715");
        close.setOnClickListener(v -> {
            // The pad hides before the listener hears the close, so the listener sees it already
            // removed.
            hide();
            if (listener != null) listener.onNumPadTextChanged(this, text);
        });
        doneButton = new android.widget.Button(getContext());
        doneButton.setText(UiUtils.getString(ui.resources.StringRes.BTN_OK));
        doneButton.setOnClickListener(v -> {
            // Done does not hide the pad; the listener decides.
            if (listener != null) listener.onNumPadConfirm(this, text);
        });
        bar.addView(close, new android.widget.LinearLayout.LayoutParams(0, -2, 1f));
        bar.addView(doneButton, new android.widget.LinearLayout.LayoutParams(0, -2, 1f));
        pad = new com.taltelin.mobilecore.uicomponent.NumPadView(getContext());
        pad.listener = new numpad.NumPadListener() {
            @Override
            public void onNumPadValue(com.taltelin.mobilecore.uicomponent.NumPadView p, String value) {
                // The text is stored before forwarding, so Done or close afterwards reports this
                // value.
                text = value;
                if (listener != null) listener.onNumPadInput(value);
            }
        };
        column.addView(bar);
        column.addView(pad);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        addView(column, new LayoutParams(-1, -2));
        applyTheme(null);
    }

    public void setAvailableModes(java.util.ArrayList<numpad.NumPadMode> modes) {
        build();
        // Only the first mode is used; an empty list keeps the current mode.
        if (!modes.isEmpty()) pad.setMode(modes.get(0));
    }

    /** A price takes a dot, a quantity 00. */
    public void setMode(numpad.NumPadInputType type) {
        build();
        // Qty selects the quantity mode, and any other type the number-pad mode.
        pad.setMode(type == numpad.NumPadInputType.Qty ? numpad.NumPadMode.Qty : numpad.NumPadMode.NumPad);
    }

    public void setMaxChar(int maxChar) {
        build();
        pad.setMaxChar(maxChar);
    }

    /** The text the next key edits. */
    public void setInputText(String value) {
        build();
        // Null becomes an empty string, so text stays non-null.
        text = value == null ? "" : value;
        pad.setValue(text, "");
    }

    /** Shows the pad at the bottom of the screen in front. */
    public void show() {
        build();
        android.app.Activity activity = ((core.AppContext) core.AppContext.instance).currentActivity;
        // The pad is attached only when it has no parent and an activity is known. Otherwise it is
        // just made visible, and if it was detached it stays off screen.
        if (getParent() == null && activity != null) {
            android.widget.FrameLayout content = activity.findViewById(android.R.id.content);
            content.addView(this, new android.widget.FrameLayout.LayoutParams(-1, -2, android.view.Gravity.BOTTOM));
        }
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
        // Detaching means the next show attaches to whichever activity is current then.
        if (getParent() instanceof android.view.ViewGroup) ((android.view.ViewGroup) getParent()).removeView(this);
    }
}
