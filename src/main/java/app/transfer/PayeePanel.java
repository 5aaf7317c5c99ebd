/*
 * Backs the payee picker with the screen's payeeOptions strings. It holds a pending pick until
 * commitSelection writes it to selectedPayee, shows it and closes the dialog.
 */
package app.transfer;

import android.app.Activity;
import android.view.View;

import selector.BaseSelector;

/** The transfer's "To" list: the client's other accounts; the pick becomes the payee. */
public final class PayeePanel extends BaseSelector {
    private String picked;

    public PayeePanel(Activity context) {
        super(context);
    }

    private StockTransferFragment screen() {
        // The selector's listener must be a StockTransferFragment, or this cast throws.
        return (StockTransferFragment) listener;
    }

    @Override
    public int getLeftSize() {
        return screen().payeeOptions.size();
    }

    @Override
    public String getItemText(int index) {
        return (String) screen().payeeOptions.get(index);
    }

    @Override
    public boolean isItemSelected(int index) {
        // Before any tap, the screen's current payee is marked; after a tap, the pending pick is.
        // Both are compared by string equality.
        return getItemText(index).equals(picked != null ? picked : screen().selectedPayee);
    }

    @Override
    public void selectItem(int index) {
        picked = getItemText(index);
    }

    @Override
    public void commitSelection(View trigger) {
        if (picked != null) {
            screen().selectedPayee = picked;
            screen().showPayee();
        }
        // The pick is cleared whether or not one was made, so a reopened list marks the saved
        // payee again.
        picked = null;
        screen().payeeDialog.dismiss();
    }
}
