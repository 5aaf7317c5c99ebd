package app.trading;

import core.AppContext;
import feed.FieldMessage;
import java.util.ArrayList;
import java.util.Date;
import lang.Language;
import model.AccountInfo;
import model.Order;
import protocol.FieldKey;
import protocol.G2Record;
import symbol.SymbolInfo;
import text.NumberParser;
import text.TextDecoder;
import types.OrderSide;
import types.OrderStatus;
import types.QuoteField;
import types.ServerType;
import util.StringUtils;

/**
 * Applies incoming account, order and OTP field values to the local objects and starts the
 * info process thread.
 */
public final class TradeSyncHandler extends BaseHandler {

    public final int mode;
    public final AppContext appContext = (AppContext) AppContext.instance;
    /**
     * Held as Object and cast to ArrayList on use. startInfoProcess synchronizes on it, so it must
     * be assigned a list before that call, because synchronizing on null throws
     * NullPointerException.
     */
    public Object idList = null;

    /**
     * Refills the id list and starts the info thread only when none exists or the last one has
     * terminated. A repeated call while the thread runs only refreshes the list.
     */
    public final void startInfoProcess() {
        // The list is cleared and refilled under its own lock, so code that synchronizes on the
        // same list never sees it half-filled.
        synchronized (idList) {
            ((ArrayList) idList).clear();
            ((ArrayList) idList).add(1);
            ((ArrayList) idList).add(8);
            ((ArrayList) idList).add(9);
            ((ArrayList) idList).add(24);
            ((ArrayList) idList).add(153);
            ((ArrayList) idList).add(2113);
            ((ArrayList) idList).add(2144);
            ((ArrayList) idList).add(38);
            ((ArrayList) idList).add(1949);
        }

        // A terminated Thread cannot be started again; Thread.start would throw
        // IllegalThreadStateException. A fresh InfoProcessThread is built instead.
        if (infoThread == null || infoThread.getState() == Thread.State.TERMINATED) {
            infoThread = new InfoProcessThread(this, "InfoProcessThread", 2);
            infoThread.start();
        }
    }

    /**
     * Integer.MIN_VALUE in da means there is no field to read. da is unboxed by the comparison, so
     * it must not be null.
     */
    public final void updateScsDates(FieldMessage msg, Integer da) {
        if (msg != null && da != Integer.MIN_VALUE) {
            Date modifiedDate = msg.getDate(da);
            // An empty date leaves both symbols untouched. Either symbol may be missing; the other
            // is still updated.
            if (!StringUtils.isEmptyDate(modifiedDate)) {
                SymbolInfo scsInfo = session.findSymbol("SI_InfoSCS");
                if (scsInfo != null) {
                    scsInfo.setDate(modifiedDate);
                }
                SymbolInfo scsFreeInfo = session.findSymbol("SI_InfoSCSFree");
                if (scsFreeInfo != null) {
                    scsFreeInfo.setDate(modifiedDate);
                }
            }
        }
    }

    /**
     * Same rules as updateScsDates, but reads the alternate date and writes the symbols' alternate
     * dates.
     */
    public final void updateScsDatesAlt(FieldMessage msg, Integer da) {
        if (msg != null && da != Integer.MIN_VALUE) {
            Date modifiedDate = msg.getAlternateDate(da);
            if (!StringUtils.isEmptyDate(modifiedDate)) {
                SymbolInfo scsInfo = session.findSymbol("SI_InfoSCS");
                if (scsInfo != null) {
                    scsInfo.setAlternateDate(modifiedDate);
                }
                SymbolInfo scsFreeInfo = session.findSymbol("SI_InfoSCSFree");
                if (scsFreeInfo != null) {
                    scsFreeInfo.setAlternateDate(modifiedDate);
                }
            }
        }
    }

