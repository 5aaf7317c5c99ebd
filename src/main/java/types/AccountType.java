package types;

/**
 * Trading account kind. MainMenuFragment, PortfolioFragment and AccountDialogView switch on the ordinal:
 * 1 equity, 2 derivatives, 3 stock options.
 */
public enum AccountType {
    /** 0: no account */
    None,
    /** 1 */
    Equity,
    /** 2 */
    Derivatives,
    /** 3 */
    StockOpts
}
