/*
 * A single-select list of transaction codes, shown only in the left column with an empty right
 * column. A tap records the code in selectedCode. A later click hands it to the owning
 * SymbolPanel, which updates its selected symbol only when the code is known and different, and
 * then posts a follow-up panel action. setItems and setSelectedItem change the data and then call
 * notifyDataChanged.
 */
package transactions;

import android.app.Activity;
import android.view.View;

import app.format.FormatType;
import app.format.UiUtils;
import app.format.ValueFormatter;

import java.util.ArrayList;

import selector.BaseSelector;
import selector.SelectMode;

import util.StringUtils;

public final class SingleChoiceListAdapter extends BaseSelector {
    /**
     * When null, onClick does nothing, so set it before clicks are expected.
     */
    public SymbolPanel owner = null;
    final public ArrayList<String> items = new ArrayList<String>();
    public String selectedCode = null;

    public SingleChoiceListAdapter(Activity container) {
        super(container);
        setMode(SelectMode.Single);
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final void onLeftSelected(int index) {
        // Out-of-range indexes are ignored, leaving the previous selection in place.
        if (index >= 0 && index < items.size()) {
            selectedCode = items.get(index);
        }
    }

    @Override
    public final void onRightSelected(int index) {
    }

    @Override
    public final String getLeftLabel(int index) {
        String q_ = null;
        if (index >= 0 && index < items.size()) {
            q_ = items.get(index);
        }
        // Blank or out-of-range entries show an empty label; the rest are formatted as transaction
        // codes.
        return !StringUtils.isBlank(q_) ? ValueFormatter.formatField(FormatType.TranCode, q_) : "";
    }

    @Override
    public final String getRightLabel(int index) {
        return "";
    }

    @Override
    public final boolean isLeftSelected(int index) {
        if (index >= 0 && index < items.size()) {
            // Matching is by code equality, so duplicate codes in items all show as selected; with
            // no selection yet none is.
            return items.get(index).equals(selectedCode);
        }
        return false;
    }

    @Override
    public final boolean isRightSelected(int recNo) {
        return false;
    }

    @Override
    public final void onClick(View v) {
        if (this.owner != null) {
            String code_ = this.selectedCode;
            // The code must be non-blank and present in owner.knownSymbols; otherwise the click is
            // ignored.
            if (!StringUtils.isBlank(code_) && this.owner.knownSymbols.contains(code_)) {
                // Choosing the current symbol again skips the query and selection refresh but
                // still posts the panel action.
                if (!code_.equals(this.owner.selectedSymbol)) {
                    this.owner.selectedSymbol = code_;
                    this.owner.refreshQuery();
                    this.owner.refreshSelection();
                }
                UiUtils.postToView(new PanelAction(this.owner, 1), this.owner.symbolView);
            }
        }
    }

    @Override
    public int getLeftSize() {
        return this.items.size();
    }

    @Override
    public int getRightSize() {
        return 0;
    }

    @Override
    public float getLeftWidthRatio() {
        return 1.0F;
    }

    public void setItems(ArrayList<String> source) {
        synchronized (this.items) {
            this.items.clear();
            // A null or empty source leaves the list empty.
            if (source != null && source.size() > 0) {
                this.items.addAll(source);
            }
        }
        notifyDataChanged();
    }

    public void setSelectedItem(String item) {
        // Not checked against items; a code missing from the list still becomes selectedCode, and
        // then no row shows as selected.
        selectedCode = item;
        notifyDataChanged();
    }
}
