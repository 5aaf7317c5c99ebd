package app.trading;

import java.util.ArrayList;
import java.util.Date;
import java.util.Set;
import java.util.regex.Pattern;

import app.model.QuoteData2;
import app.model.RowData;
import account.Order;
import account.Payee;
import account.AccountInfo;
import account.AccountContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import types.OrderLocation;
import types.ChangeType;
import types.QuoteField;
import types.AccountType;
import types.OrderSide;

import app.ui4.AccountStore;
import core.AppContext;
import data.SettingsProvider;
import util.StringUtils;
import text.NumberParser;
import protocol.Delimiters;
import protocol.FieldMessage;
import protocol.StepEntry;
import step.StepSet;
import r.Codes;
import lang.Language;
import net.ServerMessage;
import log.Logger;
import request.AccountEvent;
import request.PlanInfo;
import event.Event;
import record.G2Record;
import protocol.RecordType;
import protocol.FieldKey;
import record.ResponseMessage;

/**
 * Applies pushed symbol-link updates to quotes and turns login, order and holding replies into
 * updates on settings and client data.
 */
public final class TradeSyncHandler extends BaseHandler {
    private static final String fld_CLIENT_ID         = "CLIENT_ID";
    private static final String fld_SESSION_KEY       = "SESSION_KEY";
    private static final String fld_FSEC              = "FSEC";
    private static final String fld_INFOBASE_PARAM    = "INFOBASE_PARAM";
    private static final String fld_SITE_ID           = "SITE_ID";
    private static final String fld_FORCE_CHG_PWD     = "FORCE_CHG_PWD";
    private static final String fld_OTP_VALID_TIME    = "OTP_VALID_TIME";
    private static final String fld_OTP_SENT_SMS_NO   = "OTP_SENT_SMS_NO";
    private static final String fld_OTP_SENT_EMAIL    = "OTP_SENT_EMAIL";
    private static final String fld_REQUEST_TIME      = "REQUEST_TIME";
    private static final String fld_MarketID          = "MarketID";
    private static final String fld_Side              = "Side";
    private static final String fld_StockCD           = "StockCD";
    private static final String fld_Qty               = "Qty";
    public final int id;
    public final AppContext appContext = (AppContext) AppContext.instance;
    public final Object assetType = AccountType.Equity;
    private static final int INDEX_NONE                  = -1;
    private static final int INDEX_LOGIN_RESPONSE        =  0;
	private static final int INDEX_ORDER                 =  1;
    private static final int INDEX_TRADE                 =  2;
    private static final int INDEX_HOLDING               =  3;

