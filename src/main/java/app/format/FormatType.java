package app.format;

/**
 * How ValueFormatter renders a value: formatByType switches on the ordinal for numbers,
 * formatDateTime for dates and formatField for strings. The declaration order is fixed: each
 * constant sits at the ordinal in its trailing comment, which also gives the case body there.
 * Never insert, remove or reorder constants. SlotN constants hold ordinals that no file names.
 */
public enum FormatType {
    Slot0, // 0: no case: number %.3f, date dd/MM/yyyy, field blank
    FormatIndexNominal, // 1: #,##0.00#, NaN blank
    Nominal, // 2: decimals by magnitude, 0/NaN blank
    TablePrice, // 3: #,##0.00## padded
    Date, // 4: no case: number %.3f, date dd/MM/yyyy, field blank
    TicketPrice, // 5: 0.####, 0/NaN blank
    PrevClose, // 6: decimals by magnitude, 0/NaN blank
    FormatQty, // 7: long #,##0
    ExecQty, // 8: long #,##0
    FuturesQty, // 9: long #,##0
    FormatExecPrice, // 10: #,##0.00## padded
    FormatCashAmount, // 11: #,##0.00, NaN as 0
    FormatLotsize, // 12: long #,##0
    FormatOI, // 13: long #,##0
    Slot14, // 14: #,##0.###
    AmountRAW, // 15: long #,##0
    Matches, // 16: long 0, below 1 blank
    FormatSymbol, // 17: no case: number %.3f, date dd/MM/yyyy, field as given
    FormatBuyPower, // 18: #,##0.00, NaN as 0
    Volume, // 19: abbreviated 5 digits grouped, 0 shows 0
    Amount, // 20: #,##0.00, NaN as 0
    TicketAmount, // 21: #,##0.00, NaN as 0
    DateWithTime, // 22: dd/MM/yyyy HH:mm:ss
    Slot23, // 23: yyyy/MM/dd
    FormatExchgRate, // 24: #,##0.00####
    Open, // 25: decimals by magnitude, 0/NaN blank
    FormatPE, // 26: 0.00, 0/NaN blank
    FormatPBook, // 27: 0.00, 0/NaN blank
    FormatRSI14, // 28: 0.00, 0/NaN blank
    Slot29, // 29: 0.00, 0/NaN blank
    Slot30, // 30: 0.00, 0/NaN blank
    Slot31, // 31: (dd/MM/yyyy)
    Slot32, // 32: 0.00, 0/NaN blank
    Slot33, // 33: 0.00, 0/NaN blank
    Slot34, // 34: 0.00, 0/NaN blank
    Slot35, // 35: (dd/MM/yyyy)
    Slot36, // 36: 0.00, 0/NaN blank
    Slot37, // 37: (dd/MM/yyyy)
    FuturesNominal, // 38: precision in market mode 2, else 0
    High, // 39: decimals by magnitude, 0/NaN blank
    Low, // 40: decimals by magnitude, 0/NaN blank
    IEP, // 41: decimals by magnitude, 0/NaN blank
    Turnover, // 42: abbreviated 5 digits, 0 shows 0
    FormatMktCap, // 43: abbreviated 5 digits, 0 shows 0
    IssuedSh, // 44: abbreviated 4 digits
    NetChg, // 45: decimals by magnitude, signed, NaN as 0
    IndexNChg, // 46: 0.00 signed, NaN as 0
    PctChg, // 47: 0.00% signed
    FormatMonthHigh, // 48: decimals by magnitude, 0/NaN blank
    FormatMonthLow, // 49: decimals by magnitude, 0/NaN blank
    FormatYearHigh, // 50: decimals by magnitude, 0/NaN blank
    FormatYearLow, // 51: decimals by magnitude, 0/NaN blank
    FormatAFEFF, // 52: abbreviated 5 digits signed
    FormatMA10, // 53: decimals by magnitude, 0/NaN blank
    FormatMA50, // 54: decimals by magnitude, 0/NaN blank
    Slot55, // 55: dd/MM
    Slot56, // 56: 0
    OIChg, // 57: 0 signed
    FormatNumOfTrade, // 58: long 0
    VolChg, // 59: long 0 signed
    Slot60, // 60: int %d
    Slot61, // 61: 0.00, NaN blank
    Slot62, // 62: 0
    FormatFuturesNChg, // 63: precision, signed
    Slot64, // 64: precision, signed, ceiling
    FormatFuturesPremium, // 65: discount/premium label: |value| at precision
    PctRemain, // 66: int %, 0 blank
    Slot67, // 67: abbreviated 5 digits, NaN as 0
    Slot68, // 68: int %d, negative blank
    Slot69, // 69: int %d, negative blank
    Slot70, // 70: int %d, negative blank
    FormatSpread, // 71: 0.####, 0/NaN blank
    FormatEPS, // 72: #,##0.000
    Slot73, // 73: over 1000 0.0, else by magnitude
    Slot74, // 74: over 1000 0.0, else by magnitude
    FormatDelta, // 75: #,##0.000
    FormatEffGear, // 76: #,##0.000x
    Slot77, // 77: #,##0.000
    Slot78, // 78: #,##0.000
    FormatPremium, // 79: 0.000%
    ExPrice, // 80: decimals by magnitude, 0/NaN blank
    Origin, // 81: no case: number %.3f, date dd/MM/yyyy, field blank
    FormatTheorePChg, // 82: 0.00% signed
    Slot83, // 83: over 1000 0.###, else by magnitude
    PFluct, // 84: 0.000%
    Slot85, // 85: 0.000% signed
    RelVol, // 86: #,##0.000x
    Slot87, // 87: % ITM/OTM
    Slot88, // 88: precision, signed, NaN blank
    Slot89, // 89: 0.000%
    OMV, // 90: abbreviated 4 digits
    LastTradeDate, // 91: no case: number %.3f, date dd/MM/yyyy, field blank
    FormatCVRatio, // 92: #.####, above 0
    Slot93, // 93: 1/#.##, above 0
    FormatSubRatio, // 94: #.#, above 0
    FuturesExpiryDate, // 95: no case: number %.3f, date dd/MM/yyyy, field blank
    Slot96, // 96: no case: number %.3f, date dd/MM/yyyy, field blank
    Slot97, // 97: no case: number %.3f, date dd/MM/yyyy, field blank
    CallPrice, // 98: decimals by magnitude, 0/NaN blank
    Slot99, // 99: no case: number %.3f, date dd/MM/yyyy, field blank
    Time, // 100: HH:mm:ss
    Slot101, // 101: yyyy/MM/dd
    Slot102, // 102: HH:mm   dd/MM/yyyy
    Slot103, // 103: no case: number %.3f, date dd/MM/yyyy, field blank
    Slot104, // 104: no case: number %.3f, date dd/MM/yyyy, field blank
    FormatPrvVol, // 105: long abbreviated 4 digits
    Slot106, // 106: short number, H for hundreds
    FuturesVolume, // 107: long abbreviated 5 digits
    FormatBidQSpread, // 108: -%ds
    FormatAskQSpread, // 109: +%ds
    FormatBrokerID, // 110: %04d
    Slot111, // 111: field: account if shown
    Slot112, // 112: field: valid account
    FormatIndexRic, // 113: field: index label of a symbol
    FormatProfitKMBT, // 114: abbreviated 4 digits signed grouped, 0 blank
    Slot115, // 115: abbreviated 4 digits signed grouped, 0 blank
    Slot116, // 116: 0.000x, 0 blank
    FormatEstPremium, // 117: 0.00 signed, NaN blank
    DateWithTimeNoSec, // 118: dd/MM/yyyy HH:mm
    FuturesPrice, // 119: precision, rounded down, 0 blank
    VolPerTrade, // 120: long 0
    FormatCashAmtKMBT, // 121: abbreviated 5 digits, NaN blank
    FBuyVol, // 122: abbreviated 4 digits
    FSellVol, // 123: abbreviated 4 digits
    Slot124, // 124: #,##0.000x, 0 blank
    MarginRatio, // 125: fraction as whole %
    Slot126, // 126: over 1000 0.###, else by magnitude
    Slot127, // 127: int %d, negative blank
    Slot128, // 128: int %d, negative blank
    FormatDQBal, // 129: abbreviated 4 digits grouped, 0 blank
    Slot130, // 130: abbreviated 4 digits grouped, 0 blank
    Slot131, // 131: abbreviated 4 digits grouped, 0 blank
    Slot132, // 132: abbreviated 4 digits grouped, 0 blank
    IEV, // 133: abbreviated 5 digits, 0 shows 0
    Slot134, // 134: abbreviated 5 digits, 0 shows 0
    Slot135, // 135: abbreviated 5 digits grouped, 0 blank
    Slot136, // 136: abbreviated 5 digits grouped, 0 blank
    Slot137, // 137: abbreviated 5 digits, NaN blank
    Slot138, // 138: abbreviated 5 digits, NaN blank
    Slot139, // 139: abbreviated 5 digits, NaN blank
    TotalRealizedPL, // 140: #,##0.00, NaN as 0
    TotalUnrealizedPL, // 141: #,##0.00, NaN as 0
    TotalFee, // 142: #,##0.00, NaN as 0
    TotalPL, // 143: #,##0.00 signed
    Slot144, // 144: abbreviated 5 digits signed grouped
    TotalCost, // 145: #,##0.00, NaN as 0
    TotalAsset, // 146: #,##0.00, NaN as 0
    TotalMarketValue, // 147: #,##0.00, NaN as 0
    TotalCashBalance, // 148: #,##0.00, NaN as 0
    UnrealizedPL, // 149: #,##0.00, NaN as 0
    RealizedPL, // 150: #,##0.00, NaN as 0
    TotalBoughtConsideration, // 151: #,##0.00, NaN as 0
    BoughtFee, // 152: #,##0.00, NaN as 0
    TotalSoldConsideration, // 153: #,##0.00, NaN as 0
    SoldFee, // 154: #,##0.00, NaN as 0
    CashDividend, // 155: #,##0.00, NaN as 0
    Deposit, // 156: #,##0.00, NaN as 0
    Withdraw, // 157: #,##0.00, NaN as 0
    TicketCharges, // 158: #,##0.00, NaN as 0
    FormatExecAmount, // 159: #,##0.00, NaN as 0
    FormatSellableQty, // 160: long #,##0, 0 blank
    ReceivingQty, // 161: long #,##0
    OnHoldQty, // 162: long #,##0
    TotalBoughtQty, // 163: long #,##0
    TotalSoldQty, // 164: long #,##0
    Slot165, // 165: 0.00, NaN blank
    FormatYield, // 166: 0.##%
    FormatIV, // 167: 0.##%
    PctOmv, // 168: 0.##%
    Weight, // 169: 0.00%
    UnrealizedPLPct, // 170: 0.00%
    FormatIndexOpen, // 171: #,##0.00##, 0 blank
    FormatIndexHigh, // 172: #,##0.00##, 0 blank
    FormatIndexLow, // 173: #,##0.00##, 0 blank
    Slot174, // 174: #,##0.00#, NaN as 0
    FormatIndexYearHigh, // 175: #,##0.00#, 0/NaN blank
    FormatIndexPrvClose, // 176: #,##0.00#, NaN blank
    Slot177, // 177: #,##0.########
    UpperPrice, // 178: decimals by magnitude, 0/NaN blank
    LowerPrice, // 179: decimals by magnitude, 0/NaN blank
    RefPrice, // 180: decimals by magnitude, 0/NaN blank
    FormatAvgPrice, // 181: decimals by magnitude, 0/NaN blank
    MarketPrice, // 182: decimals by magnitude, 0/NaN blank
    AvgBoughtPrice, // 183: decimals by magnitude, 0/NaN blank
    AvgSoldPrice, // 184: decimals by magnitude, 0/NaN blank
    Price, // 185: decimals by magnitude, 0/NaN blank
    Slot186, // 186: decimals by magnitude, 0/NaN blank
    Slot187, // 187: decimals by magnitude, 0/NaN blank
    Slot188, // 188: 0.####, 0/NaN blank
    Slot189, // 189: 0.####, 0/NaN blank
    FutureMonth, // 190: field: futures month
    Slot191, // 191: field: broker name
    QuoteCount, // 192: int #,##0
    TranCode, // 193: field: transaction code label
    Slot194, // 194: HH:mm
    InfoServerTime, // 195: HH:mm:ss
    Slot196, // 196: HH:mm:ss
    InputTime, // 197: dd/MM/yyyy HH:mm:ss
    InstrTime, // 198: dd/MM/yyyy HH:mm:ss
    FormatExecTime, // 199: dd/MM/yyyy HH:mm:ss
    Slot200, // 200: dd/MM/yyyy HH:mm
    Slot201, // 201: MM/dd
    Slot202, // 202: dd/MM
    Slot203, // 203: yyyy-MM
    Slot204, // 204: seconds as minutes/never/infinity
    TotalPLPct, // 205: 0.##%
    Slot206, // 206: int %d, negative blank
    Slot207, // 207: abbreviated 5 digits, 0 blank
    Slot208; // 208: %d
}
