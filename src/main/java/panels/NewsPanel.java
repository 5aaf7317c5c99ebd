package panels;

import base.BaseFragment;
import panelbase.BasePanel;
import types.MarketType;
import types.QuoteAction;
import types.ScreenId;

/** The panel of the stock options information actions (8, 9): the stock options list. */
public final class NewsPanel extends BasePanel {
    @Override
    protected BaseFragment createContent(QuoteAction action) {
        return screen(ScreenId.StockOptions, MarketType.StockOpts);
    }
}
