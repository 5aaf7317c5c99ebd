package panels;

import base.BaseFragment;
import panelbase.BasePanel;
import types.QuoteAction;
import ui.mainmenu.MainMenuFragment;

/** The panel of the main page, MainMenuFragment (QuoteAction Main). */
public final class EquityPanel extends BasePanel {
    @Override
    protected BaseFragment createContent(QuoteAction action) {
        return new MainMenuFragment();
    }
}
