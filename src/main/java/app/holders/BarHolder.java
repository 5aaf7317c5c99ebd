package app.holders;

import android.view.View;

/** The cells of a cash statement row. */
public final class BarHolder {
    public View refNoView, indexDateView, dateView, indexIconView, stockCodeView, trTypeView, qtyView, descriptionView, depositView, withdrawView;

    public BarHolder(int kind) {
    }
}
