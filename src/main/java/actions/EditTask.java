package actions;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.transfer.StockTransferFragment;

/** A text field's edit step on the main thread; kind 9: the transfer's field takes the focus. */
public final class EditTask implements Runnable {
    private final Object target, value;
    private final int kind;

    public EditTask(Object target, int kind, Object value) {
        this.target = target;
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void run() {
        if (kind == 9) {
            StockTransferFragment screen = (StockTransferFragment) target;
            screen.focusedField = (CustEditText) value;
            screen.setFieldFocused(screen.focusedField, true);
        }
    }
}