    /**
     * Reads the symbol-link field of item into out, as warrant and CBBC rows or as the underlying
     * symbol. symbolIndices is unboxed, so it must not be null. Integer.MIN_VALUE means there is
     * no field, and the call then does nothing.
     */
    public final void applySymbolInfo(FieldMessage item, Integer symbolIndices, final QuoteData2 out) {
        String symbolInfoString = null;

        if (item != null
                && out != null
                && symbolIndices.intValue() != Integer.MIN_VALUE) {
            symbolInfoString = item.getField(symbolIndices, false);
        } else {
            return;
        }

        if (symbolInfoString == null
                || symbolInfoString.length() <= 0) {
            return;
        }

        StepSet            stepSet;
            String[]           stepsData;
            ArrayList<StepEntry> stepsArrayList      = new ArrayList<>();

            // step 1.
            String[] substances = symbolInfoString.split(Pattern.quote(Delimiters.SECTION));
            if (substances.length != 2) {
                return;
            }

            // step 2.
            String[] indicesArray = substances[0].split(Delimiters.FIELD);
            String symbolsString   = NumberParser.stripSuffix(substances[1], Delimiters.TRAILER);

            if (indicesArray.length != 2) {
                return;
            }

            // step 3.
            int upperBound = NumberParser.parseInt(0, indicesArray[0], false);
            int leftBound  = NumberParser.parseInt(0, indicesArray[1], false);

            // step 4.
            if (upperBound == 1) {
                stepsData = new String[] { symbolsString };
            } else {
                stepsData = symbolsString.split(Delimiters.ITEM);
            }

            // step 5.
            if (!(stepsData.length > 0
                    && leftBound  >= 0
                    && upperBound >= 0)) {
                return;
            }

            // step 6.

            for (int i=0; i<stepsData.length; i++) {
                // Entries are numbered from the left bound: with leftBound 5 the third entry gets
                // index 7.
                int          stepIndex     = leftBound + i;
                String      stepString    = stepsData[i];
                String[]     stepFields    = stepString.split(Delimiters.FIELD);

                StepEntry stepEntry = null;

                // Only an entry of exactly code and specifiers builds a StepEntry. Without
                // specifiers it keeps level 1 and change type 4.
                switch(stepFields.length) {
                    case 2:
                        String realtstockCode = stepFields[0];

                        stepEntry = new StepEntry();

                        stepEntry.level      = 1;
                        stepEntry.changeType = 4;
                        stepEntry.isTop      = false;
                        stepEntry.isCbbc     = false;
                        stepEntry.code       = realtstockCode;
                        stepEntry.index      = stepIndex;

                        String strSpecifiers = stepFields[1];

                        // o/p/c set the level, g/l the change kind; upper case raises the matching flag.
                        for(int iSpec=0; iSpec<strSpecifiers.length(); iSpec++) {
                            boolean setTop = Character.isUpperCase(strSpecifiers.charAt(iSpec));

                            switch(strSpecifiers.charAt(iSpec)) {
                                case 'o':
                                case 'O':
                                    stepEntry.level  = 4;
                                    stepEntry.isCbbc = setTop;
                                    break;
                                case 'p':
                                case 'P':
                                    stepEntry.level  = 3;
                                    stepEntry.isCbbc = setTop;
                                    break;
                                case 'c':
                                case 'C':
                                    stepEntry.level  = 2;
                                    stepEntry.isCbbc = setTop;
                                    break;
                                case 'g':
                                case 'G':
                                    stepEntry.changeType = 2;
                                    stepEntry.isTop      = setTop;
                                    break;
                                case 'l':
                                case 'L':
                                    stepEntry.changeType = 3;
                                    stepEntry.isTop      = setTop;
                                    break;
                            }
                        }

                        break;
                    default:
                        break;
                }

                stepsArrayList.add(stepEntry);
            }

            stepSet = new StepSet(
                    stepsArrayList,
                    upperBound,
                    leftBound);

        if (stepSet != null) {
            ArrayList<RowData> tempRows = new ArrayList<>();

            for (StepEntry step : (ArrayList<StepEntry>) stepSet.entries) {
                int      stepIndex = step.index;
                String stepCode  = step.code;

                RowData tempRow   = new RowData(stepCode, stepIndex);

                // type
                int typeRaw = 1;

                switch (Codes.ordinal(step.level)) {
                    case 1:
                        typeRaw = 2;
                        break;
                    case 2:
                        typeRaw = 3;
                        break;
                    case 3:
                        typeRaw = 4;
                        break;
                }

                if (tempRow.type != typeRaw) {
                    tempRow.type = typeRaw;

                    tempRow.notifyChanged(QuoteField.Type);
                }

                // flag.
                ChangeType flag = ChangeType.NoChg;
                switch (Codes.ordinal(step.changeType)) {
                    case 1:
                        flag = ChangeType.Gain;
                        break;
                    case 2:
                        flag = ChangeType.Lose;
                        break;
                }
                if (tempRow.flag != flag) {
                    tempRow.flag = flag;

                    tempRow.notifyChanged(QuoteField.Flag);
                }

                // top.
                boolean top = step.isTop;
                if (tempRow.top != top) {
                    tempRow.top = top;

                    tempRow.notifyChanged(QuoteField.IsTop);
                }

                // cbbc.
                boolean cbbc = step.isCbbc;
                if (tempRow.cbbc != cbbc) {
                    tempRow.cbbc = cbbc;

                    tempRow.notifyChanged(QuoteField.IsCBBC);
                }

                tempRows.add(tempRow);
            }

            // Derivatives take only the underlying symbol; other quotes get their link rows resized.
            if (out.isWarrant() || out.isCbbc()) {
                // text
                String rL_text = null;

                // text
                if (tempRows.size() > 0) {
                    rL_text = tempRows.get(0).symbol;
                }

                if (!StringUtils.isEmpty(rL_text)) {
                    rL_text = settings.normalizeSymbol(rL_text);
                }

                // A null on either side always counts as a change, so a null underlying symbol
                // notifies on every call. The raw field also receives the normalized symbol.
                if (out.underlyingSymbolRaw == null
                        || rL_text == null
                        || !out.underlyingSymbolRaw.equals(rL_text)) {
                    out.underlyingSymbolRaw = rL_text;

                    out.notifyChanged(QuoteField.UdrlySymbolRaw);
                }

                if (out.underlyingSymbol == null
                        || rL_text == null
                        || !out.underlyingSymbol.equals(rL_text)) {
                    out.underlyingSymbol = rL_text;

                    out.notifyChanged(QuoteField.UdrlySymbol);
                }
            } else {
                int  from = stepSet.from;
                int  to   = stepSet.to;

                // Integer.MIN_VALUE marks a bound that is not set, and the rows are then left
                // alone.
                if (from != Integer.MIN_VALUE
                        && to != Integer.MIN_VALUE) {
                    boolean mod  = false;

                    // Rows are resized and refilled under the list's own lock, so a reader holding
                    // that lock never sees a half-updated list. The notification is sent after the
                    // lock is released.
                    synchronized (out.rows) {
                        // both zero: drop all rows.
                        if (from == 0
                                && to == 0) {
                            out.rows.clear();
                            mod = true;
                        } else if (to >= out.rows.size()) {
                            // step 1. inc.
                            int amount = to - out.rows.size();
                            int start = out.rows.size();

                            for (int i=0; i<amount; i++) {
                                RowData r = new RowData("", start + 1);
                                out.rows.add(r);
                            }

                            mod = amount > 0;
                        } else {
                            // step 2. dec.
                            int amount = out.rows.size() - to;
                            for (int i=0; i<amount; i++) {
                                if (out.rows.size() > 0) {
                                    int start = out.rows.size() - 1;
                                    out.rows.remove(start);
                                }
                            }
                            mod = amount > 0;
                        }

                        // The parsed rows are appended after the resize, so the list ends with the
                        // target count plus the parsed rows.
                        if (tempRows.size() > 0) {
                            mod = true;
                            out.rows.addAll(tempRows);
                        }
                    }

                    if (mod) {
                        out.notifyChanged(QuoteField.WntLink);
                    }
                }

                // Runs whenever both bounds were read, even if no row changed.
                syncUnderlyingPrices(out);
            }
        }
    }

