package types;

/**
 * Screens made by the fragment factory. ValueFormatter.getTooltipLabel switches on the ordinal, so each
 * constant sits at the ordinal of its tooltip. Screens that no ordinal place names follow after 53.
 * SlotN constants hold ordinals that no file names.
 */
public enum ScreenId {
    /** 0: no screen */
    None,
    /** 1: tooltip TT_QUOTE */
    Quote,
    /** 2: tooltip TT_INDEX */
    Slot2,
    /** 3 */
    Slot3,
    /** 4: tooltip TT_CHART */
    Chart,
    /** 5: tooltip TT_TOPRANK */
    Slot5,
    /** 6: tooltip TT_TLOG */
    Slot6,
    /** 7: tooltip TT_WATCHLIST / TT_EQUITY_WL */
    Watchlist,
    /** 8: tooltip TT_NEWS */
    News,
    /** 9 */
    Slot9,
    /** 10: tooltip TT_INDEX_LIST */
    IndexList,
    /** 11: tooltip TT_INDEX_CONSTITUENT */
    Slot11,
    /** 12 */
    Slot12,
    /** 13: tooltip TT_FUNDAMENTAL */
    Slot13,
    /** 14 */
    Slot14,
    /** 15: tooltip TT_PMETRICS */
    Slot15,
    /** 16 */
    Slot16,
    /** 17 */
    Slot17,
    /** 18: tooltip TT_FUTURES */
    Futures,
    /** 19: tooltip TT_GREYMKT */
    Slot19,
    /** 20 */
    Slot20,
    /** 21: tooltip TT_CASH_TRADING */
    Slot21,
    /** 22: tooltip TT_NEW_ORDER */
    Ticket,
    /** 23: tooltip TT_AMEND_ORDER */
    AmendOrder,
    /** 24: tooltip TT_ORDER_BOOK */
    Slot24,
    /** 25 */
    Slot25,
    /** 26: tooltip TT_ORDER_DETAILS */
    OrderDetails,
    /** 27 */
    Slot27,
    /** 28 */
    Slot28,
    /** 29: tooltip TT_PRESET_ORDER */
    Slot29,
    /** 30: tooltip TT_STOCK_HOLDING */
    Slot30,
    /** 31: tooltip TT_CASH_HOLDING */
    Slot31,
    /** 32: tooltip TT_CLIENT_INFO */
    ClientInfo,
    /** 33: tooltip TT_STOCK_STATEMENT */
    Slot33,
    /** 34: tooltip TT_CASH_STATEMENT */
    CashStatement,
    /** 35: tooltip TT_AUTO_PORTFOLIO */
    Slot35,
    /** 36: tooltip TT_AUTO_PORTFOLIO_DETAILS */
    Slot36,
    /** 37: tooltip TT_CHG_PW (TT_CHG_PIN with MarketType ordinal 6) */
    ChangePassword,
    /** 38: tooltip TT_CASH_TRANSFER */
    Slot38,
    /** 39: tooltip TT_PENDING_TRANS */
    PendingTrans,
    /** 40: tooltip TT_FORGOT_PW */
    Slot40,
    /** 41: tooltip TT_CANCEL_ORDER */
    CancelOrder,
    /** 42: tooltip TT_HISTORY_ORDER_BOOK */
    HistOrderbook,
    /** 43: tooltip TT_RIGHT_SUBSCRIPTION */
    EvnoTra,
    /** 44: tooltip TT_RIGHT_SUBSCRIPTION_DETAILS */
    EvnoTraDetails,
    /** 45: tooltip TT_RIGHT_SUBSCRIPTION */
    RightSubTicket,
    /** 46: tooltip TT_STOCK_TRANSFER */
    StockTransfer,
    /** 47: tooltip TT_ORDER_BOOK */
    Slot47,
    /** 48 */
    Slot48,
    /** 49 */
    Slot49,
    /** 50 */
    Slot50,
    /** 51 */
    Slot51,
    /** 52 */
    Slot52,
    /** 53: tooltip by MarketType ordinal 11/12/13 (HK/US/AH) */
    Slot53,
    /** 54 */
    StockSearch,
    /** 55 */
    PortfolioEquity,
    /** 56 */
    PortfolioDerivatives,
    /** 57 */
    PortfolioStockOptions,
    /** 58 */
    Options,
    /** 59 */
    StockOptions,
    /** 60 */
    NewsStory,
    /** 61 */
    GalraTix,
    /** 62 */
    EService,
    /** 63 */
    UserProfile,
    /** 64 */
    WebBrowser,
    /** 65 */
    GreyMktDetail,
    /** 66: the futures quote list (app.quote.ServiceLocator) */
    FuturesQuote
}
