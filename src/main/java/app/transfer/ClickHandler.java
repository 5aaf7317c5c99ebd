/*
 * Routes taps on the stock transfer screen by a kind fixed at construction. Kind 0 confirms
 * through the screen's TransferHost, kind 1 refreshes and opens the payee list, and any other
 * value refreshes and opens the type list.
 */
package app.transfer;

import android.view.View;

/** The transfer screen's taps: 0 Confirm, 1 the "To" list, 2 the "Type" list. */
public final class ClickHandler implements View.OnClickListener {
    private final StockTransferFragment screen;
    private final int kind;

    public ClickHandler(StockTransferFragment screen, int kind) {
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                // While the screen has no host, a Confirm tap does nothing.
                if (screen.host != null) {
                    screen.host.confirm();
                }
                break;
            case 1:
                // The panel is notified before the dialog shows, so the list reflects the current
                // options.
                screen.payeePanel.notifyDataChanged();
                screen.payeeDialog.show();
                break;
            // Any kind other than 0 or 1 lands here.
            default:
                screen.typePanel.notifyDataChanged();
                screen.typeDialog.show();
                break;
        }
    }
}
