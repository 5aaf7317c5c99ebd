package panels;

import base.BaseFragment;
import base.PlainFragment;
import panelbase.BasePanel;
import types.QuoteAction;
import app.format.UiUtils;
import ui.resources.StringRes;

/** The panel of the main page (QuoteAction Main). */
public final class EquityPanel extends BasePanel {
    @Override
    protected BaseFragment createContent(QuoteAction action) {
        return new PlainFragment(UiUtils.getString(StringRes.TT_MENU_MAIN));
    }
}