    /**
     * Each case reads one field, stores it and notifies only when the value differs, so listeners
     * fire once per real change. The switch is on FieldKey ordinals, so reordering FieldKey
     * constants silently remaps every case. position must not be null. Unlisted ordinals are
     * ignored.
     */
    public final void applyAccountField(G2Record record, FieldKey position, AccountInfo accountInfo) {
        if (accountInfo == null) {
            return;
        }

        if (position == FieldKey.None) {
            return;
        }

        String tValue = "";
        double tValue2;
        GuiProperties wGUIProperties = appContext.guiProperties;

        boolean same;

        // cases are FieldKey ordinals
        switch (position.ordinal()) {
            case 111:
                tValue2 = record.getDouble(position);
                // Doubles are compared with !=, so a NaN value is always seen as a change and
                // notifies on every update.
                if (accountInfo.availBalance != tValue2) {
                    accountInfo.availBalance = tValue2;
                    accountInfo.notifyChanged(QuoteField.AvailBalance);
                }
                break;
            case 123:
                tValue2 = record.getDouble(position);
                if (accountInfo.availStockMarketValue != tValue2) {
                    accountInfo.availStockMarketValue = tValue2;
                    accountInfo.notifyChanged(QuoteField.AvailStockMarketValue);
                }
                break;
            case 110:
                tValue2 = record.getDouble(position);
                if (accountInfo.buyingPower != tValue2) {
                    accountInfo.buyingPower = tValue2;
                    accountInfo.notifyChanged(QuoteField.BuyingPower);
                }
                break;
            case 120:
                tValue2 = record.getDouble(position);
                if (accountInfo.marginLimit != tValue2) {
                    accountInfo.marginLimit = tValue2;
                    accountInfo.notifyChanged(QuoteField.MarginLimit);
                }
                break;
            case 298:
                tValue = record.getString(position);
                // If either the stored or the incoming string is null, the values count as
                // different. A null value therefore always overwrites and notifies, even when null
                // is already stored.
                same = accountInfo.marginRatioRaw != null && tValue != null
                        ? accountInfo.marginRatioRaw.equals(tValue)
                        : false;
                if (!same) {
                    accountInfo.marginRatioRaw = tValue;
                    accountInfo.notifyChanged(QuoteField.MarginRatioRaw);
                }
                break;
            case 446:
                tValue = record.getString(position);
                same = accountInfo.marginRatioHsc != null && tValue != null
                        ? accountInfo.marginRatioHsc.equals(tValue)
                        : false;
                if (!same) {
                    accountInfo.marginRatioHsc = tValue;
                    accountInfo.notifyChanged(QuoteField.MarginRatioHSC);
                }
                break;
            case 188:
                tValue = record.getString(position);
                same = accountInfo.debtRatio != null && tValue != null
                        ? accountInfo.debtRatio.equals(tValue)
                        : false;
                if (!same) {
                    accountInfo.debtRatio = tValue;
                    accountInfo.notifyChanged(QuoteField.DebtRatio);
                }
                break;
            case 211:
                tValue = record.getString(position);
                same = accountInfo.equityRatio != null && tValue != null
                        ? accountInfo.equityRatio.equals(tValue)
                        : false;
                if (!same) {
                    accountInfo.equityRatio = tValue;
                    accountInfo.notifyChanged(QuoteField.EquityRatio);
                }
                break;
            case 212:
                tValue = record.getString(position);
                same = accountInfo.assetDebtRatio != null && tValue != null
                        ? accountInfo.assetDebtRatio.equals(tValue)
                        : false;
                if (!same) {
                    accountInfo.assetDebtRatio = tValue;
                    accountInfo.notifyChanged(QuoteField.AssetDebtRatio);
                }
                break;
            case 109:
                tValue2 = record.getDouble(position);
                if (accountInfo.availStockMarginValue != tValue2) {
                    accountInfo.availStockMarginValue = tValue2;
                    accountInfo.notifyChanged(QuoteField.AvailStockMarginValue);
                }
                break;
            // Both this case and 109 write availStockMarginValue, so the field that arrives last
            // decides the stored value.
            case 146:
                tValue2 = record.getDouble(position);
                if (accountInfo.availStockMarginValue != tValue2) {
                    accountInfo.availStockMarginValue = tValue2;
                    accountInfo.notifyChanged(QuoteField.AvailStockMarginValue);
                }
                break;
            case 145:
                tValue2 = record.getDouble(position);
                if (accountInfo.withdrawBalance != tValue2) {
                    accountInfo.withdrawBalance = tValue2;
                    accountInfo.notifyChanged(QuoteField.WithdrawBalance);
                }
                break;
            case 136:
                tValue2 = record.getDouble(position);
                if (accountInfo.buyingPowerCny != tValue2) {
                    accountInfo.buyingPowerCny = tValue2;
                    accountInfo.notifyChanged(QuoteField.BuyingPowerCNY);
                }
                break;
            case 143:
                tValue2 = record.getDouble(position);
                if (accountInfo.buyingPowerSgd != tValue2) {
                    accountInfo.buyingPowerSgd = tValue2;
                    accountInfo.notifyChanged(QuoteField.BuyingPowerSGD);
                }
                break;
            case 142:
                tValue2 = record.getDouble(position);
                if (accountInfo.buyingPowerUsd != tValue2) {
                    accountInfo.buyingPowerUsd = tValue2;
                    accountInfo.notifyChanged(QuoteField.BuyingPowerUSD);
                }
                break;
            case 161:
                tValue2 = record.getDouble(position);
                if (accountInfo.maxWithdrawBalance != tValue2) {
                    accountInfo.maxWithdrawBalance = tValue2;
                    accountInfo.notifyChanged(QuoteField.MaxWithdrawBalance);
                }
                break;
            case 216:
                tValue2 = record.getDouble(position);
                if (accountInfo.maxWithdrawBalanceBg != tValue2) {
                    accountInfo.maxWithdrawBalanceBg = tValue2;
                    accountInfo.notifyChanged(QuoteField.MaxWithdrawBalanceBG);
                }
                break;
            case 323:
                // extraCredit comes from this field on non-OCS servers and from 451 on OCS
                // servers. The other field is ignored, so the two never overwrite each other.
                if (session.serverType != ServerType.OCS) {
                    tValue2 = record.getDouble(position);
                    if (accountInfo.extraCredit != tValue2) {
                        accountInfo.extraCredit = tValue2;
                        accountInfo.notifyChanged(QuoteField.ExtraCredit);
                    }
                }
                break;
            case 451:
                if (session.serverType == ServerType.OCS) {
                    tValue2 = record.getDouble(position);
                    if (accountInfo.extraCredit != tValue2) {
                        accountInfo.extraCredit = tValue2;
                        accountInfo.notifyChanged(QuoteField.ExtraCredit);
                    }
                }
                break;
            case 344:
                // remainMarginLimit and remainCreditLimit come from 344/345 when creditType is 1,
                // from 455/452 when it is 2, and from 469/470 when it is 3. With any other
                // creditType, none of these fields changes them.
                if (wGUIProperties.creditType == 1) {
                    tValue2 = record.getDouble(position);
                    if (accountInfo.remainMarginLimit != tValue2) {
                        accountInfo.remainMarginLimit = tValue2;
                        accountInfo.notifyChanged(QuoteField.RemainMarginLimit);
                    }
                }
                break;
            case 345:
                if (wGUIProperties.creditType == 1) {
                    tValue2 = record.getDouble(position);
                    if (accountInfo.remainCreditLimit != tValue2) {
                        accountInfo.remainCreditLimit = tValue2;
                        accountInfo.notifyChanged(QuoteField.RemainCreditLimit);
                    }
                }
                break;
            case 455:
                if (wGUIProperties.creditType == 2) {
                    tValue2 = record.getDouble(position);
                    if (accountInfo.remainMarginLimit != tValue2) {
                        accountInfo.remainMarginLimit = tValue2;
                        accountInfo.notifyChanged(QuoteField.RemainMarginLimit);
                    }
                }
                break;
            case 452:
                if (wGUIProperties.creditType == 2) {
                    tValue2 = record.getDouble(position);
                    if (accountInfo.remainCreditLimit != tValue2) {
                        accountInfo.remainCreditLimit = tValue2;
                        accountInfo.notifyChanged(QuoteField.RemainCreditLimit);
                    }
                }
                break;
            case 469:
                if (wGUIProperties.creditType == 3) {
                    tValue2 = record.getDouble(position);
                    if (accountInfo.remainMarginLimit != tValue2) {
                        accountInfo.remainMarginLimit = tValue2;
                        accountInfo.notifyChanged(QuoteField.RemainMarginLimit);
                    }
                }
                break;
            case 470:
                if (wGUIProperties.creditType == 3) {
                    tValue2 = record.getDouble(position);
                    if (accountInfo.remainCreditLimit != tValue2) {
                        accountInfo.remainCreditLimit = tValue2;
                        accountInfo.notifyChanged(QuoteField.RemainCreditLimit);
                    }
                }
                break;
            case 401:
                tValue2 = record.getDouble(position);
                if (accountInfo.equityBalance != tValue2) {
                    accountInfo.equityBalance = tValue2;
                    accountInfo.notifyChanged(QuoteField.EquityBalance);
                }
                break;
            case 402:
                tValue2 = record.getDouble(position);
                if (accountInfo.initialMarginRequirement != tValue2) {
                    accountInfo.initialMarginRequirement = tValue2;
                    accountInfo.notifyChanged(QuoteField.InitialMarginRequirement);
                }
                break;
            case 404:
                tValue2 = record.getDouble(position);
                if (accountInfo.marginCallAmount != tValue2) {
                    accountInfo.marginCallAmount = tValue2;
                    accountInfo.notifyChanged(QuoteField.MarginCallAmount);
                }
                break;
            case 438:
                tValue2 = record.getDouble(position);
                if (accountInfo.equity != tValue2) {
                    accountInfo.equity = tValue2;
                    accountInfo.notifyChanged(QuoteField.Equity);
                }
                break;
            case 441:
                tValue2 = record.getDouble(position);
                if (accountInfo.excessEquity != tValue2) {
                    accountInfo.excessEquity = tValue2;
                    accountInfo.notifyChanged(QuoteField.ExcessEquity);
                }
                break;
            case 439:
                tValue2 = record.getDouble(position);
                if (accountInfo.mmr != tValue2) {
                    accountInfo.mmr = tValue2;
                    accountInfo.notifyChanged(QuoteField.MMR);
                }
                break;
            case 444:
                tValue2 = record.getDouble(position);
                if (accountInfo.maxWithdrawableAmt != tValue2) {
                    accountInfo.maxWithdrawableAmt = tValue2;
                    accountInfo.notifyChanged(QuoteField.MaxWithdrawableAmt);
                }
                break;
            case 418:
                tValue2 = record.getDouble(position);
                if (accountInfo.maxDailyTranAmt != tValue2) {
                    accountInfo.maxDailyTranAmt = tValue2;
                    accountInfo.notifyChanged(QuoteField.MaxDailyTranAmt);
                }
                break;
            case 419:
                tValue2 = record.getDouble(position);
                if (accountInfo.minDailyTranAmt != tValue2) {
                    accountInfo.minDailyTranAmt = tValue2;
                    accountInfo.notifyChanged(QuoteField.MinDailyTranAmt);
                }
                break;
            case 420:
                tValue2 = record.getDouble(position);
                if (accountInfo.usedDailyTranAmt != tValue2) {
                    accountInfo.usedDailyTranAmt = tValue2;
                    accountInfo.notifyChanged(QuoteField.UsedDailyTranAmt);
                }
                break;
            case 476:
                tValue2 = record.getDouble(position);
                if (accountInfo.estCiaAmt != tValue2) {
                    accountInfo.estCiaAmt = tValue2;
                    accountInfo.notifyChanged(QuoteField.EstCIAAmt);
                }
                break;
            case 477:
                tValue2 = record.getDouble(position);
                if (accountInfo.estCiaFee != tValue2) {
                    accountInfo.estCiaFee = tValue2;
                    accountInfo.notifyChanged(QuoteField.EstCIAFee);
                }
                break;
            case 213:
                tValue2 = record.getDouble(position);
                if (accountInfo.bankWithdrawableBalance != tValue2) {
                    accountInfo.bankWithdrawableBalance = tValue2;
                    accountInfo.notifyChanged(QuoteField.BankWithdrawableBalance);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Unlike the account and order methods, a null position is tolerated here and ignored. The
     * switch is on FieldKey ordinals.
     */
    public final void applyOtpField(G2Record message, FieldKey position) {
        if (position == null || position.equals(FieldKey.None)) {
            return;
        }
        // cases are FieldKey ordinals
        switch (position.ordinal()) {
            case 35:
                boolean needAuth = message.getBoolean(position, false);
                // otpAuthRequired is updated without a notifyChanged call, unlike the other OTP
                // values.
                if (session.otpAuthRequired != needAuth) { // check iff any changed
                    session.otpAuthRequired = needAuth;
                }
                break;
            case 253:
                int otpWaitTime = message.getInt(position);
                if (session.otpWaitTime != otpWaitTime) { // check iff any changed
                    session.otpWaitTime = otpWaitTime;
                    session.notifyChanged(QuoteField.OTPWaitTime);
                }
                break;
            case 330:
            case 331:
                String otpFlag = message.getString(position);
                // The flag counts as set when it is non-empty and not exactly "0". "1" and "X"
                // give true; null, "" and "0" give false.
                boolean isOTP = !StringUtils.isEmpty(otpFlag)
                        && !otpFlag.equals("0");
                if (session.needOtp != isOTP) { // check iff any changed
                    session.needOtp = isOTP;
                    session.notifyChanged(QuoteField.IsNeedOTP);
                }
                // needOtp is taken from the flag before this remap. In otpMode 2, "X" in either
                // case is stored as "Z"; all other flags are stored as received.
                if (GuiProperties.current.otpMode == 2) {
                    if (otpFlag != null) {
                        if (otpFlag.equalsIgnoreCase("X")) {
                            otpFlag = "Z";
                        }
                    }
                }
                session.setOtpFlag(otpFlag);
                break;
            case 297:
                // Parsed with a time-only pattern in the session time zone.
                session.setLastOtpTime(message.getDateTime(position, "HH:mm:ss", session.timeZone));
                break;
            case 333:
                String serverURL = message.getString(position);
                session.setOtpServerUrl(serverURL);
                break;
            case 332:
                String isChgPwdOTPString = message.getString(position);
                boolean isChgPwdOTP = !StringUtils.isEmpty(isChgPwdOTPString)
                        && !isChgPwdOTPString.equals("0");
                if (session.needOtpChgPwd != isChgPwdOTP) { // check iff any changed
                    session.needOtpChgPwd = isChgPwdOTP;
                    session.notifyChanged(QuoteField.IsNeedOTPChgPwd);
                }
                break;
            case 304:
                String otpServiceNums = message.getString(position);
                // A null on either side counts as a change, so a null value always overwrites and
                // notifies.
                if (session.otpSupportNum == null || otpServiceNums == null
                        || !session.otpSupportNum.equals(otpServiceNums)) { // check iff any changed
                    session.otpSupportNum = otpServiceNums;
                    session.notifyChanged(QuoteField.OTPSupportNum);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Same conventions as applyAccountField: a null order or FieldKey.None is ignored, position
     * must not be null, and cases are FieldKey ordinals.
     */
    public final void applyOrderField(G2Record message, FieldKey position, Order aoh) {
        if (aoh == null) {
            return;
        }
        if (position == FieldKey.None) {
            return;
        }
        String tValue = "";
        boolean same;

        // cases are FieldKey ordinals
        switch (position.ordinal()) {
            case 256:
                tValue = message.getString(position);
                same = aoh.origin != null && tValue != null
                        ? aoh.origin.equals(tValue)
                        : false;
                if (!same) {
                    aoh.origin = tValue;
                    aoh.notifyChanged(QuoteField.Origin);
                }
                break;
            case 3:
                aoh.setOrderRef(message.getString(position));
                break;
            case 10:
                // Long.MIN_VALUE is the fallback passed to getLong when reading the quantity.
                aoh.setQuantity(message.getLong(position, Long.MIN_VALUE));
                break;
            case 16:
                // Only an exact "S" gives Sell. Any other value, including "s", gives Buy. A null
                // string would throw here, so the field must be present.
                aoh.setSide(message.getString(position).equals("S")
                        ? OrderSide.Sell
                        : OrderSide.Buy);
                break;
            case 17:
                String rawSymbol = message.getString(position);
                // The raw symbol also serves as the English name. Field 222 sets only the Chinese
                // names, so it does not replace this.
                aoh.setSymbol(Language.English, rawSymbol);
                aoh.setName(Language.English, rawSymbol);
                break;
            case 222:
                // The text is decoded and formatted first, and the simplified name is derived from
                // the formatted traditional one, so these steps must stay in this order.
                String rawName = TextDecoder.decode(message.getString(position));
                rawName = NumberParser.format(rawName, 0, 0);
                String simpName = NumberParser.toSimplified(rawName);
                aoh.setName(Language.TraditionalChinese, rawName);
                aoh.setName(Language.SimplifiedChinese, simpName);
                break;
            case 5:
                tValue = message.getString(position);
                same = aoh.currency != null && tValue != null
                        ? aoh.currency.equals(tValue)
                        : false;
                if (!same) {
                    aoh.currency = tValue;
                    aoh.notifyChanged(QuoteField.Currency);
                }
                break;
            case 64:
                aoh.setReportStatus(parseOrderStatusCode(message.getString(position)));
                break;
            case 363:
                tValue = message.getString(position);
                OrderStatus orderStatus = OrderStatus.Unknown;
                // An empty status gives OrderStatus.Unknown. Known names map to their constants,
                // with "AmendPrice" mapping to AmendOrder and the "AmendAcc..." names to the
                // "AmendAcct..." constants. Any other text goes through the numeric status-code
                // parser.
                if (!StringUtils.isEmpty(tValue)) {
                    orderStatus = switch (tValue) {
                        case "CancelPTOrder" ->
                                OrderStatus.CancelPTOrder;
                        case "AmendPTReply" ->
                                OrderStatus.AmendPTReply;
                        case "CancelPTReply" ->
                                OrderStatus.CancelPTReply;
                        case "AmendPrice" ->
                                OrderStatus.AmendOrder;
                        case "AmendPTReq" ->
                                OrderStatus.AmendPTReq;
                        case "CancelPTReq" ->
                                OrderStatus.CancelPTReq;
                        case "CancelReq" ->
                                OrderStatus.CancelReq;
                        case "AmendPTOrder" ->
                                OrderStatus.AmendPTOrder;
                        case "AmendNew" ->
                                OrderStatus.AmendNew;
                        case "NewPTReply" ->
                                OrderStatus.NewPTReply;
                        case "AmendAccNew" ->
                                OrderStatus.AmendAcctNew;
                        case "HoldFund" ->
                                OrderStatus.HoldFund;
                        case "Submitted" ->
                                OrderStatus.Submitted;
                        case "NewPTOrder" ->
                                OrderStatus.NewPTOrder;
                        case "NewOrder" ->
                                OrderStatus.NewOrder;
                        case "AmendCancel" ->
                                OrderStatus.AmendCancel;
                        case "GroupOrder" ->
                                OrderStatus.GroupOrder;
                        case "AmendAccCancel" ->
                                OrderStatus.AmendAcctCancel;
                        default ->
                                parseOrderStatusCode(tValue);
                    };
                }
                aoh.setStatus(orderStatus);
                break;
            case 78:
                double avgPrice = message.getDouble(position);
                if (aoh.avgPrice != avgPrice) {
                    aoh.avgPrice = avgPrice;
                    aoh.onAvgPriceChanged();
                }
                // falls through: the outstanding quantity is refreshed from the same field
            case 25:
                long qty = message.getLong(position, Long.MIN_VALUE);
                if (aoh.outstanding != qty) {
                    aoh.outstanding = qty;
                    aoh.notifyChanged(QuoteField.Outstanding);
                }
                break;
            case 348:
                aoh.setDoneQty(message.getLong(position, Long.MIN_VALUE));
                break;
            case 11:
                String tempPrice = message.getString(position);
                // The field can hold one of two fixed marker strings instead of a number. In that
                // case the price is set to 0.0 and no parsing is attempted.
                boolean isPriceMarker = !StringUtils.isEmpty(tempPrice)
                        && (tempPrice.equals("4D61726B6574205072696365")
                        || tempPrice.equals("E5B882E583B9"));
                double price = 0.0D;
                if (!isPriceMarker) {
                    // Parsed from the raw string with NaN as the fallback. A result of zero or
                    // below is also turned into NaN, so "12.5" gives 12.5, while "-1", "0" and
                    // unparseable text all give NaN. Only the marker strings give 0.0.
                    price = NumberParser.parseDouble(Double.NaN, message.getRawString(position), true);
                    if (!Double.isNaN(price) && price <= 0.0D) {
                        price = Double.NaN;
                    }
                }
                aoh.setPrice(price);
                break;
            case 491:
                aoh.setReplyText(message.getString(position));
                break;
            case 65:
                // Timestamps use the pattern yyyyMMdd-HHmmss in the session time zone.
                aoh.setUpdateTime(message.getDateTime(position, "yyyyMMdd-HHmmss",
                        session.timeZone));
                break;
            case 392:
                aoh.setStopPtTime(message.getDateTime(position, "yyyyMMdd-HHmmss",
                        session.timeZone));
                break;
            case 42:
                // The good-till value is kept as the raw string, not parsed like the other times.
                aoh.setGtDateTime(message.getString(position));
                break;
            case 49:
                aoh.setSentTime(message.getDateTime(position, "yyyyMMdd-HHmmss",
                        session.timeZone));
                break;
            case 190: {
                // forceSell defaults to true when the field has no value, whereas mortgageSell,
                // forceBuy and shortSellBuy default to false.
                boolean forceSell = message.getBoolean(position, true);
                if (aoh.forceSell != forceSell) {
                    aoh.forceSell = forceSell;
                    // Flags are recomputed before notifyChanged, so listeners see derived flags
                    // that match the new value.
                    aoh.updateOrderFlags();
                    aoh.notifyChanged(QuoteField.ForceSell);
                }
                break;
            }
            case 189: {
                boolean mortgageSell = message.getBoolean(position, false);
                if (aoh.mortgageSell != mortgageSell) {
                    aoh.mortgageSell = mortgageSell;
                    aoh.updateOrderFlags();
                    aoh.notifyChanged(QuoteField.MortgageSell);
                }
                break;
            }
            case 99: {
                boolean forceBuy = message.getBoolean(position, false);
                if (aoh.forceBuy != forceBuy) {
                    aoh.forceBuy = forceBuy;
                    aoh.updateOrderFlags();
                    aoh.notifyChanged(QuoteField.ForceBuy);
                }
                break;
            }
            case 97: {
                boolean shortSellBuy = message.getBoolean(position, false);
                if (aoh.shortSellBuy != shortSellBuy) {
                    aoh.shortSellBuy = shortSellBuy;
                    aoh.updateOrderFlags();
                    aoh.notifyChanged(QuoteField.ShortSellBuy);
                }
                break;
            }
            case 69: {
                // allowAmend also defaults to true when the field has no value.
                boolean allowed = message.getBoolean(position, true);
                if (aoh.allowAmend != allowed) {
                    aoh.allowAmend = allowed;
                    aoh.notifyChanged(QuoteField.IsAllowAmend);
                }
                break;
            }
            case 406: {
                double minFee = message.getDouble(position);
                if (aoh.minCommission != minFee) {
                    aoh.minCommission = minFee;
                    aoh.onMinCommissionChanged();
                }
                break;
            }
            case 335: {
                String comment = message.getRawString(position);
                // A null comment leaves the existing comments untouched. Only the English entry is
                // written; other languages keep their text.
                if (comment != null) {
                    aoh.comment.put(Language.English, comment);
                    aoh.notifyChanged(QuoteField.Comment);
                }
                break;
            }
            case 47:
                aoh.setMarketCode(message.getString(position));
                break;
            case 380:
                aoh.setRate(1.0);
                double lastRate = message.getDouble(position);
                if (aoh.rate != lastRate) {
                    aoh.rate = lastRate;
                    aoh.recalculate();
                    aoh.refreshTotals();
                }
                break;
            case 13:
                aoh.setExchangeCode(message.getString(position));
                break;
            case 57:
                aoh.siteNo = message.getString(position);
                // Setting a site number always clears the description, so a description is never
                // left over from an earlier site.
                aoh.siteDescription = "";
                break;
            case 481:
                int approvalLvl = message.getInt(position);
                // maxApprovalLevel only grows. It keeps the highest level seen across all orders,
                // and lower values are ignored.
                if (approvalLvl > orderSettings.maxApprovalLevel) {
                    orderSettings.maxApprovalLevel = approvalLvl;
                }
                break;
        }
    }
}