    /**
     * Applies every field of the default record. A missing or empty record leaves everything as it
     * is.
     */
    public final void refreshAll(ResponseMessage message) {
        if (message == null)    return;

        G2Record cv = message.getRecord(RecordType.DEFAULT);
        if (cv != null && cv.hasData()) {
            for (FieldKey fieldKey : (Set<FieldKey>) cv.fields.keySet()) {
                applyOtpField(cv, fieldKey);
            }
        }
    }

    /**
     * Routes a server reply by its type. A null or unknown type matches no case, but the request
     * is still marked finished at the end.
     */
    public final void handleResponse(ServerMessage message) {
        if (message == null) {
            return;
        }

        int                 index               = INDEX_NONE;
        AccountEvent message2           = (AccountEvent) settings.requestFor(message.requestId);
        SettingsProvider saver               = settings;

        if (message.type != null) {
            switch (message.type)    {
                case "LOGIN_RESPONSE":
                    index = INDEX_LOGIN_RESPONSE;
                    break;
                case "ORDER":
                    index = INDEX_ORDER;
                    break;
                case "TRADE":
                    index = INDEX_TRADE;
                    break;
                case "HOLDING":
                    index = INDEX_HOLDING;
                    break;
                default:
                    break;
            }
        } else {
            Logger.error("G2WSDataMgr", "Receive error message", message.toString());
        }

        switch (index) {
            case INDEX_LOGIN_RESPONSE: {
                JSONObject objectRoot = message.json();
                JSONObject objectResult = StringUtils.optObject(objectRoot, "RESULT");

                // On a failed login the reply carries OTP details. The channel is "Z" when the
                // request time is invalid or the valid time is missing or not positive, "S" when
                // an SMS number is given, "E" when only an email is given, and "X" otherwise. The
                // target is the matching number or email, or null.
                if (!message.success) {
                    int otpValidTime = StringUtils.optInt(objectRoot, fld_OTP_VALID_TIME, -1);
                    Date date = StringUtils.optDate(objectRoot, fld_REQUEST_TIME, saver.timeZone, "HH:mm:ss");

                    String otpSentNo = StringUtils.optString(objectRoot, fld_OTP_SENT_SMS_NO);
                    String otpSentEmail = StringUtils.optString(objectRoot, fld_OTP_SENT_EMAIL);
                    String otpResponseTimeText = otpSentNo;

                    String loginResponseStatus = null;
                    if (StringUtils.isInvalidDate(date) || otpValidTime <= 0) {
                        loginResponseStatus = "Z";
                        otpResponseTimeText = null;
                    } else if (!StringUtils.isEmpty(otpSentNo)) {
                        loginResponseStatus = "S";
                    } else if (!StringUtils.isEmpty(otpSentEmail)) {
                        loginResponseStatus = "E";
                        otpResponseTimeText = otpSentEmail;
                    } else {
                        loginResponseStatus = "X";
                        otpResponseTimeText = null;
                    }

                    saver.setOtpChannel(loginResponseStatus);
                    saver.setOtpTarget(otpResponseTimeText);
                    saver.setOtpRequestTime(date);

                    // The wait time is compared as an int, so it notifies only on a real change. A
                    // missing value reads as -1.
                    if (saver.otpWaitTime != otpValidTime) {
                        saver.otpWaitTime = otpValidTime;
                        saver.notifyChanged(QuoteField.OTPWaitTime);
                    }
                } else {
                    String infoBase = StringUtils.optString(objectResult, fld_INFOBASE_PARAM);
                    String clientID = StringUtils.optString(objectRoot, fld_CLIENT_ID);

                    // The client ID serves as both client and account ID, and that account becomes
                    // the selected one.
                    saver.setClientId(clientID);
                    saver.setAccountId(clientID);
                    saver.selectAccount(saver.accountId);

                    // FSEC is taken only while none is stored, so later logins keep the first
                    // value, and the account store is refreshed only then.
                    if (StringUtils.isEmpty(saver.fsec)) {
                        saver.fsec = StringUtils.optString(objectResult, fld_FSEC);
                        AccountStore.refresh(saver.storeKey);
                    }

                    // Session key and site ID are overwritten on every successful login.
                    saver.sessionKey = StringUtils.optString(objectRoot, fld_SESSION_KEY);
                    saver.siteId = StringUtils.optString(objectResult, fld_SITE_ID);
                    saver.infoBaseParam = StringUtils.isEmpty(infoBase) ? "" : NumberParser.decode(infoBase);
                    String forceChgPwd = StringUtils.optString(objectResult, fld_FORCE_CHG_PWD);
                    // A missing force-change flag counts as a valid password. Otherwise the
                    // password is valid only when the flag does not parse as true.
                    saver.passwordValid = StringUtils.isEmpty(forceChgPwd) ? true : !NumberParser.parseBoolean(forceChgPwd, false);
                }
                break;
            }
            case INDEX_ORDER: {
                JSONObject objectRoot = message.json();

                String clientID = StringUtils.optString(objectRoot, fld_CLIENT_ID);
                // Lower-case "status" is a different JSON key from the "Status" read for the order
                // state below. "TX" drops the message before any order is built.
                String status = StringUtils.optString(objectRoot, "status");

                if (status != null
                        && status.equals("TX")) {
                    break;
                }

                String orderNO = StringUtils.optString(objectRoot, "SysOrderNo");
                String symbol = StringUtils.optString(objectRoot, fld_StockCD);

                // An order needs both a system order number and a stock code, or it is skipped.
                if(StringUtils.isEmpty(orderNO)
                        || StringUtils.isEmpty(symbol)) {
                    break;
                }

                String state = StringUtils.optString(objectRoot, "Status");
                Order order = new Order(orderNO);

                order.setSymbol(symbol);

                String s = StringUtils.optString(objectRoot, fld_Side);
                OrderSide direction = OrderSide.None;
                if (s != null
                        && (s.equals("B")
                        || s.equals("S"))) {
                    direction = OrderSide.Sell;
                }
                order.setSide(direction);
                order.setPrice(StringUtils.optDouble(objectRoot, "Price", Double.NaN));
                order.setQuantity(StringUtils.optLong(objectRoot, fld_Qty));
                order.setExecutedQuantity(StringUtils.optLong(objectRoot, "ExeQty"));

                order.setDestination(StringUtils.optString(objectRoot, "Destination"));
                Date gtd = StringUtils.optDate(objectRoot, "GTD", saver.timeZone, "yyyyMMdd-HHmmss");

                order.setGoodTillDate(gtd);
                // Current and last status both come from the same reply value.
                order.setStatus(parseOrderStatusName(state));
                order.setLastStatus(parseOrderStatusName(state));
                order.setClientId(clientID);
                order.setMarketId(StringUtils.optString(objectRoot, fld_MarketID));

                order.setName(Language.English, StringUtils.optString(objectRoot, "Ename"));
                order.setName(Language.TraditionalChinese, StringUtils.optString(objectRoot, "TName"));
                order.setName(Language.SimplifiedChinese, StringUtils.optString(objectRoot, "SName"));

                OrderLocation or = parseExchange(order.destination);

                // A local destination defers to the market id when that one is known.
                if (or == OrderLocation.Local) {
                    OrderLocation marketLocation = parseExchange(order.marketId);
                    if (marketLocation != OrderLocation.None) {
                        or = marketLocation;
                    }
                }

                order.setLocation(or);

                clientData.updateOrder(
                        order,
                        false,
                        false);

                break;
            }
            case INDEX_TRADE:    {
                JSONObject objectRoot = message.json();

                StringUtils.optString(objectRoot, fld_CLIENT_ID);
                StringUtils.optString(objectRoot, "SysOrderNo");
                break;
            }
            case INDEX_HOLDING: {
                JSONObject objectRoot = message.json();

                JSONArray cashHoldingArray = StringUtils.optArray(objectRoot, "cashHolding");
                JSONArray stockHoldingArray = StringUtils.optArray(objectRoot, "stockHolding");

                String clientID = StringUtils.optString(objectRoot, fld_CLIENT_ID);

                // Cash holdings are applied only with a client ID and at least one element. An
                // element that is not an object is logged and skipped.
                if (!StringUtils.isEmpty(clientID)
                        && cashHoldingArray != null
                        && cashHoldingArray.length() > 0) {
                    ArrayList<String> currencies   = new ArrayList<>();
                    AccountInfo info = clientData.getAccount((AccountType) assetType, clientID, true);

                    for (int i=0; i<cashHoldingArray.length(); i++) {
                        JSONObject cashObject = null;

                        try {
                            cashObject = cashHoldingArray.getJSONObject(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (cashObject == null || !StringUtils.isValid(cashObject)) {
                            continue;
                        }

                        // key data.
                        String currency = StringUtils.optString(cashObject, "currency");

                        if (StringUtils.isEmpty(currency)) {
                            continue;
                        }

                        AccountContext ctx = info.getCash(currency, true);

                        double tempDouble = StringUtils.optDouble(cashObject, "availableBal", Double.NaN);

                        // Missing numbers come in as NaN. Since NaN never equals itself, a missing
                        // value fires its notification on every message, even when the stored
                        // value was already NaN.
                        if (ctx.availableBalance != tempDouble) {
                            ctx.availableBalance = tempDouble;

                            ctx.notifyChanged(QuoteField.AvailBalance);
                        }

                        tempDouble                  = StringUtils.optDouble(cashObject, "cash_bal",                   Double.NaN);
                        // The cash balance goes through a setter, so any change notice is left to
                        // that setter.
                        ctx.setCashBalance(tempDouble);

                        tempDouble                  = StringUtils.optDouble(cashObject, "cash_hold",                  Double.NaN);
                        if (ctx.cashOnHold != tempDouble) {
                            ctx.cashOnHold = tempDouble;

                            ctx.notifyChanged(QuoteField.CashOnHold);
                        }

                        tempDouble                  = StringUtils.optDouble(cashObject, "buy_sold_consideration",     Double.NaN);
                        if (ctx.buySellConsideration != tempDouble) {
                            ctx.buySellConsideration = tempDouble;

                            ctx.notifyChanged(QuoteField.BuySellConsideration);
                        }

                        tempDouble                  = StringUtils.optDouble(cashObject, "availMargin",                Double.NaN);
                        if (ctx.availMargin != tempDouble) {
                            ctx.availMargin = tempDouble;

                            if (!Double.isNaN(tempDouble)) {
                                Math.abs(ctx.availMargin);
                            }

                            ctx.notifyChanged(QuoteField.AvailStockMarginValue);
                        }

                        tempDouble                  = StringUtils.optDouble(cashObject, "availMktVal",                Double.NaN);
                        if (ctx.availMarketValue != tempDouble) {
                            ctx.availMarketValue = tempDouble;

                            ctx.notifyChanged(QuoteField.AvailStockMarketValue);
                        }

                        tempDouble                  = StringUtils.optDouble(cashObject, "ex_rate",                    Double.NaN);
                        if (ctx.exchangeRate != tempDouble) {
                            ctx.exchangeRate = tempDouble;

                            ctx.notifyChanged(QuoteField.ExchgRate);
                        }

                        tempDouble                  = StringUtils.optDouble(cashObject, "accrued_interest",           Double.NaN);
                        if (ctx.accruedInterest != tempDouble) {
                            ctx.accruedInterest = tempDouble;

                            ctx.notifyChanged(QuoteField.AccruedInterest);
                        }

                        tempDouble                  = StringUtils.optDouble(cashObject, "totalPnl",              Double.NaN);
                        if (ctx.totalPnl != tempDouble) {
                            ctx.totalPnl = tempDouble;

                            ctx.notifyChanged(QuoteField.TotalPL);
                        }

                        tempDouble                  = StringUtils.optDouble(cashObject, "buyingPower",              Double.NaN);
                        if (ctx.buyingPower != tempDouble) {
                            ctx.buyingPower = tempDouble;

                            ctx.notifyChanged(QuoteField.PurchasingPower);
                        }

                        // Available cash is available balance plus cash on hold, ignoring missing parts.
                        tempDouble                  = Double.NaN;
                        if (!Double.isNaN(ctx.availableBalance)) {
                            tempDouble = (Double.isNaN(tempDouble) ? 0 : tempDouble) + ctx.availableBalance;
                        }
                        if (!Double.isNaN(ctx.cashOnHold)) {
                            tempDouble = (Double.isNaN(tempDouble) ? 0 : tempDouble) + ctx.cashOnHold;
                        }
                        if (ctx.availCashBalance != tempDouble) {
                            ctx.availCashBalance = tempDouble;

                            ctx.notifyChanged(QuoteField.AvailCashBalance);
                        }

                        // Currencies are kept distinct and in arrival order. Only those present in
                        // this message are set on the account.
                        if (!currencies.contains(currency)) {
                            currencies.add(currency);
                        }
                    }

                    info.setCurrencies(currencies);
                }

                // Stock holdings need a client ID and at least one element. An element without an
                // instrument code is skipped, and the exchange code may be empty.
                if (!StringUtils.isEmpty(clientID)
                        && stockHoldingArray != null
                        && stockHoldingArray.length() > 0) {
                    // Traversal.
                    ArrayList<Payee> holdings = new ArrayList<>();

                    for (int i=0; i<stockHoldingArray.length(); i++) {
                        JSONObject stockObject = null;

                        try {
                            stockObject = stockHoldingArray.getJSONObject(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (stockObject == null || !StringUtils.isValid(stockObject)) {
                            continue;
                        }

                        // key data.
                        String symbol       = StringUtils.optString(stockObject, "instrument_code");
                        String exchCode     = StringUtils.optString(stockObject, "exchange_code");

                        if (StringUtils.isEmpty(symbol)) {
                            continue;
                        }

                        Payee holding = new Payee(clientID, symbol, exchCode);

                        holding.setAvailableQty(StringUtils.optLong(stockObject, "avail_qty"));
                        holding.setLocation(parseExchange(exchCode));
                        holding.setHoldQty(StringUtils.optLong(stockObject, "hold_qty"));
                        holding.setLedgerBalance(StringUtils.optLong(stockObject, "ledgal_bal"));
                        holding.setUnderduePayQty(StringUtils.optLong(stockObject, "underdue_pay_qty"));
                        holding.setUnderdueReceiveQty(StringUtils.optLong(stockObject, "underdue_receive_qty"));
                        holding.setAverageCost(StringUtils.optDouble(stockObject, "avg_cost", Double.NaN));
                        holding.setBoughtQty(StringUtils.optLong(stockObject, "bought_qty"));
                        holding.setSoldQty(StringUtils.optLong(stockObject, "sold_qty"));

                        double tempDouble = StringUtils.optDouble(stockObject, "avail_mkt_value", Double.NaN);
                        // A fresh holding is compared against its initial value, so the notice
                        // fires whenever the value differs from that initial value, including
                        // every NaN.
                        if (holding.marketValue != tempDouble) {
                            holding.marketValue = tempDouble;

                            holding.notifyChanged(QuoteField.StockMarketValue);
                        }

                        holding.setLastClosePrice(StringUtils.optDouble(stockObject, "last_close_price", Double.NaN));

                        holding.setName(Language.English, StringUtils.optString(stockObject, "instrument_name"));
                        holding.setName(Language.TraditionalChinese, StringUtils.optString(stockObject, "instrument_tcname"));
                        holding.setName(Language.SimplifiedChinese, StringUtils.optString(stockObject, "instrument_scname"));

                        holdings.add(holding);
                    }
                    // The whole list for this client is handed over in one call, after all
                    // elements are parsed.
                    clientData.updateHoldings(
                            holdings,
                            clientID,
                            true,
                            false);
                }

                break;
            }
        }

        saver.finishRequest(message.requestId);
    }

    /**
     * Type 1 is not processed. Type 12 is applied only when it names a symbol, and every other
     * type goes to the general info handler. Types 14 and 31 then complete a pending request.
     */
    public final void handleInfoReply(FieldMessage message) {
        if (message == null) {
            return;
        }

        if (message.type != 1) {
            if (message.type != 12) {
                processInfoMessage(message);
            } else if (!StringUtils.isEmpty(message.symbol)) {
                applyField(message, -1);
            }
        }

        if (message.type == 14
        || message.type == 31) {
            PlanInfo state = settings.requestFor(message.senderId);
            // Replies without a pending request, or for a symbol that request did not ask for,
            // return early and leave the request open.
            if (state == null
            || StringUtils.isEmpty(message.symbol)
            || !state.symbols.contains(message.symbol)) {
                return;
            }

            // The log shows seconds, while the running average below is kept in milliseconds.
            Logger.debug("InfoDataMgr", "Info Req Latency [senderID: %d] = %.3f (Symbol:%s)", message.senderId, StringUtils.secondsSince(state.sentAt), message.symbol);

            // Running average of the request latency.
            settings.latencyCount++;
            // The count is raised before averaging, so sample n weighs 1/n. With an average of 200
            // ms, a count of 4 and a sample of 100 ms, the result is 25 + 150 = 175 ms. While the
            // average is still 0, the sample is taken as it is.
            double density1 = StringUtils.millisSince(state.sentAt);
            double density2 = settings.avgLatency;
            if (density2 != 0)
            {
                double total = settings.latencyCount;
                density1 = (density1 / total) + (((total - 1) * density2) / total);
            }
            settings.avgLatency = density1;

            Event event = new Event(state.kind, true);
            event.group = state.group;
            event.mode = state.mode;
            event.option = state.option;
            event.symbol = message.symbol;
            // A request status of 1 marks the event active.
            event.active = state.status == 1;
            event.timestamp = StringUtils.now();
            appContext.eventBus.post(event);

            // The request is marked finished only after its event is posted.
            settings.finishRequest(message.senderId);
        }
    }
}
