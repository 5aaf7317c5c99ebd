package com.taltelin.mobilecore.customctrl;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import base.BaseFragment;

/**
 * The app's text field: it tells its listener (the screen) of each text change, of a cleared text,
 * of focus, and when the user finishes (the keyboard's done key). A highlighted field shows it.
 */
public class CustEditText extends EditText {
    public BaseFragment listener;
    private boolean highlight;

    public CustEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener == null) {
                    return;
                }
                if (s.length() == 0) {
                    listener.onTextCleared(CustEditText.this);
                } else {
                    listener.onTextChanged(CustEditText.this, s.toString());
                }
            }
        });
        setOnEditorActionListener((view, action, event) -> {
            if (listener != null && (action == EditorInfo.IME_ACTION_DONE || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    listener.onFieldDone(this);
                }
                return true;
            }
            return false;
        });
        setOnFocusChangeListener((view, focused) -> {
            if (focused && listener != null) {
                listener.setFocusedField(this);
            }
        });
    }

    public boolean isHighlighted() {
        return highlight;
    }

    /** Marks the field, as the one in use or as one in error. */
    public void setHighlight(boolean on) {
        highlight = on;
        setHintTextColor(on ? Color.RED : Color.GRAY);
    }

    /** A tap tells the listener, which may open its number pad. */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (listener != null) {
            listener.onTextClicked(this);
        }
        return handled;
    }

    /** Empties the field. */
    public void clearValue() {
        if (length() > 0) {
            setText("");
        }
    }

    /** Draws the field's state (highlighted or not) again. */
    public void refreshStyle() {
        setHighlight(highlight);
    }

    /** Takes the focus for typing. */
    public void activate() {
        requestFocus();
    }
}
