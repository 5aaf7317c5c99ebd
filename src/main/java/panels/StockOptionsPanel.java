package panels;

import base.BaseFragment;
import panelbase.BasePanel;
import types.MarketType;
import types.QuoteAction;
import types.ScreenId;

/** The panel of the derivatives information actions (21, 25, 26): the futures list; 25 the futures quote list. */
public final class StockOptionsPanel extends BasePanel {
    @Override
    protected BaseFragment createContent(QuoteAction action) {
        return screen(action == QuoteAction.Slot25 ? ScreenId.FuturesQuote : ScreenId.Futures, MarketType.Derivatives);
    }
}
