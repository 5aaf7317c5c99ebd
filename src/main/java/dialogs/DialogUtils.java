package dialogs;

import app.portfolio.PortfolioController;
import app.ui4.DialogHelper;

/** Shows the portfolio's order prompt: details, and amend and cancel while the order allows them. */
public final class DialogUtils {
    public static void show(PortfolioController c) {
        if (c.alertEnabled) {
            DialogHelper.showOrderMenu(c.message, c.confirmEnabled ? c.firstAction : null, c.confirmEnabled ? c.secondAction : null, c.thirdAction);
        }
    }
}
