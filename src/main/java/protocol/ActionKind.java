package protocol;

/**
 * Kind of a G2 trade message (request and reply). Also known in the sources as MessageType.
 * app/trading/TradeSyncHandler (TSH below) routes replies by {@code ordinal()}, and the screens compare
 * ordinals of the kind an AccountMessage carries, so the declaration order is fixed; the comment
 * names the readers of each ordinal. app/view/utils/ViewUtils.parseMessageType maps the wire codes
 * (for example "UO16" to ClientBasicInfo) onto these constants. Reserved22 is a slot no file names.
 */
public enum ActionKind {
    None, // 0
    Unknown, // 1: parseMessageType: any unrecognised code
    NewOrder, // 2: TSH case 2 handleOrderResponse
    NewSpecialOrder, // 3
    AmendOrder, // 4: TSH case 4 sendTradeUpdate; AmendOrderFragment case 4
    CancelOrder, // 5: TSH case 5 sendSecurityInfo; CancelOrderFragment ordinal 5
    MultiCancelOrder, // 6: TSH case 6 handleBatch (BatchEvent, unlocks orders)
    RefreshOrder, // 7: TSH case 7 sendOrders; TradeHistoryFragment ordinal 7
    ConfirmOrder, // 8: TSH case 8 handleFill; TicketConfirmFragment case 8 (FillMessage)
    SubMitOverriding, // 9
    Logout, // 10
    Login, // 11: TSH case 11 refreshAll (OTP fields of the DEFAULT record)
    VerifySession, // 12: TSH case 12 applyUpdate
    ErrorMessage, // 13
    ChangeLoginPW, // 14: TSH case 14 (stores the new password)
    ChangeLoginPWVerify, // 15: TSH case 15 (AuthEvent reply only)
    ChangeTradePW, // 16: TSH case 16 (stores the trade PIN)
    ForgotLoginPW, // 17
    Commission, // 18
    SystemParam, // 19
    QueryOTP, // 20: TSH case 20 (OTP fields)
    HandleOTP, // 21: TSH case 21 (OTP fields)
    Reserved22, // 22
    InstrumentInfo, // 23: TSH case 23 handleOrderAck; AmendOrderFragment case 23
    InstrumentInfoAll, // 24: TSH case 24 handleInstruments (STOCK_INSTRUMENT)
    OrderBookRebuild, // 25: TSH case 25 syncOrderRebuilds
    OrderBookComplete, // 26: TSH case 26 "SM_ORDER_BOOK_COMPLETE"
    OrderStatusUpdate, // 27: TSH case 27 syncOrders
    OrderExecutionUpdate, // 28: TSH case 28 syncOrderDetails
    OrderDetailQuery, // 29: TSH case 29 handleOrderQuery (ORDER)
    OrderExecutionDetail, // 30: TSH case 30 handleOrderDetail (ORDER_DETAIL); HkexFuturesFragment ordinal 30
    OrderInstruction, // 31: TSH case 31 sendOrderInstructions
    ClientBasicInfo, // 32: TSH case 32 updateClientInfo; ClientInfoCtrl case 32
    ClientInfoOTP, // 33: TSH case 33 updateDefaultSection (OTP_CHG_PWD_FLAG)
    AuthPersonInfo, // 34: TSH case 34 sendAuthPersonUpdate; ClientInfoCtrl case 34
    CashHolding, // 35: TSH case 35; MainMenuFragment and PortfolioFragment ordinal 35
    StockHolding, // 36: TSH case 36 sendStockHoldings
    StockHoldingAll, // 37: TSH case 37 sendStockHoldings
    BuyingPower, // 38: TSH case 38 sendMarginInfo; TicketConfirmFragment case 38 (MarginMessage)
    HoldingUpdate, // 39: TSH case 39 syncStockHoldings
    QueryInfoReq, // 40: TSH case 40 (WATCHLIST download)
    SaveInfoReq, // 41: TSH case 41 (WATCHLIST save reply)
    UpdatePendingWithdrawAmt, // 42
    AutoPortfolio, // 43: TSH case 43 onAccountUpdate
    CashStatement, // 44: TSH case 44 updateCashStatements
    StockStatement, // 45: TSH case 45 updateStockStatements
    MonthlyReport, // 46
    QueryRightSub, // 47: TSH case 47 sendRightsForSub; EvnoTraFragment case 47
    RightSub, // 48: TSH case 48 sendDefaultInfo; VERIFY_OTP 48 = RightSubTicket; EvnoTraFragment case 48
    PendingTrans, // 49: TSH case 49 sendPendingTransactions
    PendingTransCancel, // 50: TSH case 50 (reply only)
    CIASetting, // 51
    CIAModel, // 52
    CIACreate, // 53
    HoldingAlert, // 54
    HoldingAlertUpdate, // 55
    CheckCashTransfer, // 56: TSH case 56 (account fields of the DEFAULT record)
    BankAccount, // 57: TSH case 57 (BANK_ACCOUNT_CT)
    CashTransfer, // 58: TSH case 58 (TransferMessage); VERIFY_OTP 58 = CashTransfer
    GroupCashTransfer, // 59
    QueryStockTransfer, // 60: TSH case 60 (STOCK_PEND_TRAN)
    QueryHoldingStockTransfer, // 61: TSH case 61 sendStockHoldingForTran
    StockTransfer, // 62: TSH case 62 (TransferMessage); VERIFY_OTP 62 = StockTransfer
    StockTransferCancel, // 63: TSH case 63 (reply only)
    QueryCashTransfer, // 64
    SystemParamList, // 65: TSH case 65 (PARAM_CODE system parameters)
    OCT_OJB, // 66
    HeartBeat, // 67: TSH case 67 updateSendTime (SU99)
    MktStatusRebuild, // 68
    MktStatusUpdate, // 69
    SpreadTable, // 70: TSH case 70 updateSpreadTable
    ClearData, // 71: TSH case 71 (clears the account store)
    Disconnect, // 72
    ResetOrderSeq; // 73: TSH case 73 (clears the account store, version 0)
}
