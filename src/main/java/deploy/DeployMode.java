/*
 * Fills a quote row's symbol cell and, when the row has a stock name view, that view's code and
 * market label.
 */
package deploy;

import android.view.View;
import android.widget.TextView;

import app.chart.ui.StockNameView;
import app.format.UiUtils;
import quavarex.QuavaRexRow;

/** Shows a row's symbol and its market label; background code 4 (no market) hides the label. */
public final class DeployMode implements Runnable {
    private final QuavaRexRow row;
    private final String market, symbol;
    private final int background;

    public DeployMode(QuavaRexRow row, String market, int background, String symbol) {
        this.row = row;
        this.market = market;
        this.background = background;
        this.symbol = symbol;
    }

    /**
     * An empty symbol falls back to the row's quote code, and stays empty when the row has no
     * quote.
     */
    @Override
    public void run() {
        // A code shows without its market suffix ("00005").
        String symbol = UiUtils.formatCode(this.symbol.isEmpty() && row.quote != null ? row.quote.code : this.symbol, 2);
        row.setCellText(row.cellViews.symbolView, symbol);
        if (row.cellViews.stockNameView != null) {
            StockNameView view = (StockNameView) row.cellViews.stockNameView;
            row.setCellText(view.labels.codeLabel, symbol);
            TextView label = view.labels.marketLabel;
            if (label != null) {
                label.setText(market);
                // The market text is set whatever the code; only code 4 hides the label, every
                // other code shows it.
                label.setVisibility(background == 4 ? View.GONE : View.VISIBLE);
            }
        }
    }
}
