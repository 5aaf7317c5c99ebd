/*
 * Backs the transfer type picker with the screen's validTypes, showing each TransferType's
 * description. It keeps a pending pick until commitSelection passes it to setSelectedType and
 * closes the dialog.
 */
package app.transfer;

import android.app.Activity;
import android.view.View;

import account.TransferType;
import selector.BaseSelector;

/** The transfer's "Type" list: the holdings that can be transferred; the pick becomes the type. */
public final class TypePanel extends BaseSelector {
    private TransferType picked;

    public TypePanel(Activity context) {
        super(context);
    }

    private StockTransferFragment screen() {
        // The selector's listener must be a StockTransferFragment, or this cast throws.
        return (StockTransferFragment) listener;
    }

    @Override
    public int getLeftSize() {
        return screen().validTypes.size();
    }

    @Override
    public String getItemText(int index) {
        return ((TransferType) screen().validTypes.get(index)).description;
    }

    @Override
    public boolean isItemSelected(int index) {
        // The comparison is by reference, so only the very TransferType object held in validTypes
        // counts as selected, not an equal copy.
        return screen().validTypes.get(index) == (picked != null ? picked : screen().selectedType);
    }

    @Override
    public void selectItem(int index) {
        picked = (TransferType) screen().validTypes.get(index);
    }

    @Override
    public void commitSelection(View trigger) {
        if (picked != null) {
            screen().setSelectedType(picked);
        }
        // The pick is reset after every commit, so the next opening marks the screen's
        // selectedType again.
        picked = null;
        screen().typeDialog.dismiss();
    }
}
