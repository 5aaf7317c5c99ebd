/*
 * A runnable that copies the screen's qty into its quantity field for kind 0; any other kind does
 * nothing.
 */
package app.transfer;

import java.util.Locale;

import com.taltelin.mobilecore.customctrl.CustEditText;

/** Shows the transfer's entered quantity in its field (kind 0); none entered shows an empty field. */
public final class UiRefreshTask implements Runnable {
    private final StockTransferFragment screen;
    private final int kind;

    public UiRefreshTask(StockTransferFragment screen, int kind) {
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    public void run() {
        CustEditText field = (CustEditText) screen.views.qtyField;
        if (kind == 0 && field != null) {
            // Long.MIN_VALUE means no quantity and gives an empty field. Locale.US gives plain
            // ASCII digits with no grouping, so 1500 shows as "1500".
            String text = screen.qty == Long.MIN_VALUE ? "" : String.format(Locale.US, "%d", screen.qty);
            // setText is skipped when the text already matches, so an unchanged value does not
            // fire the field's text listeners again.
            if (!text.equals(field.getText().toString())) {
                field.setText(text);
            }
        }
    }
}
