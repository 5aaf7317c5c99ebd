package model;

/**
 * Cash-statement transaction kinds. ValueFormatter.getLinkupLabel and RequestBuilder.orderTypeCodeOf
 * switch on the ordinal, and TradeSyncHandler.parseSecurityType maps the same codes back, so the
 * declaration order is fixed: each constant sits at the ordinal in its trailing comment (label, code).
 */
public enum ItemId {
    None, // 0: no label, code ""
    All, // 1: LBL_ALL, code ""
    CashMovement, // 2: LBL_LINKUP_CASH_MOVEMENT, CPC
    Interest, // 3: LBL_LINKUP_INTEREST, CPI
    StockMovement, // 4: LBL_LINKUP_STOCK_MOVEMENT, CPS
    Trading, // 5: LBL_LINKUP_TRADING, SCN
    Mortgage, // 6: LBL_LINKUP_MORTGAGE, SSM
    StockBorrowAndLending, // 7: LBL_LINKUP_STOCK_BORROW_AND_LENDING, SBL
    PeriodicalFee, // 8: LBL_LINKUP_PERIODICAL_FEE, SCD
    CashInAdvance, // 9: LBL_LINKUP_CASH_IN_ADVANCE, SAM
    Entitlement, // 10: LBL_LINKUP_ENTITLEMENT, SBC
    OnlineCashTransfer, // 11: LBL_LINKUP_ONLINE_CASH_TRANSFER, OCT
    OnlineEvnoTra // 12: LBL_LINKUP_RIGHT_SUB, ORS
}
