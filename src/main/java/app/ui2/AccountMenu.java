package app.ui2;

import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;

import app.ui4.AccountStore;
import app.ui4.DialogHelper;
import settings.SettingsProvider;
import types.AccountType;
import types.QuoteAction;

/**
 * Opens the account dialog of a logged-in market: Change password opens its screen, Logout logs the market out
 * and returns to the main page, so no screen shows the account any more.
 */
public final class AccountMenu {
    private AccountMenu() {
    }

    public static AccountDialogView show(RootTCViewCtrl root, AccountType market) {
        AccountDialogView dialog = new AccountDialogView(root);
        dialog.onChangePasswordAction = () -> root.onNavigateRequested(market == AccountType.Derivatives ? QuoteAction.values()[58]
                : market == AccountType.StockOpts ? QuoteAction.values()[59] : QuoteAction.values()[57]);
        dialog.onLogoutAction = () -> {
            AccountStore.logout();
            root.onNavigateRequested(QuoteAction.Main);
        };
        dialog.setAccount(market, SettingsProvider.getInstance().clientId, true);
        DialogHelper.showInDialog(dialog);
        return dialog;
    }
}
