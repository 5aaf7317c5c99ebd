/*
 * Turns a tap on one of a selector's buttons into a call on that selector, chosen by the kind
 * fixed at construction.
 */
package selectors;

import android.view.View;

import selector.BaseSelector;

/** A selector's buttons: 0 cancel, 1 confirm. */
public final class SelectorClickListener implements View.OnClickListener {
    public final BaseSelector selector;
    public final int kind;

    public SelectorClickListener(BaseSelector selector, int kind) {
        this.selector = selector;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Any kind other than 1, not just 0, dismisses.
        if (kind == 1) {
            selector.onConfirm(view);
        } else {
            selector.dismissDialog();
        }
    }
}
