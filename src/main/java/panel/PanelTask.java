package panel;

import android.view.View;

import app.model.QuoteData2;
import app.stock.ui.StockDetailPanel;

/** Kind 2: an auto-portfolio row's index icon shows for an index (a quote whose index type is set). */
public final class PanelTask implements Runnable {
    public final Object target, data;
    public final int kind;

    public PanelTask(Object target, int kind, Object data) {
        this.target = target;
        this.kind = kind;
        this.data = data;
    }

    @Override
    public void run() {
        View icon = kind == 2 ? ((StockDetailPanel) target).viewHolder.statusIcon : null;
        if (icon != null) {
            icon.setVisibility(((QuoteData2) data).indexType > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
