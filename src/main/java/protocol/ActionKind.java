package protocol;

/**
 * Kind of a G2 trade message (request and reply). Also known in the sources as MessageType.
 * app/trading/TradeSyncHandler.5 routes replies by {@code ordinal()}, and the screens compare
 * ordinals of the kind an AccountMessage carries, so the declaration order is fixed; the comment
 * names the readers of each ordinal. app/view/utils/ViewUtils.parseMessageType maps the wire codes
 * (for example "UO16" to ClientBasicInfo) onto these constants. Reserved22 is a slot no file names.
 */
public enum ActionKind {
    None, // 0
    Unknown, // 1: parseMessageType: any unrecognised code
    NewOrder, // 2: TSH.5 case 2 handleOrderResponse
    NewSpecialOrder, // 3
    AmendOrder, // 4: TSH.5 case 4 sendTradeUpdate; AmendOrderFragment case 4
    CancelOrder, // 5: TSH.5 case 5 sendSecurityInfo; CancelOrderFragment ordinal 5
    MultiCancelOrder, // 6: TSH.5 case 6 handleBatch (BatchEvent, unlocks orders)
    RefreshOrder, // 7: TSH.5 case 7 sendOrders; TradeHistoryFragment ordinal 7
    ConfirmOrder, // 8: TSH.5 case 8 handleFill; TicketConfirmFragment case 8 (FillMessage)
    SubMitOverriding, // 9
    Logout, // 10
    Login, // 11: TSH.5 case 11 refreshAll (OTP fields of the DEFAULT record)
    VerifySession, // 12: TSH.5 case 12 applyUpdate
    ErrorMessage, // 13
    ChangeLoginPW, // 14: TSH.5 case 14 (stores the new password)
    ChangeLoginPWVerify, // 15: TSH.5 case 15 (AuthEvent reply only)
    ChangeTradePW, // 16: TSH.5 case 16 (stores the trade PIN)
    ForgotLoginPW, // 17
    Commission, // 18
    SystemParam, // 19
    QueryOTP, // 20: TSH.5 case 20 (OTP fields)
    HandleOTP, // 21: TSH.5 case 21 (OTP fields)
    Reserved22, // 22
    InstrumentInfo, // 23: TSH.5 case 23 handleOrderAck; AmendOrderFragment case 23
    InstrumentInfoAll, // 24: TSH.5 case 24 handleInstruments (STOCK_INSTRUMENT)
    OrderBookRebuild, // 25: TSH.5 case 25 syncOrderRebuilds
    OrderBookComplete, // 26: TSH.5 case 26 "SM_ORDER_BOOK_COMPLETE"
    OrderStatusUpdate, // 27: TSH.5 case 27 syncOrders
    OrderExecutionUpdate, // 28: TSH.5 case 28 syncOrderDetails
    OrderDetailQuery, // 29: TSH.5 case 29 handleOrderQuery (ORDER)
    OrderExecutionDetail, // 30: TSH.5 case 30 handleOrderDetail (ORDER_DETAIL); HkexFuturesFragment ordinal 30
    OrderInstruction, // 31: TSH.5 case 31 sendOrderInstructions
    ClientBasicInfo, // 32: TSH.5 case 32 updateClientInfo; ClientInfoCtrl case 32
    ClientInfoOTP, // 33: TSH.5 case 33 updateDefaultSection (OTP_CHG_PWD_FLAG)
    AuthPersonInfo, // 34: TSH.5 case 34 sendAuthPersonUpdate; ClientInfoCtrl case 34
    CashHolding, // 35: TSH.5 case 35; MainMenuFragment and PortfolioFragment ordinal 35
    StockHolding, // 36: TSH.5 case 36 sendStockHoldings
    StockHoldingAll, // 37: TSH.5 case 37 sendStockHoldings
    BuyingPower, // 38: TSH.5 case 38 sendMarginInfo; TicketConfirmFragment case 38 (MarginMessage)
    HoldingUpdate, // 39: TSH.5 case 39 syncStockHoldings
    QueryInfoReq, // 40: TSH.5 case 40 (WATCHLIST download)
    SaveInfoReq, // 41: TSH.5 case 41 (WATCHLIST save reply)
    UpdatePendingWithdrawAmt, // 42
    AutoPortfolio, // 43: TSH.5 case 43 onAccountUpdate
    CashStatement, // 44: TSH.5 case 44 updateCashStatements
    StockStatement, // 45: TSH.5 case 45 updateStockStatements
    MonthlyReport, // 46
    QueryRightSub, // 47: TSH.5 case 47 sendRightsForSub; EvnoTraFragment case 47
    RightSub, // 48: TSH.5 case 48 sendDefaultInfo; VERIFY_OTP 48 = RightSubTicket; EvnoTraFragment case 48
    PendingTrans, // 49: TSH.5 case 49 sendPendingTransactions
    PendingTransCancel, // 50: TSH.5 case 50 (reply only)
    CIASetting, // 51
    CIAModel, // 52
    CIACreate, // 53
    HoldingAlert, // 54
    HoldingAlertUpdate, // 55
    CheckCashTransfer, // 56: TSH.5 case 56 (account fields of the DEFAULT record)
    BankAccount, // 57: TSH.5 case 57 (BANK_ACCOUNT_CT)
    CashTransfer, // 58: TSH.5 case 58 (TransferMessage); VERIFY_OTP 58 = CashTransfer
    GroupCashTransfer, // 59
    QueryStockTransfer, // 60: TSH.5 case 60 (STOCK_PEND_TRAN)
    QueryHoldingStockTransfer, // 61: TSH.5 case 61 sendStockHoldingForTran
    StockTransfer, // 62: TSH.5 case 62 (TransferMessage); VERIFY_OTP 62 = StockTransfer
    StockTransferCancel, // 63: TSH.5 case 63 (reply only)
    QueryCashTransfer, // 64
    SystemParamList, // 65: TSH.5 case 65 (PARAM_CODE system parameters)
    OCT_OJB, // 66
    HeartBeat, // 67: TSH.5 case 67 updateSendTime (SU99)
    MktStatusRebuild, // 68
    MktStatusUpdate, // 69
    SpreadTable, // 70: TSH.5 case 70 updateSpreadTable
    ClearData, // 71: TSH.5 case 71 (clears the account store)
    Disconnect, // 72
    ResetOrderSeq; // 73: TSH.5 case 73 (clears the account store, version 0)
}
