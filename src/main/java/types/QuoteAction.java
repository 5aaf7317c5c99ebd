package types;

/**
 * Menu and navigation actions. RootTCViewCtrl.navigateTo/updateMenu, UCMenuView.getMenuTitle/createMenuIcon and
 * MainMenuFragment switch on the ordinal, so each constant sits at the ordinal those switches give it.
 * SlotN constants hold ordinals that no file names.
 */
public enum QuoteAction {
    /** 0: never navigated to */
    None,
    /** 1: navigateTo panel 2 (equityPanel); menu title TT_MENU_MAIN */
    Main,
    /** 2 */
    Slot2,
    /** 3: ScreenId.PortfolioEquity; AccountType ordinal 1 in MainMenuFragment */
    EquityTrade,
    /** 4: equity HistOrderbook; title TT_MENU_TRADE_HIST */
    Slot4,
    /** 5: ScreenId.PortfolioDerivatives; AccountType ordinal 2 */
    DerivativesTrade,
    /** 6: derivatives HistOrderbook */
    Slot6,
    /** 7: ScreenId.PortfolioStockOptions; AccountType ordinal 3 */
    StockOptionsTrade,
    /** 8: stock-options menu item; MainMenuFragment LocalStockOptsProfileID, TT_STOCKOPTS_WL */
    StockOptionsInfo,
    /** 9: newsPanel, stock-options login */
    Slot9,
    /** 10: stock-options Ticket; title TT_MENU_TRADE */
    Slot10,
    /** 11: stock-options AmendOrder */
    Slot11,
    /** 12: stock-options CancelOrder */
    Slot12,
    /** 13: stock-options HistOrderbook */
    Slot13,
    /** 14: ScreenId.News, MarketType.Full; title TT_MENU_NEWS */
    News,
    /** 15: ScreenId.NewsStory */
    Slot15,
    /** 16: navigateTo panel 3; title TT_MENU_EQUITY_INFO; MainMenuFragment LBL_ALL */
    EquityInfo,
    /** 17: derivativesPanel; title TT_MENU_DERIVATIVES_WL */
    Slot17,
    /** 18: MainMenuFragment TT_EQUITY_HK; highlights EquityInfo */
    EquityInfoHK,
    /** 19: MainMenuFragment TT_EQUITY_US; highlights EquityInfo */
    EquityInfoUS,
    /** 20: MainMenuFragment TT_EQUITY_AH; highlights EquityInfo */
    EquityInfoAH,
    /** 21: navigateTo panel 4; title TT_MENU_DERIVATIVES_INFO; MainMenuFragment LocalFuturesProfileID */
    DerivativesInfo,
    /** 22 */
    Slot22,
    /** 23 */
    Slot23,
    /** 24 */
    Slot24,
    /** 25: stockOptionsPanel; highlights DerivativesInfo */
    Slot25,
    /** 26: stockOptionsPanel; highlights DerivativesInfo */
    Slot26,
    /** 27: derivativesPanel; highlights EquityInfo */
    Slot27,
    /** 28: ScreenId.Quote; title TT_MENU_QUOTE (28 or 29: no file tells which) */
    QuoteL1,
    /** 29: ScreenId.Quote; icon only */
    Slot29,
    /** 30: ScreenId.Quote; title TT_MENU_TLOG */
    Slot30,
    /** 31: ScreenId.GalraTix */
    Slot31,
    /** 32: ScreenId.Options; title TT_MENU_OPTIONS */
    Options,
    /** 33: ScreenId.StockOptions; title TT_MENU_STOCKOPTIONS */
    StockOptions,
    /** 34: ScreenId.Ticket, MarketType.Equity */
    EquityTicket,
    /** 35: ScreenId.Ticket, MarketType.Derivatives */
    DerivativesTicket,
    /** 36: ScreenId.StockSearch, shown in the overlay */
    StockSearch,
    /** 37: login redirect for equity (equityLoginPanel) */
    LoginEquity,
    /** 38: login redirect for derivatives (derivativesLoginPanel) */
    LoginDerivatives,
    /** 39: login redirect for stock options (loginPanel) */
    LoginStockOpts,
    /** 40 */
    Slot40,
    /** 41: ScreenId.UserProfile */
    Slot41,
    /** 42: EService, MarketType.OpenAccount */
    Slot42,
    /** 43: EService, MarketType.IPO */
    Slot43,
    /** 44: EService */
    Slot44,
    /** 45: EService, MarketType.FINI */
    Slot45,
    /** 46: title TT_MENU_TRADE */
    Slot46,
    /** 47: title TT_MENU_WL_ADD */
    Slot47,
    /** 48: title TT_MENU_WL_REMOVE */
    Slot48,
    /** 49: ScreenId.AmendOrder, MarketType.Equity */
    EquityAmendOrder,
    /** 50: AmendOrder, MarketType.Derivatives */
    Slot50,
    /** 51: ScreenId.CancelOrder, MarketType.Equity */
    EquityCancelOrder,
    /** 52: CancelOrder, MarketType.Derivatives */
    Slot52,
    /** 53 */
    Slot53,
    /** 54 */
    Slot54,
    /** 55: ScreenId.WebBrowser */
    BrowserURL,
    /** 56: opens PlanInfo.link outside the app */
    ExternURL,
    /** 57: ChangePassword, MarketType.ChangePW */
    Slot57,
    /** 58: ChangePassword, MarketType.Futures */
    Slot58,
    /** 59: ChangePassword, MarketType.StockOpts */
    Slot59,
    /** 60 */
    Slot60,
    /** 61: ScreenId.GreyMktDetail */
    Slot61,
    /** 62: ScreenId.OrderDetails, MarketType.Equity */
    EquityOrderDetail,
    /** 63 */
    Slot63,
    /** 64 */
    Slot64,
    /** 65 */
    Slot65,
    /** 66 */
    Slot66,
    /** 67: title TT_MENU_COMMUNITY */
    Slot67,
    /** 68: title TT_MENU_DIMGU */
    Slot68,
    /** 69: title TT_MENU_PATN */
    Slot69
}
