package panels;

import base.BaseFragment;
import panelbase.BasePanel;
import types.MarketType;
import types.QuoteAction;
import types.ScreenId;

/**
 * The panel of the equity information actions: the equity watchlist (16, 27), the derivatives
 * watchlist (17), and the HK, US and AH markets (18, 19, 20).
 */
public final class DerivativesPanel extends BasePanel {
    @Override
    protected BaseFragment createContent(QuoteAction action) {
        switch (action.ordinal()) {
            case 17:
                return screen(ScreenId.Watchlist, MarketType.Derivatives);
            case 18:
                return screen(ScreenId.Slot53, MarketType.Slot11);
            case 19:
                return screen(ScreenId.Slot53, MarketType.Slot12);
            case 20:
                return screen(ScreenId.Slot53, MarketType.Slot13);
            default:
                return screen(ScreenId.Watchlist, MarketType.Equity);
        }
    }
}
