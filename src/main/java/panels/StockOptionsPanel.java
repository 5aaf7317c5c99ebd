package panels;

import base.BaseFragment;
import panelbase.BasePanel;
import types.MarketType;
import types.QuoteAction;
import types.ScreenId;

/** The panel of the derivatives information actions (21, 25, 26): the futures list. */
public final class StockOptionsPanel extends BasePanel {
    @Override
    protected BaseFragment createContent(QuoteAction action) {
        return screen(ScreenId.Futures, MarketType.Derivatives);
    }
}
