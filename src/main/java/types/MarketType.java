package types;

/**
 * Market (and display variant) a screen is made for. ValueFormatter.getTooltipLabel and EServiceFragment
 * switch on the ordinal (6, 11-13, 14-16, 25; HkexFuturesFragment 24). SlotN constants hold ordinals that no file names.
 */
public enum MarketType {
    /** 0 */
    None,
    /** 1 */
    Equity,
    /** 2: ValueFormatter: TT_DERIVATIVES_WL for the watchlist */
    Derivatives,
    /** 3 */
    StockOpts,
    /** 4 */
    Futures,
    /** 5 */
    Full,
    /** 6: ValueFormatter: ChangePassword shows TT_CHG_PIN */
    ChangePW,
    /** 7 */
    Compact,
    /** 8 */
    Detail,
    /** 9 */
    Historical,
    /** 10 */
    Slot10,
    /** 11: ValueFormatter: TT_EQUITY_HK */
    Slot11,
    /** 12: ValueFormatter: TT_EQUITY_US */
    Slot12,
    /** 13: ValueFormatter: TT_EQUITY_AH */
    Slot13,
    /** 14: EServiceFragment: page "eipo", title TT_MENU_EIPO */
    IPO,
    /** 15: EServiceFragment: title TT_MENU_FINI */
    FINI,
    /** 16: EServiceFragment: title TT_MENU_OPEN_ACCOUNT */
    OpenAccount,
    /** 17 */
    Slot17,
    /** 18 */
    Slot18,
    /** 19 */
    Slot19,
    /** 20 */
    Slot20,
    /** 21 */
    Slot21,
    /** 22 */
    Slot22,
    /** 23 */
    Slot23,
    /** 24: HkexFuturesFragment: the HKEX market (country HK, exchange HKEX); nothing opens the futures with it */
    Slot24,
    /** 25: EServiceFragment: title TT_MENU_PATN */
    Slot25
}
