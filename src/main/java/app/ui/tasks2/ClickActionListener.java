/*
 * Handles clicks on the ticket screen, with the action fixed at construction choosing what a click
 * does on the host TicketFragment. Depending on the action, a click opens the quote's linked code,
 * shows a settings popup kept on the host, adds the current quote to the watch list, forwards to
 * the header handler, or sets the host's listType and reloads the list. All state it reads and
 * writes lives on the host.
 */
package app.ui.tasks2;

import android.view.View;

import app.model.QuoteData2;
import app.format.UiUtils;
import app.trading.Environment;
import app.ui4.DialogHelper;

import util.StringUtils;
import config.AppConfig;

import layout.ViewTarget;

import types.OrderLocation;

import settings.PopupSettings;

public final class ClickActionListener implements View.OnClickListener {
    public final int action;
    public final TicketFragment host;

    public ClickActionListener(TicketFragment host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int popupWidth;
        int action = this.action;
        TicketFragment ticketFragment = this.host;
        switch (action) {
            case 0:
                QuoteData2 quoteData = ticketFragment.quoteData;
                // With no quote the code is null and goes to StringUtils.isEmpty. Only an accepted
                // code is stored in selectedCode, before loadCode runs, so the selection matches
                // what is loaded.
                String code = quoteData != null ? quoteData.linkedCode : null;
                if (StringUtils.isEmpty(code)) {
                    return;
                }
                ticketFragment.selectedCode = code;
                ticketFragment.loadCode(code, 2);
                return;
            case 1:
                int instanceCount = TicketFragment.instanceCount;
                AppConfig appConfig = ticketFragment.appConfig;
                // Layout mode 3 gives width -1, height screenHeight minus 115 and ViewTarget.Any.
                // Otherwise the popup is centred at 40% of the width and 70% of the height: a 1000
                // by 2000 screen gives 400 by 1400, truncated by the int casts.
                boolean fullScreen = appConfig.layoutMode == 3;
                if (fullScreen) {
                    popupWidth = -1;
                } else {
                    popupWidth = (int) (appConfig.screenWidth * 0.4d);
                }
                int popupHeight = fullScreen ? appConfig.screenHeight - 115 : (int) (appConfig.screenHeight * 0.7d);
                ViewTarget viewTarget = fullScreen ? ViewTarget.Any : ViewTarget.Center;
                // The popup is built only on the first click and then reused. buildItems and
                // refresh run again after advancedEnabled is set, so the items reflect that flag.
                // The flag is false only when the environment has neither primaryEnabled nor
                // secondaryEnabled.
                if (ticketFragment.settingsPopup == null) {
                    PopupSettings popupSettings = new PopupSettings();
                    ticketFragment.settingsPopup = popupSettings;
                    popupSettings.listener = ticketFragment;
                    popupSettings.embedded = true;
                    popupSettings.buildItems();
                    ticketFragment.settingsPopup.refresh();
                    PopupSettings createdPopup = ticketFragment.settingsPopup;
                    Environment environment = ticketFragment.session.environment;
                    boolean optionEnabled = true;
                    if (!environment.primaryEnabled && !environment.secondaryEnabled) {
                        optionEnabled = false;
                    }
                    createdPopup.advancedEnabled = optionEnabled;
                    createdPopup.buildItems();
                    createdPopup.refresh();
                }
                // The input panel is hidden on every click, before the popup is shown.
                ticketFragment.views.inputPanel.hide();
                ticketFragment.showPopup(popupWidth, popupHeight, null, ticketFragment.settingsPopup, viewTarget, false);
                return;
            case 2:
                if (ticketFragment.watchList != null) {
                    QuoteData2 quote = ticketFragment.quoteData;
                    if (quote != null) {
                        String formatQuoteValue = UiUtils.formatQuoteValue(quote.itemCode, OrderLocation.None, 2);
                        // The duplicate check comes first, so a code already in a full list
                        // reports that it exists. Only a new code with room left is added, and the
                        // list is then saved.
                        if (ticketFragment.watchList.hasCode(formatQuoteValue)) {
                            DialogHelper.showQuoteExists(formatQuoteValue);
                            return;
                        } else if (ticketFragment.watchList.isFull()) {
                            DialogHelper.showQuoteFull();
                            return;
                        } else {
                            ticketFragment.watchList.addCode(formatQuoteValue);
                            ticketFragment.saveWatchList(ticketFragment.watchList);
                            return;
                        }
                    }
                    return;
                }
                return;
            case 3:
                // Actions 3 and 4 take the same path and pass the clicked view.
                TicketFragment.onHeaderClick(ticketFragment, view);
                return;
            case 4:
                TicketFragment.onHeaderClick(ticketFragment, view);
                return;
            case 5:
                // Actions 5 to 8 set listType to 2, 5, 6 and 3 in turn. Any other value, including
                // negatives and values above 8, sets 4. Each of these cases then reloads the list.
                ticketFragment.listType = 2;
                ticketFragment.reloadList();
                return;
            case 6:
                ticketFragment.listType = 5;
                ticketFragment.reloadList();
                return;
            case 7:
                ticketFragment.listType = 6;
                ticketFragment.reloadList();
                return;
            case 8:
                ticketFragment.listType = 3;
                ticketFragment.reloadList();
                return;
            default:
                ticketFragment.listType = 4;
                ticketFragment.reloadList();
                return;
        }
    }
}
