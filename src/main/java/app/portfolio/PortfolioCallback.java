package app.portfolio;

import account.AccountContext;

/** Told when an account of the portfolio header is tapped, or the portfolio changes. */
public interface PortfolioCallback {
    void onAccountSelected(AccountContext context);

    default void onPortfolioChanged() {
    }
}
