package base;

import types.QuoteAction;

/** Told when a bottom-menu item is tapped. */
public interface MenuListener {
    void onMenuItemSelected(QuoteAction action);
}
