package com.taltelin.mobilecore.uicomponent;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import numpad.NumPadListener;
import numpad.NumPadMode;

/**
 * A number pad: keys 1-9 (keyIds), 0, then 00 (quantity mode) or a dot (number mode), delete and
 * clear. Each key changes the text, kept within maxChar characters, and tells the listener.
 */
public class NumPadView extends LinearLayout {
    public static final int[] keyIds = new int[9];

    static {
        for (int i = 0; i < keyIds.length; i++) keyIds[i] = View.generateViewId();
    }

    /** The keys other than 1-9. */
    public static final class Binding {
        public Button btnZero, btnDoubleZero, btnDot, btnClear;
        public ImageButton btnDelete;
    }

    public final Binding binding = new Binding();
    public NumPadListener listener;
    private NumPadMode mode = NumPadMode.NumPad;
    private int maxChar = Integer.MAX_VALUE;
    private String text = "";

    public NumPadView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout line = null;
        for (int i = 0; i < 9; i++) {
            if (i % 3 == 0) addView(line = new LinearLayout(context));
            line.addView(key(new Button(context), keyIds[i], String.valueOf(i + 1)), new LayoutParams(0, -2, 1f));
        }
        addView(line = new LinearLayout(context));
        line.addView(binding.btnDoubleZero = key(new Button(context), View.generateViewId(), "00"), new LayoutParams(0, -2, 1f));
        line.addView(binding.btnDot = key(new Button(context), View.generateViewId(), "."), new LayoutParams(0, -2, 1f));
        line.addView(binding.btnZero = key(new Button(context), View.generateViewId(), "0"), new LayoutParams(0, -2, 1f));
        line.addView(binding.btnDelete = key(new ImageButton(context), View.generateViewId(), null), new LayoutParams(0, -2, 1f));
        binding.btnDelete.setImageResource(android.R.drawable.ic_input_delete);
        addView(binding.btnClear = key(new Button(context), View.generateViewId(), "C"));
        setMode(mode);
    }

    private <T extends View> T key(T view, int id, String label) {
        view.setId(id);
        if (view instanceof Button) ((Button) view).setText(label);
        view.setOnClickListener(v -> press(label));
        return view;
    }

    private void press(String key) {
        String next = key == null ? (text.isEmpty() ? "" : text.substring(0, text.length() - 1))
                : "C".equals(key) ? "" : text + key;
        if (".".equals(key) && text.contains(".")) return;
        if (next.length() > maxChar) return;
        text = next;
        if (listener != null) listener.onNumPadValue(this, text);
    }

    public final void setMode(NumPadMode mode) {
        this.mode = mode;
        binding.btnDoubleZero.setVisibility(mode == NumPadMode.Qty ? VISIBLE : GONE);
        binding.btnDot.setVisibility(mode == NumPadMode.Qty ? GONE : VISIBLE);
    }

    public final void setMaxChar(int maxChar) {
        this.maxChar = maxChar;
    }

    /** Shows text; the next key edits it. initial is the text the pad started from. */
    public final void setValue(String text, String initial) {
        this.text = text != null ? text : initial != null ? initial : "";
    }
}
