package app.trading;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import account.AccountContext;
import account.AccountInfo;
import account.AuthPerson;
import account.BankAccount;
import account.ClientInfo;
import account.CustomerInfo;
import account.Payee;
import account.PendingTransaction;
import account.PortfolioSummary;
import account.StockData;
import account.TransferType;
import app.account.CommissionDetail;
import app.code.CodeEntry;
import app.data.InstrData;
import app.data.ListUpdate;
import app.data.RightsEntry;
import app.enums.ChangeType;
import app.event.FillEvent;
import app.format.UiUtils;
import app.otp.PayeePanel;
import app.message.DefaultInfoMessage;
import app.message.FieldDelimiters;
import app.message.FieldMessage;
import app.message.FillMessage;
import app.message.HoldingMessage;
import app.message.MarginMessage;
import app.message.VolumeEntry;
import app.model.GreyMarket;
import app.model.PriceRange;
import app.model.QuoteData2;
import app.model.QuoteSubscription;
import app.model.RowData;
import app.model.TimeSeriesPoint;
import app.record.CashStatement;
import app.ui4.AccountStore;
import app.ui4.PriceCalculator;
import app.view.utils.ViewUtils;
import asset.AssetInfo;
import asset.ClientRecord;
import broker.BrokerInfo;
import collection.FieldVector;
import config.AppConfig;
import core.AppContext;
import core.SignalCluster;
import data.ClientDataStore;
import enums.FunctionMode;
import enums.FunctionType;
import event.AccountEvent;
import event.AccountSummaryEvent;
import event.BatchEvent;
import event.OrderUpdateEvent;
import lang.Language;
import logging.Logger;
import message.AccountMessage;
import message.BatchMessage;
import message.Event;
import message.ParsedEntry;
import message.ServerMessage;
import message.TradeTick;
import message.TransferMessage;
import model.ItemId;
import model.MatchRecord;
import data.DataSource;
import model.PlanInfo;
import o2.Order;
import params.ParamEntry;
import protocol.ActionKind;
import protocol.FieldKey;
import protocol.G2Record;
import protocol.G2RecordList;
import protocol.RecordType;
import protocol.ResponseMessage;
import protocol.StepEntry;
import quote.XLabel;
import r.Codes;
import r2.AccountMode;
import request.AuthEvent;
import request.UserEvent;
import security.SecurityInfo;
import service.LoginStore;
import service.Notifier;
import service.WatchlistManager;
import session.SessionManager;
import settings.SettingsProvider;
import step.StepSet;
import symbol.SymbolInfo;
import text.ChineseConverter;
import text.NumberParser;
import text.TextDecoder;
import types.AccountType;
import types.OrderLocation;
import types.OrderSide;
import types.OrderStatus;
import types.QuoteField;
import types.ServerType;
import ui.resources.StringRes;
import util.StringUtils;

@SuppressWarnings({"unused", "rawtypes", "unchecked"})
public final class TradeSyncHandler extends BaseHandler
{

    public final int         index;
    public final AppContext appContext;
    public final Object product;
    public Object idList = null;

    // Index 1 fixes the product to Equity, marks the handler running and leaves idList null. Index
    // 2 starts with an empty id list and refreshes. Neither starts the processing thread; only
    // other indexes do.
    public TradeSyncHandler(int idx)
    {
        this.index = idx;
        this.appContext = (AppContext) AppContext.instance;
        if (idx == 1)
        {
            this.product = AccountType.Equity;
            this.setRunning(true);
            return;
        }
        this.product = PriceCalculator.current();
        if (idx == 2)
        {
            idList  = new ArrayList<>();
            this.startInfoProcess();
            return;
        }
        idList  = WatchlistManager.current();

        // start the processing thread unless one is already alive
        Thread thread = processThread;
        // Any state other than TERMINATED counts as alive, including a thread created but not yet
        // started, so no second thread is started while one exists.
        if (thread == null || thread.getState() == Thread.State.TERMINATED)
        {
            (processThread = new HandlerThread(this, "TradeProcessThread", 0)).start();
        }
    }

    // A match record counts only when its refNo is empty. The Matches event fires only when the
    // count differs, so recounting unchanged records notifies nobody.
    public static void refreshMatchedCount(Order order)
    {
        int cnt = 0;
        for(MatchRecord mr : order.matchRecords)
        {
            if (StringUtils.isEmpty(mr.refNo)) cnt++;
        }
        if (order.matchCount != cnt)
        {
            order.matchCount = cnt;
            order.fireChanged(QuoteField.Matches);
        }
    }
    
    
    // Fee is qty times amt times rate times cd.rate, clamped and rounded into cd.fee. amt and rate
    // are unboxed, so both must be non-null. A bound of zero or less is switched off.
    public static void computeFeeWithBounds(CommissionDetail cd, Double amt, long qty, Double rate)
    {
        // With qty 1000, amt 2.5, rate 0.001 and cd.rate 1 the fee is 2.5; with minFee 5 and
        // maxFee 0 it becomes 5 before rounding.
        double gross = qty * amt;

        Double gFee = rate * gross;

        gFee = gFee * cd.rate;
        
        // the maximum wins; the minimum applies only when the maximum did not
        if (cd.maxFee > 0 && gFee > cd.maxFee)
        {
            gFee = cd.maxFee;
        }
        else if (cd.minFee > 0 && gFee < cd.minFee)
        {
            gFee = cd.minFee;
        }

        cd.amount = cd.fee = TradeSyncHandler.roundToPrecision(gFee, cd.roundingType, cd.decimalPlaces);
    }
    
    
    // roundType: 1 = away from zero, 2 = toward zero, 3 = half up on the magnitude
    public static Double roundToPrecision(Double x, int roundType, int precision)
    {
        double scale = Math.pow(10, precision);
        // At precision 0 the scale is 1, so 12.3 gives 13 under type 1 and 12 under types 2 and 3;
        // -12.3 gives -13 under type 1 and -12 under types 2 and 3.
        double xs_i  = (scale != 0d) ? (x / scale) : 0d;
        double dval  = 0d;
        // A zero quotient, or any roundType other than 1 to 3, leaves dval at 0, so the result is
        // 0 rather than x.
        if (xs_i != 0)
        {
            if (roundType == 1)
            {
                dval = (x > 0) ? Math.ceil(xs_i) : Math.floor(xs_i);
            }
            else if (roundType == 2)
            {
                dval = (x < 0) ? Math.ceil(xs_i) : Math.floor(xs_i);
            }
            else if (roundType == 3)
            {
                // Rounding the magnitude and then restoring the sign sends halves away from zero
                // on both sides: -2.5 becomes -3, whereas Math.round(-2.5) alone gives -2.
                dval = (xs_i < 0) ? (Math.round(Math.abs(xs_i)) * (-1l)) : Math.round(Math.abs(xs_i));
            }
            dval *= scale;
        }

        return dval;
    }
    
    // 1 for an empty code, 2 for an unknown one
    public static int mapOrderCode(String ss)
    {
        // "C" also yields 2, so callers cannot tell it from an unrecognised code. Matching is
        // exact and case-sensitive.
        int ret = 1;
        if (!StringUtils.isEmpty(ss))
        {
            switch (ss)
            {
            case "C":
                ret = 2;
                break;
            case "D":
                ret = 7;
                break;
            case "M":
                ret = 3;
                break;
            case "N":
                ret = 4;
                break;
            case "C1":
                ret = 10;
                break;
            case "C2":
                ret = 11;
                break;
            case "C3":
                ret = 12;
                break;
            case "DC":
                ret = 8;
                break;
            case "DM":
                ret = 9;
                break;
            case "NC":
                ret = 5;
                break;
            case "NM":
                ret = 6;
                break;
            default:
                ret = 2;
            }
        }
        return ret;
    }

    // sty is unboxed, so null throws. The groups are not ranges, so every code must be listed on
    // its own.
    public static int mapCodeIndex(Integer sty)
    {
        switch (sty)
        {
        case 252:
        case 253:
        case 309:
        case 310:
        case 1371:
        case 1376:
        {
            return 0;
        }
        case 203:
        case 207:
        case 361:
        case 365:
        case 1372:
        case 1377:
        {
            return 1;
        }
        case 204:
        case 208:
        case 362:
        case 366:
        case 1373:
        case 1378:
        {
            return 2;
        }
        case 205:
        case 209:
        case 363:
        case 367:
        case 1374:
        case 1379:
        {
            return 3;
        }
        case 206:
        case 210:
        case 364:
        case 368:
        case 1375:
        case 1380:
        {
            return 4;
        }
        case 1978:
        case 1983:
        case 2390:
        case 2395:
        case 2610:
        case 2615:
        {
            return 5;
        }
        case 1979:
        case 1984:
        case 2391:
        case 2396:
        case 2611:
        case 2616:
        {
            return 6;
        }
        case 1980:
        case 1985:
        case 2392:
        case 2397:
        case 2612:
        case 2617:
        {
            return 7;
        }
        case 1981:
        case 1986:
        case 2393:
        case 2398:
        case 2613:
        case 2618:
        {
            return 8;
        }
        case 1982:
        case 1987:
        case 2389:
        case 2394:
        case 2614:
        case 2619:
        {
            return 9;
        }
        }
        // Integer.MIN_VALUE marks an unlisted code. loadXLabelSeries and loadPricePoints both
        // treat that value as no field and return early.
        return Integer.MIN_VALUE;
    }
    
    public static int mapProductCode(String ss)
    {
        // Empty and unrecognised codes both yield 1. Matching is exact and case-sensitive.
        int ret = 1;

        if (!StringUtils.isEmpty(ss))
        {
            switch (ss)
            {
            case "CPFCD":
            {
                ret = 2;
                break;
            }
            case "CPFCH":
            {
                ret = 3;
                break;
            }
            case "CPFCR":
            {
                ret = 4;
                break;
            }
            case "CPFCW":
            {
                ret = 5;
                break;
            }
            case "CPFIA":
            {
                ret = 6;
                break;
            }
            case "CPFID":
            {
                ret = 7;
                break;
            }
            case "CPFIW":
            {
                ret = 8;
                break;
            }
            case "CPFSD":
            {
                ret = 9;
                break;
            }
            case "CPFSH":
            {
                ret = 10;
                break;
            }
            case "CPFSR":
            {
                ret = 11;
                break;
            }
            case "CPFSW":
            {
                ret = 12;
                break;
            }
            case "SAMCD":
            {
                ret = 13;
                break;
            }
            case "SAMCW":
            {
                ret = 14;
                break;
            }
            case "SBCCD":
            {
                ret = 15;
                break;
            }
            case "SBCND":
            {
                ret = 16;
                break;
            }
            case "SBCRW":
            {
                ret = 17;
                break;
            }
            case "SBCSD":
            {
                ret = 18;
                break;
            }
            case "SBCVD":
            {
                ret = 19;
                break;
            }
            case "SBCVW":
            {
                ret = 20;
                break;
            }
            case "SBLBC":
            {
                ret = 21;
                break;
            }
            case "SBLBE":
            {
                ret = 22;
                break;
            }
            case "SBLBO":
            {
                ret = 23;
                break;
            }
            case "SBLLC":
            {
                ret = 24;
                break;
            }
            case "SBLLE":
            {
                ret = 25;
                break;
            }
            case "SBLLO":
            {
                ret = 26;
                break;
            }
            case "SBXSD":
            {
                ret = 27;
                break;
            }
            case "SBXSW":
            {
                ret = 28;
                break;
            }
            case "SCDFW":
            {
                ret = 29;
                break;
            }
            case "SCNBC":
            {
                ret = 30;
                break;
            }
            case "SCNSC":
            {
                ret = 31;
                break;
            }
            case "SSMCD":
            {
                ret = 32;
                break;
            }
            case "SSMCW":
            {
                ret = 33;
                break;
            }
            }
        }
        return ret;
    }
    
    public static short exchangeToId(String s)
    {
        // 0 stands for all exchanges and is also returned for empty or unknown names. HASTC is
        // accepted as another name for HNX.
        short side = 0;//-ALL
        if (!StringUtils.isEmpty(s))
        {
            switch (s)
            {
            case "HOSE":
                side = 1;
                break;
            case "HNX":
            case "HASTC":
                side = 2;
                break;
            case "UPCOM":
                side = 3;
                break;
            }
        }
        return side;
    }
    
    public static String emptyIfNull(String v)
    {
        return (!StringUtils.isEmpty(v)) ? v : "";
    }
    
    
    // Inverse of exchangeToId for 1 to 3. Id 0 and any other id give an empty string, never null.
    public static String indexCodeName(short xid)
    {
        String name = null;
        switch (xid)
        {
        case 1:
            name = "VNIDX";
            break;
        case 2:
            name = "HNXIDX";
            break;
        case 3:
            name = "UPCOMIDX";
            break;
        }

        return (name == null) ? "" : name;
    }

    public static ItemId parseSecurityType(String s)
    {
        ItemId scty = ItemId.None;
        if (!StringUtils.isEmpty(s))
        {
            switch (s)
            {
            case "SCN":
                scty = ItemId.Trading;
                break;
            case "SAM":
                scty = ItemId.CashInAdvance;
                break;
            case "ORS":
                scty = ItemId.OnlineEvnoTra;
                break;
            case "OCT":
                scty = ItemId.OnlineCashTransfer;
                break;
            case "SBC":
                scty = ItemId.Entitlement;
                break;
            case "CPC":
                scty = ItemId.CashMovement;//Chuyển tiền
                break;
            case "CPS":
                scty = ItemId.StockMovement;//Chuyển chứng khoán
                break;
            case "CPI":
                scty = ItemId.Interest;
                break;
            case "SBL":
                scty = ItemId.StockBorrowAndLending;
                break;
            case "SSM":
                scty = ItemId.Mortgage;
                break;
            case "SCD":
                scty = ItemId.PeriodicalFee;
                break;
            }
        }
        return scty;
    }

    // Unlike resolveExchange, this accepts the short codes HK and JP, never looks at the symbol
    // list and knows no broker names.
    public static OrderLocation parseExchange(String s)
    {
        OrderLocation orderLoc = OrderLocation.None;
        if (StringUtils.isEmpty(s))
        {
            return orderLoc;
        }
        switch (s)
        {
        case "SEHK":
        case "HK":
            orderLoc = OrderLocation.Local;
            break;
        case "SEJP":
        case "JP":
            orderLoc = OrderLocation.JP;
            break;
        case "SEUS":
        case "US":
            orderLoc = OrderLocation.US;
            break;
        case "MAMK":
            orderLoc = OrderLocation.SSE;
            break;
        case "SZMK":
            orderLoc = OrderLocation.SZSE;
            break;
        }
        return orderLoc;
    }

    // maps an order status character to its internal code, 1 when unknown
    public static int mapStatusChar(short s)
    {
        int ret = 1;
        // s is compared with character codes, so only the letter's ASCII value matches. Lowercase
        // and unlisted letters give 1.
        switch (s)
        {
        case 'A':
            ret = 5;
            break;
        case 'B':
        case 'N':
        case 'O':
            ret = 2;
            break;
        case 'C':
            ret = 3;
            break;
        case 'E':
        case 'J':
            ret = 8;
            break;
        case 'I':
            ret = 6;
            break;
        case 'P':
            ret = 4;
            break;
        }
        return ret;
    }
    
    public static OrderStatus parseOrderStatusCode(String s)
    {
        OrderStatus usStatus = OrderStatus.Unknown;
        // Only the exact two-letter codes are accepted. Long names such as "fullyFilled" give
        // Unknown here.
        if (StringUtils.isEmpty(s))
        {
            return usStatus;
        }
        switch (s)
        {
        case "NR":
            usStatus = OrderStatus.NR;
            break;
        case "RE":
            usStatus = OrderStatus.RE;
            break;
        case "RJ":
            usStatus = OrderStatus.RJ;
            break;
        case "PA":
            usStatus = OrderStatus.PA;
            break;
        case "PS":
            usStatus = OrderStatus.PS;
            break;
        case "BR":
            usStatus = OrderStatus.BR;
            break;
        case "AJ":
            usStatus = OrderStatus.AJ;
            break;
        case "EJ":
            usStatus = OrderStatus.EJ;
            break;
        case "BJ":
            usStatus = OrderStatus.BJ;
            break;
        case "TX":
            usStatus = OrderStatus.TX;
            break;
        case "PF":
            usStatus = OrderStatus.PF;
            break;
        case "CA":
            usStatus = OrderStatus.CA;
            break;
        case "AP":
            usStatus = OrderStatus.AP;
            break;
        case "FF":
            usStatus = OrderStatus.FF;
            break;
        case "BP":
            usStatus = OrderStatus.BP;
            break;
        case "QE":
            usStatus = OrderStatus.QE;
            break;
        case "EX":
            usStatus = OrderStatus.EX;
            break;
        case "AF":
            usStatus = OrderStatus.AF;
            break;
        case "AS":
            usStatus = OrderStatus.AS;
            break;
        }
        return usStatus;
    }
        
    
    // Accepts both long names and two-letter codes. NR, AP, BP, AF and AS are recognised only by
    // parseOrderStatusCode and give Unknown here. "outstanding" has no code form, and an empty
    // string gives Unknown.
    public static OrderStatus parseOrderStatusName(String s)
    {
        OrderStatus usStatus = OrderStatus.Unknown;
        
        if (s == null) return usStatus;
        
        switch (s)
        {
        case "expired":
        case "EX":
            usStatus = OrderStatus.EX;
            break;
        case "outstanding":
            usStatus = OrderStatus.OutStanding;
            break;
        case "fullyFilled":
        case "FF":
            usStatus = OrderStatus.FF;
            break;
        case "rejected":
        case "RJ":
            usStatus = OrderStatus.RJ;
            break;
        case "AJ":
            usStatus = OrderStatus.AJ;
            break;
        case "EJ":
            usStatus = OrderStatus.EJ;
            break;
        case "BJ":
            usStatus = OrderStatus.BJ;
            break;
        case "TX":
            usStatus = OrderStatus.TX;
            break;
        case "PF":
        case "partialFilled":
            usStatus = OrderStatus.PF;
            break;
        case "CA":
        case "cancelled":
            usStatus = OrderStatus.CA;
            break;
        case "RE":
            usStatus = OrderStatus.RE;
            break;
        case "PA":
            usStatus = OrderStatus.PA;
            break;
        case "PS":
            usStatus = OrderStatus.PS;
            break;
        case "BR":
            usStatus = OrderStatus.BR;
            break;
        case "QE":
            usStatus = OrderStatus.QE;
            break;
        default:
        }
        return usStatus;
    }
    
    
    // Only the SE-prefixed codes and US are matched directly. HK or JP fall through to the broker
    // branch and give None.
    public static OrderLocation resolveExchange(String xch, String secCode)
    {
        if (StringUtils.isEmpty(xch))
        {
            return OrderLocation.None;
        }
        OrderLocation location  = OrderLocation.None;
        switch (xch)
        {
            case "SEUS":
            case "US":
            {
                Locale locale = SignalCluster.locale;
                
                ArrayList<SymbolInfo> votes = new ArrayList<>();
                
                if (!StringUtils.isEmpty(secCode))
                {
                    SettingsProvider settings = SignalCluster.settings;
                    // The symbol list stays locked for the whole scan, so the matches come from
                    // one consistent list.
                    synchronized (settings.symbols)
                    {
                        for (SymbolInfo pr : settings.symbols)
                        {                    
                            // Whatever follows the last dot is dropped before comparing, and a
                            // code without a dot is compared whole. The comparison is exact and
                            // case-sensitive.
                            String ucName =  (pr.symbolCode != null) ? (pr.symbolCode) : "";
                            //- COF.N --> COF
                            int idx = ucName.lastIndexOf(".");
                            if (idx > -1 && idx < ucName.length())
                            {
                                ucName = ucName.substring(0, idx);
                            }
                            if (ucName.equals(secCode))
                            {
                                votes.add(pr);
                            }
                        }
                    }
                }
                
                if (votes.size() > 0)
                {
                    // take the first US market location
                    for (SymbolInfo sym : votes)
                    {
                        if (sym.location == OrderLocation.Nasdaq
                                ||
                            sym.location == OrderLocation.AMEX
                                ||
                            sym.location == OrderLocation.NYSE
                                ||
                            sym.location == OrderLocation.US
                                ||
                            sym.location == OrderLocation.OTC
                        )
                        {
                            location = sym.location;
                            break;
                        }
                    }
                }

                // With an empty secCode, no matching symbol, or matches only outside the listed US
                // markets, the location defaults to US.
                if (location == OrderLocation.None)
                {
                    location = OrderLocation.US;
                }
                break;
            }
            case "MAMK":
            {
                location = OrderLocation.SSE;
                break;
            }
            case "SEHK":
            {
                location = OrderLocation.Local;
                break;
            }
            case "SEJP":
            {
                location = OrderLocation.JP;
                break;
            }
            case "SZMK":
            {
                location = OrderLocation.SZSE;
                break;
            }
            default:
            {
                // only the part before the first '-' names the broker
                if (xch.contains("-"))
                {
                    // "PHILLIP-01" resolves through "PHILLIP" to PM. A prefix that is not listed
                    // leaves None.
                    xch = (xch.split("-"))[0];
                }
                switch (xch)
                {
                case "OME":
                {
                    location = OrderLocation.OME;
                    break;
                }
                case "FUTU":
                {
                    location = OrderLocation.FUTU;
                    break;
                }
                case "PHILLIP":
                {
                    location = OrderLocation.PM;
                    break;
                }
                }
                break;
            }
        }
        
        return location;
    }
    
    
    public static void applyFieldValue(G2Record msg, FieldKey field, CommissionDetail cd)
    {
        if (field == FieldKey.None)
        {
            return;
        }
        
        BrokerInfo brkInfo = cd.brokerInfo;
        
        // keyed by the field's position in FieldKey
        switch (field.ordinal())
        {
        // Reordering or inserting FieldKey constants shifts these ordinals and routes values into
        // the wrong CommissionDetail fields, so each number must track the enum order. Ordinals
        // not listed are ignored.
        case 383:
        {
            msg.getString(field);
            break;
        }
        case 384:
        {
            String value = msg.getString(field);
            brkInfo.setName(Language.English, value);
            break;
        }
        // The traditional name is stored first, then its simplified conversion under a separate
        // language, so both names come from this one field.
        case 385:
        {
            String value = msg.getWideString(field);
            brkInfo.setName(Language.TraditionalChinese, value);
            value = NumberParser.toSimplifiedChinese(value);
            brkInfo.setName(Language.SimplifiedChinese, value);
            break;
        }
        // These settings are read by computeFeeWithBounds and roundToPrecision. There a minFee or
        // maxFee of zero or less turns that bound off.
        case 386:
        {
            cd.rate = msg.getDouble(field);
            break;
        }
        case 389:
        {
            cd.decimalPlaces = msg.getInt(field);
            break;
        }
        case 390:
        {
            cd.roundingType = msg.getInt(field);
            break;
        }
        case 484:
        {
            cd.minFee = msg.getDouble(field);
            break;
        }
        case 485:
        {
            cd.maxFee = msg.getDouble(field);
            break;
        }
        }
    }
    
    // The input has two sections: a header with the point count after countMarker, then items each
    // made of an id and a value "a-b". Each label reads "b/a", so "12-05" becomes "05/12".
    public static void loadXLabelSeries(FieldMessage msgIn, Integer fid, final QuoteData2 target)
    {
        // fid is unboxed, so it must be non-null.
        if (msgIn == null || target == null || fid.intValue() == Integer.MIN_VALUE) return;
        
        ArrayList labels = null;
        
        String xContents = msgIn.getString(fid, false);
        
        if (xContents != null && xContents.length() > 0)
        {
            String[] arr = xContents.split(FieldDelimiters.sectionSeparator);
            if (arr.length == 2)
            {
                int nPoint = NumberParser.parseInt(0, NumberParser.valueAfter(arr[0], FieldDelimiters.countMarker), false);
                xContents = NumberParser.normalize(arr[1]);
                String[] segments = xContents.split(FieldDelimiters.itemSeparator);
                // A count that differs from the number of items drops the whole message and keeps
                // the current labels.
                if (nPoint == segments.length)
                {
                    labels = new ArrayList();
                    ParsedEntry item = null;
                    for (String segment : segments)
                    {
                        arr = segment.split(FieldDelimiters.pairSeparator);
                        // Items that are not a pair, or whose value has other than exactly one
                        // '-', are skipped without failing the count check above.
                        if (arr.length == 2)
                        {
                            String keyValue = "";
                            final int xid = NumberParser.parseInt(0, arr[0], false);
                            arr = arr[1].split("-");
                            String part1 = "", part2 = "";
                            if (arr.length == 2)
                            {
                                // the two parts are joined in reverse order
                                part1 = arr[1];
                                part2 = arr[0];
                                keyValue = part1 + "/" + part2;
                                item = new ParsedEntry();
                                item.id = xid;
                                item.label = keyValue;
                                labels.add(item);
                            }
                        }
                    }
                }
            }
        }
        
        // Returning before the lock keeps the existing labels when nothing could be parsed.
        if (labels == null || labels.size() <= 0) return;
        
        ArrayList buffers = new ArrayList();
        Date dt = null;
        
        ParsedEntry item = null;
        
        boolean recvFired = false;
        
        for(final Object oitem : labels)
        {
            item = (ParsedEntry)oitem;
            // Every label is stamped with the time it was built, not with a time from the message.
            dt = StringUtils.newDate();

            XLabel x = new XLabel();
            x.position = Integer.MIN_VALUE;
            Date labelTime = x.time = StringUtils.newDate();
            x.text = null;
            x.position = item.id;
            labelTime.setTime(dt.getTime());
            x.text = item.label;

            buffers.add(x);
        }

        final PriceRange values = target.range;
        // Clearing and refilling under one lock means code locking the same list never sees it
        // half replaced. The event fires only after the lock is released.
        synchronized (values.xLabels)
        {
            if (values.xLabels.size() > 0)
            {
                values.xLabels.clear();
                recvFired = true;
            }
            
            if (buffers.size() > 0)
            {
                values.xLabels.addAll(buffers);
                recvFired = true;
            }
        }

        if (recvFired) values.fireChanged(QuoteField.XLabels);
    }
        
    public static void loadPricePoints(FieldMessage msg, Integer fid, final QuoteData2 target)
    {
        if (msg == null || target == null || fid.intValue() == Integer.MIN_VALUE) return;
        
        // fid must be non-null. The list must hold exactly three entries; any other size leaves
        // the points unchanged.
        ArrayList labels = msg.getList(fid);
        
        // the third entry holds the price point series
        if (labels == null || labels.size() != 3) return;
        
        boolean fireChange = true;

        final PriceRange range = target.range;
        ArrayList series = null;
        Object obj = labels.get(2);
        // Series entries are added as they are, without conversion.
        series = (obj != null) ? (ArrayList)obj : null;
        synchronized (range.pricePoints)
        {
            boolean hadPoints = false;
            if (range.pricePoints.size() > 0)
            {
                range.pricePoints.clear();
                hadPoints = true;
            }
            if (series != null && series.size() > 0)
            {
                range.pricePoints.addAll(series);
            }
            else
            {
                // With an empty or missing series the old points are still cleared, and the event
                // fires only if there were points to clear.
                fireChange = hadPoints;
            }
        }
        
        if (fireChange) range.fireChanged(QuoteField.PricePoints);
    }


/** Applies incoming trade, position, account and market fields to the local models. */
    /** Route one field update into the matching key on an account. */
    public static void applyPosition(G2Record record, FieldKey fieldKey, Payee account) {
        if(account == null || fieldKey == FieldKey.None) {
            return;
        }


        // The branches switch on the FieldKey ordinal, so reordering or inserting FieldKey
        // constants changes which branch runs for a key. Keys with no branch are ignored.
        switch(fieldKey.ordinal()) {
            case 17:
                String name = record.getString(fieldKey);
                account.setName(Language.English, name);
                break;
            case 222:
                // The traditional name is decoded and converted first, and the simplified name is
                // derived from it. Both are always set together, even when the input is empty.
                String cname = NumberParser.convertText(TextDecoder.decode(record.getString(fieldKey)), 0, 0);
                String simplified = NumberParser.toSimplifiedChinese(cname);
                account.setName(Language.TraditionalChinese, cname);
                account.setName(Language.SimplifiedChinese, simplified);
                break;
            case 260:
                // This reads FieldKey.STOCK_LNAME as text, not the switched key, so the stored
                // name does not depend on which key routed here.
                String lname = record.getText(FieldKey.STOCK_LNAME);
                account.setName(Language.Vietnam, lname);
                break;
            case 5:
                String code = record.getString(fieldKey);
                account.setCode(code);
                break;
            case 42:
                String exchangeCode = record.getString(fieldKey);
                // The exchange id and the location come from the same raw string, so both always
                // change in one update.
                short id = TradeSyncHandler.exchangeToId(exchangeCode);
                account.setExchangeId(id);
                OrderLocation location = TradeSyncHandler.resolveExchange(exchangeCode, null);
                account.setLocation(location);
                break;
            case 158:
                // Long.MIN_VALUE is the fallback for every quantity in this switch, so readers of
                // these fields must treat it as "no value" and not as a count. A change between
                // two such fallbacks is not notified.
                long onHand = record.getLongOrDefault(fieldKey, Long.MIN_VALUE);
                if(account.onHandQty != onHand) {
                    account.onHandQty = onHand;
                    account.notifyChanged(QuoteField.OnHandQty);
                }
                break;
            case 22:
                // The multiplier is reset to 1.0 on every reference-price update, even when the
                // price itself is unchanged.
                account.setMultiplier(1.0);
                double refPrice = record.getDouble(fieldKey);
                // If the record yields NaN, this != test is always true, so the store and
                // recalculation repeat on every update. The same holds for every double field
                // compared below.
                if(account.refPrice != refPrice) {
                    account.refPrice = refPrice;
                    account.recalcRefPrice();
                }
                break;
            case 107:
                double marketValue = record.getDouble(fieldKey);
                if(account.marketValue != marketValue) {
                    account.marketValue = marketValue;
                    account.notifyChanged(QuoteField.MarketValue);
                }
                break;
            case 109:
                double marginValue = record.getDouble(fieldKey);
                if(account.marginValue != marginValue) {
                    account.marginValue = marginValue;
                    account.notifyChanged(QuoteField.MarginValue);
                }
                break;
            case 159:
                long marginQty = record.getLongOrDefault(fieldKey, Long.MIN_VALUE);
                if(account.marginQty != marginQty) {
                    account.marginQty = marginQty;
                    account.notifyChanged(QuoteField.MarginQty);
                }
                break;
            case 192:
                long availMarginQty = record.getLongOrDefault(fieldKey, Long.MIN_VALUE);
                if(account.availMarginQty != availMarginQty) {
                    account.availMarginQty = availMarginQty;
                    account.notifyChanged(QuoteField.AvailMarginQty);
                }
                break;
            case 247:
                double holdingPct = record.getDoubleOrDefault(fieldKey, 0, true);
                if(account.holdingPct != holdingPct) {
                    account.holdingPct = holdingPct;
                    account.notifyChanged(QuoteField.HoldingPct);
                }
                break;
            case 343:
                double loanRatio = record.getDoubleOrDefault(fieldKey, 0, true);
                if(account.loanRatio != loanRatio) {
                    account.loanRatio = loanRatio;
                    account.notifyChanged(QuoteField.LoanRatio);
                }
                break;
            case 160:
                double marginRatio = record.getDoubleOrDefault(fieldKey, 0, true);
                if(account.marginRatio != marginRatio) {
                    account.marginRatio = marginRatio;
                    account.notifyChanged(QuoteField.MarginRatio);
                }
                break;
            case 248:
                long rightsQty = record.getLongOrDefault(fieldKey, Long.MIN_VALUE);
                if(account.rightsQty != rightsQty) {
                    account.rightsQty = rightsQty;
                    account.notifyChanged(QuoteField.RightsQty);
                }
                break;
            case 249:
                long depositRights = record.getLongOrDefault(fieldKey, Long.MIN_VALUE);
                if(account.depositRights != depositRights) {
                    account.depositRights = depositRights;
                    account.notifyChanged(QuoteField.DepositRights);
                }

                long subscribed = record.getLongOrDefault(fieldKey, Long.MIN_VALUE);
                if(account.subscribedQty != subscribed) {
                    account.subscribedQty = subscribed;
                    account.notifyChanged(QuoteField.SubscribedQty);
                    // The field is stored and notified before the recalculation runs, so the
                    // recalculation sees the new value. Keep this order in every branch that calls
                    // a recalc method.
                    account.recalcAvailable();
                }
                break;
            case 231:
                long bonus = record.getLongOrDefault(fieldKey, Long.MIN_VALUE);
                if(account.bonusQty != bonus) {
                    account.bonusQty = bonus;
                    account.notifyChanged(QuoteField.BonusQty);
                    account.recalcAvailable();
                }
                break;
            case 239:
                long dueSoldQty = record.getLongOrDefault(fieldKey, Long.MIN_VALUE);
                if(account.dueSoldQty != dueSoldQty) {
                    account.dueSoldQty = dueSoldQty;
                    account.notifyChanged(QuoteField.DueSoldQty);
                }
                break;
            case 240:
                long dueBoughtQty = record.getLongOrDefault(fieldKey, Long.MIN_VALUE);
                if(account.dueBoughtQty != dueBoughtQty) {
                    account.dueBoughtQty = dueBoughtQty;
                    account.notifyChanged(QuoteField.DueBoughtQty);
                }
                break;
            case 162:
                long dw = record.getLongOrDefault(fieldKey, Long.MIN_VALUE);
                if(account.depositWithdrawal != dw) {
                    account.depositWithdrawal = dw;
                    account.notifyChanged(QuoteField.DepositWithdrawal);
                }
                break;
            case 193:
                double avalMargin = record.getDouble(fieldKey);
                if(account.availStockMarginValue != avalMargin) {
                    account.availStockMarginValue = avalMargin;
                    account.notifyChanged(QuoteField.AvailStockMarginValue);
                }
                break;
            case 182:
                long soldMortgage = record.getLongOrDefault(fieldKey, Long.MIN_VALUE);
                if(account.soldMortgage != soldMortgage) {
                    account.soldMortgage = soldMortgage;
                    account.notifyChanged(QuoteField.SoldMortgage);
                }
                break;
            case 179:
                long template = record.getLongOrDefault(fieldKey, Long.MIN_VALUE);
                account.setOrderTemplateCode(template);
                break;
            case 166:
                long sector = record.getLongOrDefault(fieldKey, Long.MIN_VALUE);
                account.setSectorCode(sector);
                break;
            case 127:
                long boardLot = record.getLongOrDefault(fieldKey, Long.MIN_VALUE);
                account.setBoardLot(boardLot);
                break;
            case 167:
                // Fields behind BaseHandler.extendedFieldsEnabled are dropped silently when the
                // flag is off, and the account keeps its previous value.
                if(BaseHandler.extendedFieldsEnabled) {
                    long settleable = record.getLongOrDefault(fieldKey, Long.MIN_VALUE);
                    if (account.settledQty != settleable) {
                        account.settledQty = settleable;
                        account.notifyChanged(QuoteField.SettledQty);
                    }
                }
                break;
            case 443:
                long sellUnMatch = record.getLongOrDefault(fieldKey, Long.MIN_VALUE);
                if(account.sellUnMatch != sellUnMatch) {
                    account.sellUnMatch = sellUnMatch;
                    account.notifyChanged(QuoteField.SellUnMatch);
                }
                break;

            case 215:
                long creditQty = record.getLongOrDefault(fieldKey, Long.MIN_VALUE);
                if(account.creditQty != creditQty) {
                    account.creditQty = creditQty;
                    account.notifyChanged(QuoteField.CreditQty);
                }
                break;
            case 168:
                long unAvailQty = record.getLongOrDefault(fieldKey, Long.MIN_VALUE);
                if(account.unavailQty != unAvailQty) {
                    account.unavailQty = unAvailQty;
                    account.notifyChanged(QuoteField.UnavailQty);
                }
                break;
            case 156:
                long unSettledT1 = record.getLongOrDefault(fieldKey, Long.MIN_VALUE);
                if(account.unsettledQtyT1 != unSettledT1) {
                    account.unsettledQtyT1 = unSettledT1;
                    account.notifyChanged(QuoteField.UnsettledQtyT1);
                }
                break;
            case 157:
                long unSettledT2 = record.getLongOrDefault(fieldKey, Long.MIN_VALUE);
                if(account.unsettledQtyT2 != unSettledT2) {
                    account.unsettledQtyT2 = unSettledT2;
                    account.notifyChanged(QuoteField.UnsettledQtyT2);
                }
                break;
            case 147:
                long boughtT1 = record.getLongOrDefault(fieldKey, Long.MIN_VALUE);
                if (account.unsettledBoughtT1 != boughtT1) {
                    account.unsettledBoughtT1 = boughtT1;
                    account.notifyChanged(QuoteField.UnsettledBoughtT1);
                    account.recalcBought();
                }
                break;
            case 148:
                long boughtT2 = record.getLongOrDefault(fieldKey, Long.MIN_VALUE);
                if (account.unsettledBoughtT2 != boughtT2) {
                    account.unsettledBoughtT2 = boughtT2;
                    account.notifyChanged(QuoteField.UnsettledBoughtT2);
                    account.recalcBought();
                }
                break;
            case 128:
                long boughtT3 = record.getLongOrDefault(fieldKey, Long.MIN_VALUE);
                if (account.unsettledBoughtT3 != boughtT3) {
                    account.unsettledBoughtT3 = boughtT3;
                    account.notifyChanged(QuoteField.UnsettledBoughtT3);
                    account.recalcBought();
                }
                break;
            case 150:
                long soldT1 = record.getLongOrDefault(fieldKey, Long.MIN_VALUE);
                if (account.unsettledSoldT1 != soldT1) {
                    account.unsettledSoldT1 = soldT1;
                    account.notifyChanged(QuoteField.UnsettledSoldT1);
                }
                break;
            case 151:
                long soldT2 = record.getLongOrDefault(fieldKey, Long.MIN_VALUE);
                if (account.unsettledSoldT2 != soldT2) {
                    account.unsettledSoldT2 = soldT2;
                    account.notifyChanged(QuoteField.UnsettledSoldT2);
                }
                break;
            case 131:
                long soldT3 = record.getLongOrDefault(fieldKey, Long.MIN_VALUE);
                if (account.unsettledSoldT3 != soldT3) {
                    account.unsettledSoldT3 = soldT3;
                    account.notifyChanged(QuoteField.UnsettledSoldT3);
                    account.recalcSold();
                }
                break;
            case 217:
                double assetValue = record.getDouble(fieldKey);
                if(account.assetValue != assetValue) {
                    account.assetValue = assetValue;
                    account.notifyChanged(QuoteField.AssetValue);
                }
                break;
            case 153:
                long tempHold = record.getLongOrDefault(fieldKey, Long.MIN_VALUE);
                if (account.holdForTemp != tempHold) {
                    account.holdForTemp = tempHold;
                    account.notifyChanged(QuoteField.HoldForTemp);
                    account.recalcHold();
                }
                break;
            case 243:
                long mortgageQty = record.getLongOrDefault(fieldKey, Long.MIN_VALUE);
                if(account.mortgageQty != mortgageQty) {
                    account.mortgageQty = mortgageQty;
                    account.notifyChanged(QuoteField.MortgageQty);
                    account.recalcHold();
                }
                break;
            case 244:
                long dueQty = record.getLongOrDefault(fieldKey, Long.MIN_VALUE);
                if(account.dueQty != dueQty) {
                    account.dueQty = dueQty;
                    account.notifyChanged(QuoteField.DueQty);
                }
                break;
            case 250:
                long hf = record.getLongOrDefault(fieldKey, Long.MIN_VALUE);
                if (account.holdForTrade != hf) {
                    account.holdForTrade = hf;
                    account.notifyChanged(QuoteField.HoldForTrade);
                    account.recalcAvailable();
                }
                break;
            case 155:
                long holdForSettle = record.getLongOrDefault(fieldKey, Long.MIN_VALUE);
                if (account.holdForSettle != holdForSettle) {
                    account.holdForSettle = holdForSettle;
                    account.notifyChanged(QuoteField.HoldForSettle);
                    account.recalcAvailable();
                }
                break;
            case 24:
                double costPrice = record.getDouble(fieldKey);
                if(account.costPrice != costPrice) {
                    account.costPrice = costPrice;
                    account.recalcCostPrice();
                }
                break;
            case 115:
                long boughtQty = record.getLongOrDefault(fieldKey, Long.MIN_VALUE);
                // A setter-based branch has no change check here, so any compare-and-notify
                // happens inside the setter.
                account.setBoughtQty(boughtQty);
                break;
            case 116:
                long soldQty = record.getLongOrDefault(fieldKey, Long.MIN_VALUE);
                account.setSoldQty(soldQty);
                break;
            case 124:
                double stockMarketValue = record.getDouble(fieldKey);
                if(account.stockMarketValue != stockMarketValue) {
                    account.stockMarketValue = stockMarketValue;
                    account.notifyChanged(QuoteField.StockMarketValue);
                }
                break;
            case 130:
                long tradableQty = record.getLongOrDefault(fieldKey, Long.MIN_VALUE);
                account.setTradableQty(tradableQty);
                break;
            case 137:
                long openQty = record.getLongOrDefault(fieldKey, Long.MIN_VALUE);
                if(account.openQty != openQty) {
                    account.openQty = openQty;
                    account.notifyChanged(QuoteField.OpenQty);
                }
                break;
            case 154:
                long sellableQty = record.getLongOrDefault(fieldKey, Long.MIN_VALUE);
                account.setSellableQty(sellableQty);
                break;
            case 185:
                if(BaseHandler.extendedFieldsEnabled) {
                    double averageCost = record.getDouble(fieldKey);
                    account.setAverageCost(averageCost);
                }
                break;
            case 407:
                if(BaseHandler.extendedFieldsEnabled) {
                    double buyValue = record.getDouble(fieldKey);
                    account.setBuyValue(buyValue);
                }
                break;
            case 408:
                if(BaseHandler.extendedFieldsEnabled) {
                    double sellValue = record.getDouble(fieldKey);
                    account.setSellValue(sellValue);
                }
                break;
            // A futures position (the derivatives ticket's): net quantity, average price, unrealized P/L.
            case 257:
                long netQty = record.getLongOrDefault(fieldKey, Long.MIN_VALUE);
                if (account.netQty != netQty) {
                    account.netQty = netQty;
                    account.notifyChanged(QuoteField.NetQty);
                }
                break;
            case 258:
                double avgPrice = record.getDouble(fieldKey);
                if (account.averageCost != avgPrice) {
                    account.averageCost = avgPrice;
                    account.notifyChanged(QuoteField.AvgPrice);
                }
                break;
            case 262:
                double unrealizedPL = record.getDouble(fieldKey);
                if (account.unrealizedPL != unrealizedPL) {
                    account.unrealizedPL = unrealizedPL;
                    account.notifyChanged(QuoteField.UnrealizedPL);
                }
                break;
        }
    }

    /** Route one field update into the matching key on a quote. */
    public static void applyTradeField(G2Record record, FieldKey fieldKey, QuoteData2 quote) {
        if(quote == null || fieldKey == FieldKey.None) {
            return;
        }

        switch(fieldKey.ordinal()) {
            case 5:
                String currency = record.getString(fieldKey);
                String oldCurrency = quote.tradeCurrency;
                // A null on either side counts as a change, so a null currency is re-stored and
                // notified on every update.
                if(oldCurrency == null || currency == null || !oldCurrency.equals(currency)) {
                    quote.tradeCurrency = currency;
                    quote.notifyChanged(QuoteField.TradeCurrency);
                }
                break;
            case 17:
                BrokerInfo englishInfo = quote.nameInfo;
                // Names are only filled when absent, so the first value received wins and later
                // updates for this key are ignored.
                if(englishInfo.names.get(Language.English) == null) {
                    quote.setName(Language.English, record.getString(fieldKey));
                }
                break;
            case 22:
                // The reference price is taken only while it is still NaN, so once set it is never
                // overwritten here.
                if(Double.isNaN(quote.refPrice)) {
                    quote.setRefPrice(record.getDouble(fieldKey));
                }
                break;
            case 37:
                long lotSize = record.getLong(fieldKey);
                if(quote.tradeLotSize != lotSize) {
                    quote.tradeLotSize = lotSize;
                    quote.notifyChanged(QuoteField.TradeLotSize);
                }
                break;
            case 42:
                String exchangeRaw = record.getString(fieldKey);
                String oldExchangeRaw = quote.tradeExchangeRaw;
                if(oldExchangeRaw == null || exchangeRaw == null || !oldExchangeRaw.equals(exchangeRaw)) {
                    quote.tradeExchangeRaw = exchangeRaw;
                    quote.notifyChanged(QuoteField.TradeExchangeRAW);
                }
                // This runs even when the raw string is unchanged, so the id is re-derived and
                // compared on every update.
                short exchangeId = exchangeToId(exchangeRaw);
                if(quote.tradeExchange != exchangeId) {
                    quote.tradeExchange = exchangeId;
                    quote.notifyChanged(QuoteField.TradeExchange);
                }
                break;
            case 80:
                double rawCeiling = record.getDouble(fieldKey);
                // The raw value is compared first and converted only when it changes. The
                // converted value is notified only if it also differs, so a raw change that
                // converts to the same price stays silent.
                if(quote.rawTradeCeiling != rawCeiling) {
                    quote.rawTradeCeiling = rawCeiling;
                    double ceiling = quote.convertPrice(rawCeiling);
                    if(quote.tradeCeiling != ceiling) {
                        quote.tradeCeiling = ceiling;
                        quote.notifyChanged(QuoteField.TradeCeiling);
                    }
                }
                break;
            case 81:
                double rawFloor = record.getDouble(fieldKey);
                if(quote.rawTradeFloor != rawFloor) {
                    quote.rawTradeFloor = rawFloor;
                    double floor = quote.convertPrice(rawFloor);
                    if(quote.tradeFloor != floor) {
                        quote.tradeFloor = floor;
                        quote.notifyChanged(QuoteField.TradeFloor);
                    }
                }
                break;
            case 218:
                quote.setSecurityType(record.getString(fieldKey));
                break;
            case 222:
                BrokerInfo chineseInfo = quote.nameInfo;
                if(chineseInfo.names.get(Language.TraditionalChinese) == null) {
                    String traditional = NumberParser.convertText(TextDecoder.decode(record.getString(fieldKey)), 0, 0);
                    String simplified = NumberParser.toSimplifiedChinese(traditional);
                    quote.setName(Language.TraditionalChinese, traditional);
                    quote.setName(Language.SimplifiedChinese, simplified);
                }
                break;
        }
    }

    /**
     * Splices broker ids from a list update into quote.brokers and always fires HLBrokers, even
     * when nothing changed. The code is unboxed for the MIN_VALUE check, so a null code throws
     * NullPointerException.
     */
    public static void updateBrokers(FieldMessage message, Integer code, QuoteData2 quote) {
        if(message != null && quote != null && code != Integer.MIN_VALUE) {
            ListUpdate list = message.getListUpdate(code);
            if(list != null) {
                ArrayList<Integer> idx = new ArrayList<Integer>();

                for(String value : list.items) {
                    // An item that cannot be parsed is stored as the fallback 0, the same value
                    // used for padding.
                    int index = NumberParser.parseInt(0, value, false);
                    idx.add(index);
                }

                // Here total is the list size before this update and position is where the new ids
                // start. Zero in either one clears the list. Otherwise it is cut back or padded
                // with 0 to exactly position, then the ids are appended. For example, 5 brokers
                // with position 3 keeps the first 3. Two brokers with position 4 adds two zeros
                // before the new ids.
                int oldIndex = list.total;
                int newIndex = list.position;

                synchronized(quote.brokers) {
                    int originalSize = quote.brokers.size();
                    if(oldIndex == 0 || newIndex == 0) {
                        quote.brokers.clear();
                    } else if(newIndex < originalSize) {
                        for(int i = originalSize - 1; i >= newIndex; i -= 1) {
                            quote.brokers.remove(i);
                        }
                    } else {
                        for(int i = originalSize; i < newIndex; i += 1) {
                            quote.brokers.add(0);
                        }
                    }

                    if(idx.size() > 0) {
                        quote.brokers.addAll(idx);
                    }
                }

                quote.notifyChanged(QuoteField.HLBrokers);
            }
        }
    }

    public static void updateFundFlow(FieldMessage message, Integer code, QuoteData2 quote) {
        if(message != null && quote != null && code != Integer.MIN_VALUE) {
            ArrayList fundFlowHistory = message.getNestedList(code);
            // Only a nested list of exactly 3 entries is accepted. Entry 0 holds the points and
            // entry 2 the summary, and entry 1 is not read here.
            if(fundFlowHistory != null && fundFlowHistory.size() == 3) {
                int changed = 0;


                ArrayList earnings0 = (ArrayList) fundFlowHistory.get(0);
                // The points are cleared and refilled under one lock, so other holders of the lock
                // never see a half-replaced list.
                synchronized(quote.fundFlow.points) {
                    int oldSize = quote.fundFlow.points.size();
                    if(oldSize > 0) {
                        quote.fundFlow.points.clear();
                        changed = 1;
                    }
                    if(earnings0 != null && earnings0.size() > 0) {
                        quote.fundFlow.points.addAll(earnings0);
                        changed = 1;
                    }
                }

                // A notification fires if old points were removed or new ones added. Replacing an
                // empty list with an empty list stays silent.
                if(changed == 1) {
                    quote.fundFlow.notifyChanged(QuoteField.FundFlowPoints);
                }
                PriceRange fundFlow = quote.fundFlow;
                // The summary is applied after the lock is released and whether or not the points
                // changed.
                fundFlow.setSummary((ArrayList) fundFlowHistory.get(2));
            }
        }
    }

    /**
     * Builds a ListUpdate from the message and hands it to the quote, registering every item
     * first. Type 31 is parsed from a delimited string, and other types come from the message's
     * own list update.
     */
    public final void updateList(FieldMessage message, Integer code, QuoteData2 quote) {
        if(message != null && quote != null && code != Integer.MIN_VALUE) {
            ListUpdate info = null;
            if(message.type == 31) {
                // This message type carries the list as one delimited string.
                String data = message.getString(code, false);
                if(data != null && data.length() > 0) {
                    String content = NumberParser.normalize(data);
                    // String.split takes a regular expression, so metacharacters in the separator
                    // are interpreted, and trailing empty items are dropped.
                    String[] id = content.split(FieldDelimiters.separator);
                    int length = id.length;
                    if(length > 0) {
                        ArrayList<String> values = new ArrayList<String>();

                        for(String value : id) {
                            values.add(value);
                        }
                        // A delimited list is a full snapshot: total is the item count and
                        // position starts at 0.
                        info = new ListUpdate(values, length, 0);
                    }
                }
            } else {
                info = message.getListUpdate(code);
            }

            // A negative total or position causes the whole update to be skipped without
            // registering any items.
            if(info != null && info.total >= 0 && info.position >= 0) {
                ArrayList<String> items = info.items;

                for(String value : items) {
                    // Items are registered before applyList, so the quote only ever holds ids the
                    // registry already knows.
                    stockRegistry.register(value, true);
                }

                quote.applyList(items, info.total, info.position);
            }
        }
    }

    /** Reloads the SEHK order types from the given list. */
    public final void updateOrderTypes(ArrayList orderTypes) {

        // Always uses the SEHK settings, and does nothing if no SecurityInfo comes back.
        SecurityInfo securityInfo = settingsProvider.getSecurityInfo(resolveExchange("SEHK", null), true);
        if(securityInfo != null) {

            boolean updated = false;
            // The list is cleared under its lock. Clearing an already empty list is not reported
            // as a change.
            synchronized(securityInfo.orderTypes) {
                int oldSize = securityInfo.orderTypes.size();
                if(oldSize > 0) {
                    securityInfo.orderTypes.clear();
                    updated = true;
                }
            }

            if(updated) {
                securityInfo.notifyChanged(QuoteField.OrderTypes);
            }

            // Reset runs before the new types are added, so anything left from the previous load
            // is gone first.
            securityInfo.resetOrderTypes();

            // A null orderTypes list throws NullPointerException here, after the old types have
            // already been cleared.
            for(AssetInfo price : (ArrayList<AssetInfo>) orderTypes) {
                // An entry with an empty code is skipped, even if it is flagged as default.
                if(StringUtils.isEmpty(price.code)) {
                    continue;
                }

                securityInfo.addOrderType(price.code);

                // setDefaultOrderType is called for each flagged entry in list order.
                if(price.isDefault) {
                    securityInfo.setDefaultOrderType(price.code);
                }
            }
        }
    }

    /**
     * Parses a "quantity, count" pair into a volume entry and stores it under the index that
     * mapCodeIndex gives for the code.
     */
    public static void updateVolume(boolean sample, FieldMessage message, Integer code, QuoteData2 quote) {
        if(message != null && quote != null && code != Integer.MIN_VALUE) {
            String data = message.getString(code, true);
            VolumeEntry volume = null;


            if(data != null && data.length() > 0) {
                String[] parts = data.split(FieldDelimiters.separator);
                // Anything other than exactly two parts leaves volume null, and nothing is stored.
                if(parts.length == 2) {
                    double quantity = 0.0;
                    // An empty quantity part gives a volume of 0 while the count is still parsed.
                    if(!StringUtils.isEmpty(parts[0])) {
                        // A trailing letter is a scale suffix. For example, "1.5k" gives 1500 and
                        // "2M" gives 2000000.
                        char sub = parts[0].charAt(parts[0].length() - 1);
                        if(Character.isDigit(sub)) {
                            quantity = NumberParser.parseDouble(0.0, parts[0], false);
                        } else {
                            double raw = NumberParser.parseDouble(0.0, parts[0].substring(0, parts[0].length() - 1), false);
                            switch(sub) {
                                case 'k':
                                    quantity = raw * 1000.0;
                                    break;
                                case 'K':
                                    quantity = raw * 1000.0;
                                    break;
                                case 'm':
                                    quantity = raw * 1000000.0;
                                    break;
                                case 'M':
                                    quantity = raw * 1000000.0;
                                    break;
                                case 'b':
                                    quantity = raw * 1000000000.0;
                                    break;
                                case 'B':
                                    quantity = raw * 1000000000.0;
                                    break;
                                case 't':
                                    quantity = raw * 1.0E12;
                                    break;
                                case 'T':
                                    quantity = raw * 1.0E12;
                                    break;
                                // An unknown trailing letter is stripped and the number is used
                                // unscaled, so "12x" gives 12.
                                default:
                                    quantity = raw;
                                    break;
                            }
                        }
                    }
                    int cnt = NumberParser.parseInt(0, parts[1], false);
                    volume = new VolumeEntry();
                    // The cast truncates toward zero, so "1.2345k" (1234.5) is stored as 1234.
                    volume.volume = (long) quantity;
                    volume.count = cnt;
                }
            }

            int index = mapCodeIndex(code);
            // Integer.MIN_VALUE from mapCodeIndex means the code has no slot, and the entry is
            // dropped.
            if(volume != null && index != Integer.MIN_VALUE) {
                quote.setVolumeEntry(sample, index, volume.volume, volume.count);
            }
        }
    }


// Applies quote, subscription and broker-info payloads to the local caches.
    /**
     * This must hold an ArrayList of Integer field ids before refreshSubscriptions runs, because
     * it is cast there without a check.
     */

    public final void updateFuturesPremium(QuoteData2 quote) {
        final String code = quote.code;
        // The market chosen here is used both for the lookup key and for the partner quote, so
        // both sides of a pair resolve in the same market.
        final int market = UiUtils.isAltMarket(code) ? 5 : 1;
        final OrderLocation none = OrderLocation.None;
        final String key = UiUtils.toCode(code, none, market);

        QuoteData2 indexQuote;
        QuoteData2 futuresQuote;

        // pair each index with its futures contract
        switch (key) {
            case ".HSI":
                indexQuote = quote;
                futuresQuote = quoteCache.getQuote(UiUtils.toCode("HSIc1", none, market), false);
                break;
            case ".HSCE":
                indexQuote = quote;
                futuresQuote = quoteCache.getQuote(UiUtils.toCode("HCEIc1", none, market), false);
                break;
            case "HSIc1":
                indexQuote = quoteCache.getQuote(UiUtils.toCode(".HSI", none, market), false);
                futuresQuote = quote;
                break;
            case "HCEIc1":
                indexQuote = quoteCache.getQuote(UiUtils.toCode(".HSCE", none, market), false);
                futuresQuote = quote;
                break;
            default:
                indexQuote = null;
                futuresQuote = null;
                break;
        }

        if (indexQuote != null && futuresQuote != null) {
            double indexPrice = indexQuote.lastPrice;
            // A missing or non-positive last price falls back to the previous close, so the
            // premium is still available before the index trades.
            if (Double.isNaN(indexPrice) || !(indexPrice > 0.0)) {
                indexPrice = indexQuote.previousClose;
            }

            double premium;
            double futuresPrice = futuresQuote.lastPrice;
            // Both prices must be positive and not NaN. Otherwise the premium is set to NaN, which
            // clears any earlier value.
            if (!Double.isNaN(indexPrice) && indexPrice > 0.0 && !Double.isNaN(futuresPrice) && futuresPrice > 0.0) {
                Pattern numberPattern = NumberParser.NUMBER_PATTERN;
                // cut 0 decimal places
                double scale = (long) Math.pow(10.0, 0);
                premium = Math.floor((long) (futuresPrice * scale)) / scale - indexPrice;
            } else {
                premium = Double.NaN;
            }

            // NaN never equals itself, so a NaN premium is written and notified on every call,
            // while a numeric premium notifies only when it changes.
            if (futuresQuote.futuresPremium != premium) {
                futuresQuote.futuresPremium = premium;
                futuresQuote.notifyChanged(QuoteField.FuturesPremium);
            }
        }
    }

    public final void refreshList(FieldMessage f, Integer fid) {
        if (f == null || fid.intValue() == Integer.MIN_VALUE) return;
        FieldVector vector = f.getVector(fid);
        if (vector != null) {
            int size = ((ArrayList) vector.values).size();

            // An empty vector leaves groupList untouched rather than clearing it.
            if (size > 0) {
                ArrayList values = (ArrayList) vector.values;
                // The clear and the refill happen under one lock, so readers that lock the same
                // list never see it half filled.
                synchronized (settings.groupList) {
                    if (settings.groupList.size() > 0) {
                        settings.groupList.clear();
                    }
                    if (values != null && values.size() > 0) {
                        settings.groupList.addAll(values);
                    }
                }
            }
        }
    }

    public final void refreshSubscriptions(FieldMessage f) {
        if (f == null) {
            return;
        }

        // When not restricted, every field applies. Otherwise a message applies only if it is type
        // 1 or in a main group.
        final boolean bVNX = !Environment.isRestricted() || f.type == 1 || UiUtils.isMainGroup(f.groupCode);
        boolean bHK = UiUtils.matches(f.groupCode, "MAIN.HKG");
        // is subscribed
        final ConcurrentHashMap source = f.fields;
        // Known ids are applied first, in idList order. Fields not in idList follow, in the map's
        // key order.
        for (Integer idKey : (ArrayList<Integer>) idList) {
            // A MAIN.HKG group that fails the check above still receives field 443 and nothing
            // else.
            if (source.containsKey(idKey) && (bVNX || (bHK && idKey == 443))) {
                applyField(f, idKey);
            }
        }

        // get unknown fid
        for (Object item : source.keySet()) {
            Integer key = (Integer) item;
            if (!((ArrayList) idList).contains(key)) {
                if (bVNX || (bHK && key == 443)) {
                    applyField(f, key);
                }
            }
        }

        // get groups
        ArrayList<FieldMessage> childList = f.children;
        // Each child is re-evaluated with its own type and group code, so permissions are not
        // inherited from the parent.
        if (childList.size() > 0) {
            for (int i = 0, s = childList.size(); i < s; ++i) {
                FieldMessage fm = childList.get(i);
                if (fm != null) {
                    refreshSubscriptions(fm);
                }
            }
        }
    }

    public final void loadTimeSeries(FieldMessage msg, Integer fid, QuoteData2 quote) {
        if (msg == null || quote == null || fid.intValue() == Integer.MIN_VALUE) return;
        // Only fids 2700 and 2715 carry seconds in their times. All other fids are parsed as
        // HH:mm.
        boolean isTMH = fid == 2700 || fid == 2715;
        int defYear = settings.defaultYear;

        String packageString = msg.getString(fid, true);

        ArrayList<TradeTick> timeSeriesList = null;
        String[] levels = null;
        String[] items = null;
        TradeTick tmp = null;

        if (packageString != null && packageString.length() > 0) {
            timeSeriesList = new ArrayList<>();
            levels = packageString.split(FieldDelimiters.levelSeparator);
            for (String level : levels) {
                tmp = null;
                items = level.split(FieldDelimiters.itemSeparator);
                // Entries with fewer than three items are dropped. An unparseable sequence becomes
                // Integer.MIN_VALUE rather than skipping the entry.
                if (items.length > 2) {
                    int aseq = NumberParser.parseInt(Integer.MIN_VALUE, items[0], false);
                    Date tradeTime = NumberParser.parseDate(defYear, FieldMessage.formatTime(items[1], ":"), isTMH ? "HH:mm:ss" : "HH:mm");
                    String trdQty = items[2];
                    tmp = new TradeTick(aseq, trdQty, tradeTime);
                    // Volume and value are read only when there are exactly five items. A NaN
                    // volume is stored as Long.MIN_VALUE.
                    if (items.length == 5) {
                        double dvol = NumberParser.parseDouble(items[3]);
                        tmp.volume = Double.isNaN(dvol) ? Long.MIN_VALUE : (long) dvol;
                        tmp.value = NumberParser.parseDouble(items[4]);
                    }
                }

                if (tmp != null) {
                    timeSeriesList.add(tmp);
                }
            }
        }

        // An empty payload keeps the existing series. A non-empty payload with no valid entries
        // replaces it with an empty series.
        if (timeSeriesList != null) {
            ArrayList<TimeSeriesPoint> quoteTimeSeries = new ArrayList<>();
            for (TradeTick dl : timeSeriesList) {
                quoteTimeSeries.add(new TimeSeriesPoint(dl.sequence, dl.quantity, dl.value, dl.volume, dl.time));
            }
            quote.setTimeSeries(quoteTimeSeries, false, false);
        }
    }

    /**
     * Fid 2716, the trades since the last message (the chart's trade log), laid out as the time
     * series: entries split by levelSeparator, each "seq~HH:mm:ss~price~qty~side" (side B, S or
     * empty); entries with fewer than five items are dropped.
     */
    public final void loadTradeLog(FieldMessage msg, Integer fid, QuoteData2 quote) {
        String packageString = msg.getString(fid, true);
        if (quote == null || packageString == null) return;
        for (String level : packageString.split(FieldDelimiters.levelSeparator)) {
            String[] items = level.split(FieldDelimiters.itemSeparator, -1);
            if (items.length > 4) {
                Date tradeTime = NumberParser.parseDate(settings.defaultYear, FieldMessage.formatTime(items[1], ":"), "HH:mm:ss");
                types.OrderSide side = "B".equals(items[4]) ? types.OrderSide.Buy : "S".equals(items[4]) ? types.OrderSide.Sell : types.OrderSide.None;
                quote.addTrade(new app.model.OrderSide(NumberParser.parseInt(0, items[0], false), tradeTime,
                        NumberParser.parseDouble(items[2]), (long) NumberParser.parseDouble(items[3]), side));
            }
        }
    }

    public final void updateBrokerInfo(ResponseMessage response) {
        if (response == null) {
            return;
        }

        // check VNIDX
        SecurityInfo ssf = settings.findSecurity("VNIDX");
        // VNIDX odd-lot trading is forced off on every broker-info response, before any field is
        // applied.
        if (ssf != null && ssf.oddLotAllowed) {
            ssf.oddLotAllowed = false;
            ssf.notifyChanged(QuoteField.IsAllowOddLotTrade);
        }

        G2Record record = response.getRecord(RecordType.DEFAULT);
        if (record != null && record.hasFields()) {
            for (FieldKey key : record.fields.keySet()) {
                if (key == null || key.equals(FieldKey.None)) {
                    continue;
                }
                byte[] bs = null;
                // cases are FieldKey ordinals
                switch (key.ordinal()) {
                    case 34:
                        record.getString(key);
                        break;
                    case 35:
                        settings.sdlFlag = record.getBoolean(key, false);
                        break;
                    case 36:
                        settings.sslFlag = record.getBoolean(key, false);
                        break;
                    case 42: {
                        // "location~yyyyMMdd-HHmmss" entries separated by "^"
                        String value = record.getString(key);
                        // Dates in this field are parsed against the server year, not the default
                        // year used for time series.
                        int year = settings.serverYear;
                        HashMap<String, ArrayList<Date>> map = new HashMap<>();
                        if (!StringUtils.isEmpty(value)) {
                            // split takes a regex, and "^" and "~" would otherwise act as
                            // metacharacters. Pattern.quote keeps them literal.
                            String[] entries = value.split(Pattern.quote("^"));
                            for (String entry : entries) {
                                String[] parts = entry.split(Pattern.quote("~"));
                                // Entries without "~" and entries with an empty location are
                                // skipped. Repeated locations collect their dates in arrival
                                // order.
                                if (parts.length > 1) {
                                    String location = parts[0];
                                    Date date = NumberParser.parseDate(year, parts[1], "yyyyMMdd-HHmmss");
                                    if (!StringUtils.isEmpty(location)) {
                                        if (!map.containsKey(location)) {
                                            map.put(location, new ArrayList<>());
                                        }
                                        map.get(location).add(date);
                                    }
                                }
                            }
                        }
                        if (map.size() > 0) {
                            for (String location : map.keySet()) {
                                SecurityInfo info = settings.getSecurity(resolveExchange(location, null), true);
                                ArrayList<Date> dates = map.get(location);
                                if (info != null) {
                                    info.setTradingDates(dates);
                                }
                            }
                        }
                        break;
                    }
                    case 43: {
                        String value = record.getString(key);
                        settings.defaultAccount = value;
                        // The default account becomes the current account only when none is
                        // selected yet, and only then is the session refreshed.
                        if (StringUtils.isEmpty(settings.currentAccount)) {
                            settings.currentAccount = value;
                            SessionManager.refresh(settings.sessionKey);
                        }
                        break;
                    }
                    // Both keys write the same value as the session id and as the session name.
                    case 47:
                    case 51: {
                        String value = record.getString(key);
                        settings.setSessionId(value);
                        settings.setSessionName(value);
                        settings.refreshState(settings.sessionState);
                        break;
                    }
                    case 57:
                        if (record.has(key)) {
                            bs = record.fields.get(key);
                        }
                        onSecurityNameDict(ResponseMessage.parseAssets(bs));
                        break;
                    case 324: {
                        if (record.has(key)) {
                            bs = record.fields.get(key);
                        }
                        ArrayList orderTypes = ResponseMessage.parseAssets(bs);
                        // An empty or missing order-type list keeps the previous types, but the
                        // account type is still reset and applyOrderTypes still runs.
                        if (orderTypes != null && orderTypes.size() > 0) {
                            settings.clearOrderTypes();
                            for (AssetInfo g2 : (ArrayList<AssetInfo>) orderTypes) {
                                if (!StringUtils.isEmpty(g2.code)) {
                                    settings.addOrderType(g2.code);
                                }
                            }
                        }
                        // Unless locked, the account type resets to the first known type, or to
                        // "04" when none are known.
                        if (!BaseHandler.accountTypeLocked) {
                            String accountType = settings.accountTypes.size() > 0 ? settings.accountTypes.get(0) : "04";
                            settings.setAccountType(accountType);
                        }
                        updateOrderTypes(orderTypes);
                        break;
                    }
                    case 352: {
                        String value = record.getString(key);
                        settings.brokerTitle = StringUtils.isEmpty(value) ? "" : NumberParser.normalizeText(value);
                        break;
                    }
                    case 354:
                        settings.brokerMessage = record.getString(key);
                        break;
                    case 429:
                        // A missing value reads as true, so the option stays enabled.
                        settings.primaryOptionDisabled = !record.getBoolean(key, true);
                        break;
                    case 431:
                        settings.secondaryOptionDisabled = !record.getBoolean(key, true);
                        break;
                    case 448:
                        break;
                    case 482: {
                        String value = record.getString(key);
                        if (!StringUtils.isEmpty(value)) {
                            settings.setAccountType(value);
                        }
                        break;
                    }
                    case 486:
                        dataSource.configValue = NumberParser.parseLong(record.getString(key));
                        break;
                    case 487: {
                        ArrayList<OrderLocation> locations = parseLocations(record.getString(key));
                        if (locations != null) {
                            dataSource.setPrimaryLocations(locations);
                        }
                        break;
                    }
                    case 488: {
                        ArrayList<OrderLocation> locations = parseLocations(record.getString(key));
                        if (locations != null) {
                            dataSource.setSecondaryLocations(locations);
                        }
                        break;
                    }
                    case 489: {
                        String value = record.getString(key);
                        String[] entries = value != null ? value.split(",") : null;
                        if (entries != null && entries.length > 0) {
                            for (String entry : entries) {
                                OrderLocation location = resolveExchange(entry, null);
                                // The listed locations are removed from the allowed grey-market
                                // list. Each removal triggers its own notification, outside the
                                // lock.
                                ArrayList list = Environment.allowedGreyMarketLocations;
                                boolean removed;
                                synchronized (list) {
                                    if (list.size() > 0 && list.contains(location)) {
                                        list.remove(location);
                                        removed = true;
                                    } else {
                                        removed = false;
                                    }
                                }
                                if (removed) {
                                    dataSource.notifyChanged(QuoteField.AllowGreyMktList);
                                }
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }

        RecordType simpleType = RecordType.CLIENT_INFO_SIMPLE;
        G2Record custodyRecord = response.getRecord(simpleType);
        // The custody id is overwritten only when the field is present, so an earlier value
        // survives a response without it.
        if (custodyRecord != null) {
            FieldKey custodyKey = FieldKey.CUSTODY_ID;
            if (custodyRecord.has(custodyKey)) {
                settings.custodyId = custodyRecord.getString(custodyKey);
            }
        }
        // Client info is updated before the client list below is built from the same response.
        handleClientInfo(response, null);

        ArrayList<ClientRecord> clients = new ArrayList<>();
        // The single client from the simple record comes first, followed by any group clients.
        G2Record clientRecord = response.getRecord(simpleType);
        if (clientRecord != null) {
            String clientId = clientRecord.getString(FieldKey.CLIENT_ID);
            if (!StringUtils.isEmpty(clientId)) {
                ClientRecord client = new ClientRecord(clientId);
                for (FieldKey key : clientRecord.fields.keySet()) {
                    ResponseMessage.copyField(clientRecord, key, client);
                }
                clients.add(client);
            }
        }
        G2RecordList groupList = response.getRecordList(RecordType.GROUP_CLIENT_LIST);
        if (groupList != null) {
            for (G2Record groupRecord : groupList.records) {
                String clientId = groupRecord.getString(FieldKey.CLIENT_ID);
                if (!StringUtils.isEmpty(clientId)) {
                    ClientRecord client = new ClientRecord(clientId);
                    for (FieldKey key : groupRecord.fields.keySet()) {
                        ResponseMessage.copyField(groupRecord, key, client);
                    }
                    clients.add(client);
                }
            }
        }

        // With no clients in the response, setClientIds is not called and the previous ids remain.
        if (clients.size() > 0) {
            ArrayList<String> clientIds = new ArrayList<>();
            for (ClientRecord client : clients) {
                if (StringUtils.isEmpty(client.clientId)) {
                    continue;
                }
                String clientId = client.clientId;
                clientIds.add(clientId);
                // A repeated client id reuses the same ClientInfo, so the later record wins and
                // the id appears twice in clientIds.
                ClientInfo info = accountStore.getClient(clientId, true);
                info.setName(Language.English, client.nameEn);
                info.setName(Language.TraditionalChinese, client.nameTc);
                // The simplified name is derived from the traditional name. No simplified name is
                // read from the record.
                info.setName(Language.SimplifiedChinese, NumberParser.toSimplified(client.nameTc));
                info.setAccountType(mapOrderCode(client.accountType));

                String sblFlag = client.sblFlag;
                int sblType;
                if (!StringUtils.isEmpty(sblFlag)) {
                    // Flags map A to 2, L to 3 and B to 4. An empty or unknown flag maps to 1.
                    switch (sblFlag) {
                        case "A":
                            sblType = 2;
                            break;
                        case "L":
                            sblType = 3;
                            break;
                        case "B":
                            sblType = 4;
                            break;
                        default:
                            sblType = 1;
                            break;
                    }
                } else {
                    sblType = 1;
                }
                if (info.sblType != sblType) {
                    info.sblType = sblType;
                    info.notifyChanged(QuoteField.SBL);
                }

                info.setOptions(client.options);

                // Missing or unparseable flags read as false. Each flag notifies only when its
                // value actually changes.
                boolean bankGateway = NumberParser.parseBoolean(client.bankGatewayFlag, false);
                if (info.bankGatewayAllowed != bankGateway) {
                    info.bankGatewayAllowed = bankGateway;
                    info.notifyChanged(QuoteField.IsAllowBankGateway);
                }
                boolean ocw = NumberParser.parseBoolean(client.ocwFlag, false);
                if (info.ocwAllowed != ocw) {
                    info.ocwAllowed = ocw;
                    info.notifyChanged(QuoteField.IsAllowOCW);
                }
                boolean cia = NumberParser.parseBoolean(client.ciaFlag, false);
                if (info.ciaAllowed != cia) {
                    info.ciaAllowed = cia;
                    info.notifyChanged(QuoteField.IsAllowCIA);
                }
                boolean oct = NumberParser.parseBoolean(client.octFlag, false);
                if (info.octAllowed != oct) {
                    info.octAllowed = oct;
                    info.notifyChanged(QuoteField.IsAllowOCT);
                }
                boolean rightSub = NumberParser.parseBoolean(client.rightSubFlag, false);
                if (info.rightSubAllowed != rightSub) {
                    info.rightSubAllowed = rightSub;
                    info.notifyChanged(QuoteField.IsAllowRightSub);
                }
                boolean monthReport = NumberParser.parseBoolean(client.monthReportFlag, false);
                if (info.monthReportAllowed != monthReport) {
                    info.monthReportAllowed = monthReport;
                    info.notifyChanged(QuoteField.IsAllowMonthRpt);
                }
                boolean tPlus = NumberParser.parseBoolean(client.tPlusFlag, false);
                if (info.tPlusFlag != tPlus) {
                    info.tPlusFlag = tPlus;
                    info.notifyChanged(QuoteField.TPlusFlag);
                }
                double dayTradeLevel = client.dayTradeLevel;
                if (info.dayTradeLevel != dayTradeLevel) {
                    info.dayTradeLevel = dayTradeLevel;
                    info.notifyChanged(QuoteField.DayTradeLevel);
                }
            }
            settings.setClientIds(clientIds, false, false);
        }
    }

    // Parses a comma separated location list; OME also enables AFE and PT. Returns null when there is nothing to parse.
    private ArrayList<OrderLocation> parseLocations(String value) {
        String[] entries = value != null ? value.split(",") : null;
        if (entries == null || entries.length == 0) {
            return null;
        }
        ArrayList<OrderLocation> list = new ArrayList<>();
        for (String entry : entries) {
            OrderLocation location = resolveExchange(entry, null);
            // Entries that resolve to None are dropped.
            if (location != OrderLocation.None) {
                list.add(location);
            }
        }
        // AFE and PT are appended even if already listed, so the result can contain duplicates.
        if (list.contains(OrderLocation.OME)) {
            list.add(OrderLocation.AFE);
            list.add(OrderLocation.PT);
        }
        return list;
    }


/**
 * Applies pushed symbol-link updates to quotes and turns login, order and holding replies into
 * updates on settings and client data.
 */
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

            String[] sections = symbolInfoString.split(Pattern.quote(FieldDelimiters.SECTION));
            if (sections.length != 2) {
                return;
            }

            String[] indicesArray = sections[0].split(FieldDelimiters.FIELD);
            String symbolsString   = NumberParser.stripSuffix(sections[1], FieldDelimiters.TRAILER);

            if (indicesArray.length != 2) {
                return;
            }

            int upperBound = NumberParser.parseInt(0, indicesArray[0], false);
            int leftBound  = NumberParser.parseInt(0, indicesArray[1], false);

            if (upperBound == 1) {
                stepsData = new String[] { symbolsString };
            } else {
                stepsData = symbolsString.split(FieldDelimiters.ITEM);
            }

            if (!(stepsData.length > 0
                    && leftBound  >= 0
                    && upperBound >= 0)) {
                return;
            }


            for (int i=0; i<stepsData.length; i++) {
                // Entries are numbered from the left bound: with leftBound 5 the third entry gets
                // index 7.
                int          stepIndex     = leftBound + i;
                String      stepString    = stepsData[i];
                String[]     stepFields    = stepString.split(FieldDelimiters.FIELD);

                StepEntry stepEntry = null;

                // Only an entry of exactly code and specifiers builds a StepEntry. Without
                // specifiers it keeps level 1 and change type 4.
                switch(stepFields.length) {
                    case 2:
                        String stockCode = stepFields[0];

                        stepEntry = new StepEntry();

                        stepEntry.level      = 1;
                        stepEntry.changeType = 4;
                        stepEntry.isTop      = false;
                        stepEntry.isCbbc     = false;
                        stepEntry.code       = stockCode;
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
                    rL_text = tempRows.get(0).text;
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
                                RowData r = new RowData("", start + i);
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
            for (FieldKey fieldKey : cv.fields.keySet()) {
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

        if (message.messageId != null) {
            switch (message.messageId)    {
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
                case "CONSIDERATION_RESPONSE":
                case "ORDER_PLACEMENT_RESPONSE":
                    postOrderReply(message, message2);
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
                if (!message.statusOk) {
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
                // An order the store holds is updated in place: what other replies set on it (its type) stays.
                Order order = clientData.findOrder(orderNO, false, true, false);

                order.setSymbol(symbol);
                order.setStockCode(symbol);

                String s = StringUtils.optString(objectRoot, fld_Side);
                OrderSide direction = OrderSide.None;
                if (s != null
                        && (s.equals("B")
                        || s.equals("S"))) {
                    direction = s.equals("B") ? OrderSide.Buy : OrderSide.Sell;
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
                // The order book lists today's orders by this time: the push is the order's latest news.
                order.setUpdateTime(new Date());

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
                    // The cash of the market logged in to (the session's product).
                    AccountInfo info = clientData.getAccount(saver.loginMarket, clientID, true);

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
                        holding.settledQty = StringUtils.optLong(stockObject, "settled_qty");
                        holding.nominal = StringUtils.optDouble(stockObject, "nominal", Double.NaN);
                        holding.unrealizedPL = StringUtils.optDouble(stockObject, "unrealized_pl", Double.NaN);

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

        // Type 40 carries the quote meter's counts.
        if (message.type == 40) {
            app.model.QuoteData meter = data.DataCenter.instance.galraTix;
            meter.apply(message);
            // The status bar's mode badge follows the meter (UCStatusView.updateModeLabel).
            app.model.ModeInfo mode = SettingsProvider.getInstance().modeInfo;
            mode.limitExceeded = meter.isExceeded;
            mode.freeEnabled = meter.isFree;
            mode.freeQuota = meter.freeLeft;
            mode.chargeableEnabled = meter.isUnlimited;
            mode.chargeableQuota = meter.chargeLeft;
            SettingsProvider.getInstance().hasModeInfo = true;
            return;
        }

        if (message.type != 1) {
            if (message.type != 12) {
                refreshSubscriptions(message);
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


/**
 * Applies trading-server responses to client, account and feature state, and posts a reply message
 * for the request that caused each one.
 */
    /**
     * The shared AppContext instance is read once, when the handler is created.
     */

    /**
     * Held as Object and cast to WatchlistManager only where a watchlist reply is applied.
     */

    // Dispatches a response by its action kind, then logs the request latency and drops the pending request.
    public final void handleResponse(ResponseMessage response) {
        // A null response returns before the pending-request cleanup at the end of this method.
        if (response == null) {
            return;
        }

        // The request stays registered until the end of this method, so every handler below can
        // still look it up. A pending request that is not an AccountEvent fails this cast with
        // ClassCastException; null is allowed.
        AccountEvent request = (AccountEvent) clientStore.getPendingRequest(response.senderId);
        // An Unknown kind takes the request's kind, so the switch routes by what was asked.
        // Without a pending request it stays Unknown and reaches no case.
        if (request != null && response.actionKind.equals(ActionKind.Unknown)) {
            response.actionKind = request.actionKind;
        }

        // This runs before dispatch and for every action kind, so the cached trade PIN is cleared
        // even when the response is otherwise ignored. The code is compared ignoring case.
        if (!StringUtils.isEmpty(response.errorCode) && response.errorCode.equalsIgnoreCase("ORE668")) {
            clientStore.tradePin = null;
        }

        // Routing is by ActionKind ordinal, so reordering or inserting ActionKind constants
        // silently changes which case runs for every response.
        switch (response.actionKind.ordinal()) {
            case 2:
                handleOrderResponse(response, request);
                break;
            case 4:
                this.sendTradeUpdate(response, request);
                break;
            case 5:
                this.sendSecurityInfo(response, request);
                break;
            case 6:
                handleBatch(response, request);
                break;
            case 7:
                this.sendOrders(response, request);
                break;
            case 8:
                this.handleFill(response, request);
                break;
            case 11:
                this.refreshAll(response);
                break;
            case 12:
                this.updateBrokerInfo(response);
                break;
            case 14: {
                // Without an AuthEvent request there is no one to reply to, so nothing is stored
                // or posted.
                if (!(request instanceof AuthEvent)) {
                    break;
                }
                AuthEvent authEvent = (AuthEvent) request;
                // Credentials change only on success and only for the logged-in user's own login
                // id. The reply below is posted either way.
                if (response.success && !StringUtils.isEmpty(authEvent.loginId)) {
                    String loginId = authEvent.loginId;
                    ClientDataStore store = clientStore;
                    if (loginId.equals(store.loginId)) {
                        // The password and the current password both take the new value.
                        store.password = store.currentPassword = authEvent.password;
                        // The notification fires only on the first change from false to true.
                        if (!store.isSetPassword) {
                            store.isSetPassword = true;
                            store.notifyChange(QuoteField.IsSetPassword);
                        }
                        // The remembered password is updated only for login type 2, and only when
                        // the saved login id is this user's.
                        if (sessionInfo.loginType == 2 && authEvent.loginId.equals(store.savedLoginId)) {
                            store.savedPassword = authEvent.password;
                        }
                        // Saved after the in-memory fields change, so the stored state includes
                        // them.
                        LoginStore.save();
                    }
                }
                AccountMessage msg = new AccountMessage(authEvent.requestId, response.actionKind, response.success);
                msg.sender = authEvent.sender;
                msg.receiver = authEvent.receiver;
                msg.reference = authEvent.reference;
                msg.errorCode = response.errorCode;
                msg.errorMessage = response.errorMessage;
                msg.status = response.statusCode();
                appContext.eventBus.post(msg);
                break;
            }
            case 15: {
                if (!(request instanceof AuthEvent)) {
                    break;
                }
                // Only routing and error fields are copied to the reply; nothing is stored for
                // this kind.
                UserEvent userEvent = (AuthEvent) request;
                AccountMessage msg = new AccountMessage(userEvent.requestId, response.actionKind, response.success);
                msg.sender = userEvent.sender;
                msg.receiver = userEvent.receiver;
                msg.reference = userEvent.reference;
                msg.errorCode = response.errorCode;
                msg.errorMessage = response.errorMessage;
                msg.status = response.statusCode();
                appContext.eventBus.post(msg);
                break;
            }
            case 16: {
                if (!(request instanceof AuthEvent)) {
                    break;
                }
                AuthEvent authEvent = (AuthEvent) request;
                if (response.success && !StringUtils.isEmpty(authEvent.loginId)) {
                    String loginId = authEvent.loginId;
                    ClientDataStore store = clientStore;
                    if (loginId.equals(store.loginId)) {
                        // The new trade PIN replaces the cached one. The flag is raised, and
                        // listeners notified, only once.
                        store.tradePin = authEvent.password;
                        if (!store.isSetTradePin) {
                            store.isSetTradePin = true;
                            store.notifyChange(QuoteField.IsSetTradePIN);
                        }
                    }
                }
                AccountMessage msg = new AccountMessage(authEvent.requestId, response.actionKind, response.success);
                msg.sender = authEvent.sender;
                msg.receiver = authEvent.receiver;
                msg.reference = authEvent.reference;
                msg.errorCode = response.errorCode;
                msg.errorMessage = response.errorMessage;
                msg.status = response.statusCode();
                appContext.eventBus.post(msg);
                break;
            }
            case 20: {
                if (!(request instanceof AccountEvent)) {
                    break;
                }
                // Each field goes through applyOtpField before the reply is posted, so listeners
                // see the updated state.
                G2Record record = response.getRecord(RecordType.DEFAULT);
                if (record != null && record.hasFields()) {
                    for (FieldKey key : record.fields.keySet()) {
                        applyOtpField(record, key);
                    }
                }
                AccountMessage msg = new AccountMessage(request.requestId, response.actionKind, response.success);
                msg.sender = request.sender;
                msg.receiver = request.receiver;
                msg.reference = request.reference;
                msg.errorCode = response.errorCode;
                msg.errorMessage = response.errorMessage;
                msg.status = response.statusCode();
                msg.accountNo = request.accountNo;
                appContext.eventBus.post(msg);
                break;
            }
            case 21: {
                if (!(request instanceof AccountEvent)) {
                    break;
                }
                // This uses the same field handling as the previous case.
                G2Record record = response.getRecord(RecordType.DEFAULT);
                if (record != null && record.hasFields()) {
                    for (FieldKey key : record.fields.keySet()) {
                        applyOtpField(record, key);
                    }
                }
                AccountMessage msg = new AccountMessage(request.requestId, response.actionKind, response.success);
                msg.sender = request.sender;
                msg.receiver = request.receiver;
                msg.reference = request.reference;
                msg.errorCode = response.errorCode;
                msg.errorMessage = response.errorMessage;
                msg.status = response.statusCode();
                msg.accountNo = request.accountNo;
                appContext.eventBus.post(msg);
                break;
            }
            case 23:
                this.handleOrderAck(response, request);
                break;
            case 24:
                this.handleInstruments(response);
                break;
            case 25:
                this.refreshRebuilds(response);
                break;
            case 26:
                Logger.debug("G2DataMgr", "process_SM_ORDER_BOOK_COMPLETE");
                break;
            case 27:
                this.refreshOrders(response);
                break;
            case 28:
                this.refreshOrderDetails(response);
                break;
            case 29:
                this.handleOrderQuery(response, request);
                break;
            case 30:
                this.handleOrderDetail(response, request);
                break;
            case 31:
                this.sendOrderInstructions(response, request);
                break;
            case 32:
                this.handleClientInfo(response, request);
                break;
            case 33:
                this.handleOtpChangePasswordFlag(response, request);
                break;
            case 34:
                this.sendAuthPersonUpdate(response, request);
                break;
            case 35:
                this.sendCashHolding(response, request);
                break;
            case 36:
            case 37:
                this.sendStockHoldings(response, request);
                break;
            case 38:
                this.sendMarginInfo(response, request);
                break;
            case 39:
                refreshHoldings(response);
                break;
            case 40: {
                // Any request type is accepted here, but a request is still required.
                if (request == null) {
                    break;
                }
                G2Record recordList = response.getRecord(RecordType.DEFAULT);
                if (recordList != null) {
                    FieldKey infoTypeKey = FieldKey.INFO_TYPE;
                    if (recordList.has(infoTypeKey)) {
                        String resultStr = recordList.getString(infoTypeKey);
                        // Only a successful WATCHLIST reply goes on. A record without INFO_TYPE,
                        // or any other info type, leaves the watchlist untouched.
                        if (!resultStr.equals("WATCHLIST") || !response.success) {
                            break;
                        }
                        G2Record watchlistRecord = response.getRecord(RecordType.CLIENT_WATCHLIST);
                        if (watchlistRecord != null && watchlistRecord.hasFields()) {
                            // The subscription only collects symbols; its symbol list is the only
                            // part used afterwards.
                            QuoteSubscription subscription = new QuoteSubscription("TEMP", 4);
                            for (FieldKey key : watchlistRecord.fields.keySet()) {
                                // Only the field with ordinal 414 is read: "~"-separated "code^symbol" pairs.
                                if (key == FieldKey.None || key.ordinal() != 414) {
                                    continue;
                                }
                                String[] entries = watchlistRecord.getString(key).split("~");
                                if (entries != null && entries.length > 0) {
                                    for (String s1 : entries) {
                                        String[] pair = s1.split(Pattern.quote("^"));
                                        // An entry must split into exactly two parts. For example,
                                        // "12^ABC" adds ABC, but "ABC", "1^2^3" and "12^" are
                                        // skipped, because split drops the trailing empty part.
                                        if (pair != null && pair.length == 2) {
                                            NumberParser.toInt(0, pair[0], false);
                                            subscription.addSymbol(pair[1]);
                                        }
                                    }
                                }
                            }
                            ((WatchlistManager) idList).getGroup("1", 4, true).setSymbols(subscription.symbols, false);
                        }
                    }
                }
                break;
            }
            case 41: {
                boolean isAccountEvent = request instanceof AccountEvent;
                if (!isAccountEvent || response.getRecord(RecordType.DEFAULT) == null) {
                    break;
                }
                String infoType;
                // A null or empty infoType becomes "", so the comparison below cannot throw.
                if (StringUtils.isEmpty(request.infoType)) {
                    infoType = "";
                } else {
                    infoType = request.infoType;
                }
                if (!infoType.equals("WATCHLIST") || !isAccountEvent) {
                    break;
                }
                AccountMessage msg = new AccountMessage(request.requestId, response.actionKind, response.success);
                msg.sender = request.sender;
                msg.receiver = request.receiver;
                msg.reference = request.reference;
                msg.errorCode = response.errorCode;
                msg.errorMessage = response.errorMessage;
                msg.status = response.statusCode();
                msg.accountNo = request.accountNo;
                appContext.eventBus.post(msg);
                break;
            }
            case 43:
                onAccountUpdate(response, request);
                break;
            case 44:
                this.handleCashStatements(response, request);
                break;
            case 45:
                this.refreshStatements(response, request);
                break;
            case 47:
                this.sendRightsForSub(response, request);
                break;
            case 48:
                this.sendDefaultInfo(response, request);
                break;
            case 49:
                this.sendPendingTransactions(response, request);
                break;
            case 50: {
                if (!(request instanceof AccountEvent)) {
                    break;
                }
                AccountMessage msg = new AccountMessage(request.requestId, response.actionKind, response.success);
                msg.sender = request.sender;
                msg.receiver = request.receiver;
                msg.reference = request.reference;
                msg.errorCode = response.errorCode;
                msg.errorMessage = response.errorMessage;
                msg.status = response.statusCode();
                msg.accountNo = request.accountNo;
                appContext.eventBus.post(msg);
                break;
            }
            case 56: {
                if (!(request instanceof AccountEvent)) {
                    break;
                }
                AccountMessage msg = new AccountMessage(request.requestId, response.actionKind, response.success);
                msg.accountNo = request.accountNo;
                msg.sender = request.sender;
                msg.receiver = request.receiver;
                msg.reference = request.reference;
                msg.detail = request.detail;
                msg.errorCode = response.errorCode;
                msg.errorMessage = response.errorMessage;
                msg.status = response.statusCode();
                // On success the time comes from the response, formatted in the client's time
                // zone. On failure the local current time is used.
                msg.time = response.success ? response.formatTime(clientStore.timeZone) : StringUtils.currentTime();

                if (response.success) {
                    G2Record record = response.getRecord(RecordType.DEFAULT);
                    // Fields are applied only when the request names an account, and always to the
                    // Equity account with that number.
                    if (record != null && !StringUtils.isEmpty(request.accountNo)) {
                        String accountNo = request.accountNo;
                        AccountType accountType = AccountType.Equity;
                        AccountInfo ai = accountStore.getAccount(accountType, accountNo, true);
                        for (FieldKey key : record.fields.keySet()) {
                            applyAccountField(record, key, ai);
                        }
                    }
                }
                appContext.eventBus.post(msg);
                break;
            }
            case 57: {
                if (!(request instanceof AccountEvent)) {
                    break;
                }
                AccountMessage msg = new AccountMessage(request.requestId, response.actionKind, response.success);
                msg.accountNo = request.accountNo;
                msg.sender = request.sender;
                msg.receiver = request.receiver;
                msg.reference = request.reference;
                msg.errorCode = response.errorCode;
                msg.errorMessage = response.errorMessage;
                msg.status = response.statusCode();
                msg.time = response.success ? response.formatTime(clientStore.timeZone) : StringUtils.currentTime();

                // The list is built fresh, and on success it replaces the stored bank accounts
                // even when empty, so an empty result clears them. A failed response leaves the
                // store untouched.
                ArrayList<BankAccount> accounts = new ArrayList<>();
                if (response.success) {
                    G2RecordList recordList = response.getRecordList(RecordType.BANK_ACCOUNT_CT);
                    if (recordList != null && recordList.hasRecords()) {
                        for (G2Record record2 : recordList.records) {
                            String clientId = record2.getString(FieldKey.CLIENT_ID);
                            String bankInterfaceId = record2.getString(FieldKey.BANK_INTERFACE_ID);
                            // Client id and bank interface id both go into the BankAccount
                            // constructor, so a record missing either is dropped.
                            if (StringUtils.isEmpty(clientId) || StringUtils.isEmpty(bankInterfaceId)) {
                                continue;
                            }
                            BankAccount bankAccount = new BankAccount(clientId, bankInterfaceId);

                            for (FieldKey key : record2.fields.keySet()) {
                                if (key == FieldKey.None) {
                                    continue;
                                }
                                // Fields are chosen by FieldKey ordinal, so the FieldKey order
                                // must not change. The account number is read as a string; the
                                // other three fields are read as raw values.
                                switch (key.ordinal()) {
                                    case 232:
                                        bankAccount.setBankName(record2.getValue(key));
                                        break;
                                    case 234:
                                        bankAccount.setBankCode(record2.getValue(key));
                                        break;
                                    case 423:
                                        bankAccount.setBranchId(record2.getValue(key));
                                        break;
                                    case 427:
                                        bankAccount.setAccountNumber(record2.getString(key));
                                        break;
                                    default:
                                        break;
                                }
                            }
                            accounts.add(bankAccount);
                        }
                    }
                    accountStore.setBankAccounts(accounts);
                }
                appContext.eventBus.post(msg);
                break;
            }
            case 58: {
                if (!(request instanceof AccountEvent)) {
                    break;
                }
                TransferMessage msg = new TransferMessage(request.requestId, response.actionKind, response.success);
                msg.sender = request.sender;
                msg.receiver = request.receiver;
                msg.reference = request.reference;
                msg.errorCode = response.errorCode;
                msg.errorMessage = response.errorMessage;
                msg.status = response.statusCode();
                msg.accountNo = request.accountNo;

                if (response.success) {
                    G2Record record = response.getRecord(RecordType.DEFAULT);
                    if (record != null) {
                        for (FieldKey key : record.fields.keySet()) {
                            // The create time is parsed with the pattern yyyy-MM-dd HH:mm:ss.SSS
                            // in the client's time zone. A record with no fields leaves movementId
                            // and time unset.
                            msg.movementId = record.getString(FieldKey.MOVEMENT_ID);
                            msg.time = record.getTime(FieldKey.CREATE_TIME, "yyyy-MM-dd HH:mm:ss.SSS", clientStore.timeZone);
                        }
                    }
                }
                appContext.eventBus.post(msg);
                break;
            }
            case 60: {
                if (!(request instanceof AccountEvent)) {
                    break;
                }
                // The list is stored for the account even when the response failed. A failed query
                // therefore replaces earlier pending transactions with an empty list.
                ArrayList<PendingTransaction> pndTrans = new ArrayList<>();

                if (response.success) {
                    G2RecordList recordList = response.getRecordList(RecordType.STOCK_PEND_TRAN);
                    if (recordList != null && recordList.hasRecords()) {
                        for (G2Record record2 : recordList.records) {
                            String refNum = record2.getString(FieldKey.REF_NUM);
                            String clientId = record2.getString(FieldKey.CLIENT_ID);

                            // A transaction needs both a reference number and a client id; records
                            // without them are skipped.
                            if (!StringUtils.isEmpty(refNum) && !StringUtils.isEmpty(clientId)) {
                                PendingTransaction trxn = new PendingTransaction(refNum, clientId);
                                for (FieldKey key : record2.fields.keySet()) {
                                    applyOrderField(record2, key, trxn);
                                }
                                pndTrans.add(trxn);
                            }
                        }
                    }
                }
                String accountNo = request.accountNo;
                accountStore.setPendingTransactions(accountNo, pndTrans);

                AccountMessage msg = new AccountMessage(request.requestId, response.actionKind, response.success);
                msg.sender = request.sender;
                msg.receiver = request.receiver;
                msg.reference = request.reference;
                msg.errorCode = response.errorCode;
                msg.errorMessage = response.errorMessage;
                msg.status = response.statusCode();
                msg.accountNo = request.accountNo;
                msg.time = response.success ? response.formatTime(clientStore.timeZone) : StringUtils.currentTime();
                appContext.eventBus.post(msg);
                break;
            }
            case 61:
                sendStockHoldingForTran(response, request);
                break;
            case 62: {
                if (!(request instanceof AccountEvent)) {
                    break;
                }
                TransferMessage msg = new TransferMessage(request.requestId, response.actionKind, response.success);
                msg.sender = request.sender;
                msg.receiver = request.receiver;
                msg.reference = request.reference;
                msg.errorCode = response.errorCode;
                msg.errorMessage = response.errorMessage;
                msg.status = response.statusCode();
                msg.accountNo = request.accountNo;

                if (response.success) {
                    G2Record record = response.getRecord(RecordType.DEFAULT);
                    if (record != null) {
                        for (FieldKey key : record.fields.keySet()) {
                            // This uses the same movement id and create time handling as the
                            // transfer case above.
                            msg.movementId = record.getString(FieldKey.MOVEMENT_ID);
                            msg.time = record.getTime(FieldKey.CREATE_TIME, "yyyy-MM-dd HH:mm:ss.SSS", clientStore.timeZone);
                        }
                    }
                }
                appContext.eventBus.post(msg);
                break;
            }
            case 63: {
                if (!(request instanceof AccountEvent)) {
                    break;
                }
                AccountMessage msg = new AccountMessage(request.requestId, response.actionKind, response.success);
                msg.sender = request.sender;
                msg.receiver = request.receiver;
                msg.reference = request.reference;
                msg.errorCode = response.errorCode;
                msg.errorMessage = response.errorMessage;
                msg.status = response.statusCode();
                msg.accountNo = request.accountNo;
                appContext.eventBus.post(msg);
                break;
            }
            case 65: {
                // First pass parses each system parameter value, second pass applies it.
                ArrayList<ParamEntry> paramChanges;

                if (response.success) {
                    paramChanges = new ArrayList<>();

                    G2RecordList recordList = response.getRecordList(RecordType.PARAM_CODE);
                    if (recordList != null) {
                        for (G2Record rec : recordList.records) {
                            String paraCode = rec.getString(FieldKey.PARA_CODE);
                            String paraVal = rec.getString(FieldKey.PARA_VALUE);
                            // Entries with an empty code or value never reach the second pass.
                            if (StringUtils.isEmpty(paraCode) || StringUtils.isEmpty(paraVal)) {
                                continue;
                            }

                            ParamEntry param = new ParamEntry(paraCode, paraVal);
                            String value = param.value;
                            Serializable obj = value;
                            String str = param.code;
                            if (StringUtils.isEmpty(str) || StringUtils.isEmpty(value)) {
                                obj = null;
                            } else {
                                // Flag codes become Boolean and list codes become ArrayList. Any
                                // code not listed keeps its raw String as parsedValue.
                                switch (str) {
                                    case "ENABLE_MWA":
                                    case "ENABLE_HOSE_ODD_LOT":
                                    case "ENABLE_FW_LOAN_MODULE":
                                    case "ENABLE_CASH_TRAN_INTERNAL":
                                    case "ENABLE_LOAN_MODULE":
                                        // Only "T" in either case means true. For example, "t"
                                        // gives true and "Y" gives false.
                                        obj = value.equalsIgnoreCase("T");
                                        break;
                                    case "SPEC_FUNC_DEF_IA":
                                    case "SPEC_FUNC_DEF_IH":
                                    case "CHECK_TRADE_PWD_CHANNEL": {
                                        ArrayList<String> items = new ArrayList<>();
                                        // String.split drops trailing empty strings and does not
                                        // trim. For example, "11001,12001," gives ["11001",
                                        // "12001"], and " 12001" keeps its space.
                                        String[] split = value.split(",");
                                        for (int i1 = 0; i1 < split.length; i1++) {
                                            items.add(split[i1]);
                                        }
                                        obj = items;
                                        break;
                                    }
                                    case "HOALT_SHAREHOLDER_THRESHOLD":
                                    case "HOALT_TOP_THRESHOLD":
                                        // Both thresholds parse to null, so the second pass skips
                                        // them.
                                        obj = null;
                                        break;
                                    case "ENABLE_SETTLE_TYPE_T2":
                                        // Unlike the other flags, this one accepts "Y" as well as
                                        // "T", in either case.
                                        obj = value.equalsIgnoreCase("Y") || value.equalsIgnoreCase("T");
                                        break;
                                    case "VERIFY_OTP": {
                                        // Codes that give None or Unknown are dropped, and a code
                                        // repeated in the list yields a single entry.
                                        ArrayList<ActionKind> otpTokens = new ArrayList<>();
                                        String[] split = value.split(",");
                                        for (int i1 = 0; i1 < split.length; i1++) {
                                            ActionKind otp = ViewUtils.parseMessageType(split[i1]);
                                            if (otp != ActionKind.None && otp != ActionKind.Unknown
                                                    && !otpTokens.contains(otp)) {
                                                otpTokens.add(otp);
                                            }
                                        }
                                        obj = otpTokens;
                                        break;
                                    }
                                    default:
                                        break;
                                }
                            }
                            param.parsedValue = obj;
                            paramChanges.add(param);
                        }
                    }
                } else {
                    paramChanges = null;
                }

                // A failed response or an empty list applies nothing, and current settings stay as
                // they are.
                if (paramChanges == null || paramChanges.size() <= 0) {
                    break;
                }

                for (ParamEntry entry : paramChanges) {
                    // A null parsed value skips the entry; this covers the two threshold codes.
                    if (StringUtils.isEmpty(entry.code) || entry.parsedValue == null) {
                        continue;
                    }

                    String str = entry.code;
                    switch (str) {
                        case "ENABLE_MWA": {
                            // This cast holds only because the first pass produces a Boolean for
                            // this code. A code added to one switch must get the matching parsed
                            // type in the other, or this throws ClassCastException.
                            boolean isDiff = (Boolean) entry.parsedValue;
                            FeatureSettings settings = this.featureSettings;
                            // For site HSC, MWA is forced off whatever the server sends.
                            if (clientStore.siteId == AccountMode.HSC) {
                                isDiff = false;
                            }
                            // Listeners are notified only when the value actually changes; the
                            // flags below follow the same rule.
                            if (settings.mwaEnabled != isDiff) {
                                settings.mwaEnabled = isDiff;
                                settings.notifyChange(QuoteField.IsEnableMWA);
                            }
                            break;
                        }
                        case "ENABLE_HOSE_ODD_LOT": {
                            boolean isEnableOddLot = (Boolean) entry.parsedValue;
                            // Only the exchange with id 1 is updated. If it is not loaded, the
                            // flag is ignored.
                            SecurityInfo exchange = clientStore.getExchange((short) 1);
                            if (exchange != null && exchange.allowOddLot != isEnableOddLot) {
                                exchange.allowOddLot = isEnableOddLot;
                                exchange.notifyChange(QuoteField.IsAllowOddLotTrade);
                            }
                            break;
                        }
                        case "SPEC_FUNC_DEF_IA":
                        case "SPEC_FUNC_DEF_IH": {
                            Serializable parsed = entry.parsedValue;
                            ArrayList features;
                            if (parsed instanceof ArrayList) {
                                features = (ArrayList) parsed;
                            } else {
                                features = null;
                            }
                            // Unrecognised codes are ignored. These features are only switched on
                            // here, never off, so removing a code from the list leaves them
                            // enabled.
                            if (features != null && features.size() != 0) {
                                for (String idMarketType : (ArrayList<String>) features) {
                                    int feature = NumberParser.toInt(0, idMarketType, false);
                                    if (feature == 11001) {
                                        SecurityInfo market = clientStore.getMarketByIndex("HNXIDX");
                                        if (market != null) {
                                            market.setBoardCode("09");
                                        }
                                    } else if (feature == 11002) {
                                        FeatureSettings settings = this.featureSettings;
                                        if (!settings.dayTradeEnabled) {
                                            settings.dayTradeEnabled = true;
                                            settings.notifyChange(QuoteField.IsEnableDayTrade);
                                        }
                                    } else if (feature == 12001) {
                                        FeatureSettings settings = this.featureSettings;
                                        if (!settings.stockTransferEnabled) {
                                            settings.stockTransferEnabled = true;
                                            settings.notifyChange(QuoteField.IsEnableStockTransfer);
                                        }
                                    }
                                }
                            }
                            break;
                        }
                        case "ENABLE_FW_LOAN_MODULE": {
                            boolean isDiff = (Boolean) entry.parsedValue;
                            FeatureSettings settings = this.featureSettings;
                            if (settings.fwLoanEnabled != isDiff) {
                                settings.fwLoanEnabled = isDiff;
                                // Both loan flags call onLoanModuleChanged instead of notifying a
                                // field id.
                                settings.onLoanModuleChanged();
                            }
                            break;
                        }
                        case "OTP_CHECK_ORDER_CHANNEL": {
                            // OTP_CHECK_ORDER_CHANNEL has no case in the first pass, so
                            // parsedValue is the raw String and this cast holds. Whatever the list
                            // contains, needOtpOrders ends false, and a notification is sent only
                            // when it was true.
                            List list = Arrays.asList(((String) entry.parsedValue).split(","));
                            new ArrayList<>(list);
                            FeatureSettings settings = this.featureSettings;
                            if (settings.needOtpOrders) {
                                settings.needOtpOrders = false;
                                settings.notifyChange(QuoteField.IsNeedOTPOrders);
                            }
                            break;
                        }
                        case "ENABLE_SETTLE_TYPE_T2": {
                            boolean isDiff = (Boolean) entry.parsedValue;
                            FeatureSettings settings = this.featureSettings;
                            if (settings.hideSettlementT2 != isDiff) {
                                settings.hideSettlementT2 = isDiff;
                                settings.notifyChange(QuoteField.IsHideSettlementT2);
                            }
                            break;
                        }
                        case "VERIFY_OTP": {
                            Serializable parsed = entry.parsedValue;
                            ArrayList featureIds;
                            if (parsed instanceof ArrayList) {
                                featureIds = (ArrayList) parsed;
                            } else {
                                featureIds = null;
                            }
                            DataSource settings = this.featureSettings;
                            boolean changed = false;
                            // The static otpFunctions list is shared, so additions happen under
                            // its lock. The notification is sent after the lock is released.
                            // Entries are only added here, never removed, and duplicates are
                            // skipped.
                            synchronized (FeatureSettings.otpFunctions) {
                                if (featureIds != null && featureIds.size() > 0) {
                                    for (ActionKind kind : (ArrayList<ActionKind>) featureIds) {
                                        int ordinal = kind.ordinal();
                                        String functionKey;
                                        // The mapping is by ActionKind ordinal: 48, 58 and 62 give
                                        // the RightSubTicket, CashTransfer and StockTransfer keys.
                                        // Any other kind adds nothing.
                                        if (ordinal == 48) {
                                            functionKey = FeatureSettings.functionKey(FunctionType.RightSubTicket, FunctionMode.None);
                                        } else if (ordinal == 58) {
                                            functionKey = FeatureSettings.functionKey(FunctionType.CashTransfer, FunctionMode.None);
                                        } else if (ordinal == 62) {
                                            functionKey = FeatureSettings.functionKey(FunctionType.StockTransfer, FunctionMode.None);
                                        } else {
                                            functionKey = null;
                                        }
                                        if (!StringUtils.isEmpty(functionKey)) {
                                            ArrayList otpFunctions = FeatureSettings.otpFunctions;
                                            if (!otpFunctions.contains(functionKey)) {
                                                otpFunctions.add(functionKey);
                                                changed = true;
                                            }
                                        }
                                    }
                                }
                            }
                            if (changed) {
                                settings.notifyChange(QuoteField.NeedOTPList);
                            }
                            break;
                        }
                        case "ENABLE_CASH_TRAN_INTERNAL": {
                            boolean isDiff = (Boolean) entry.parsedValue;
                            FeatureSettings settings = this.featureSettings;
                            if (settings.cashTranInternalEnabled != isDiff) {
                                settings.cashTranInternalEnabled = isDiff;
                                settings.notifyChange(QuoteField.IsEnableCashTranInternal);
                            }
                            break;
                        }
                        case "COMPANY_ID": {
                            Serializable parsed = entry.parsedValue;
                            // COMPANY_ID also keeps its raw String from the first pass. Any other
                            // type leaves siteCode null.
                            String siteCode = parsed instanceof String ? (String) parsed : null;
                            // A code that does not map to an AccountMode gives AccountMode.None,
                            // which is passed as the fallback.
                            AccountMode siteId = (AccountMode) NumberParser.toEnum(AccountMode.class, siteCode, AccountMode.None);
                            AccountMode currentSiteId = clientStore.siteId;
                            // Entries are applied in list order. ENABLE_MWA reads
                            // clientStore.siteId, so if COMPANY_ID comes later in the same list,
                            // the MWA check used the previous site.
                            if (siteId != currentSiteId) {
                                String formstr = String.format(Locale.US, "Diff. SiteID [ %s > %s ]",
                                        currentSiteId.toString(), siteId.toString());
                                AppConfig config = Notifier.config;
                                if (!StringUtils.isEmpty(formstr)) {
                                    Notifier.showMessage(UiUtils.getString(StringRes.LBL_SYSTEM_INFO), formstr);
                                }
                            }
                            // The site is assigned even when it differs, so the message above is
                            // the only sign of the change.
                            clientStore.siteId = siteId;
                            break;
                        }
                        case "CHECK_TRADE_PWD_CHANNEL": {
                            Serializable parsed = entry.parsedValue;
                            ArrayList chkChannels;
                            if (parsed instanceof ArrayList) {
                                chkChannels = (ArrayList) parsed;
                            } else {
                                chkChannels = null;
                            }
                            ClientDataStore store = clientStore;
                            boolean isDiff;
                            if (chkChannels != null) {
                                // The flag is true only when the client's own channel appears in
                                // the list. A missing list gives false.
                                isDiff = chkChannels.contains(store.getChannel());
                            } else {
                                isDiff = false;
                            }
                            if (store.isValidTrxnPwdCheck != isDiff) {
                                store.isValidTrxnPwdCheck = isDiff;
                                store.notifyChange(QuoteField.IsNeedTradePIN);
                            }
                            break;
                        }
                        case "ENABLE_LOAN_MODULE": {
                            boolean isDiff = (Boolean) entry.parsedValue;
                            FeatureSettings settings = this.featureSettings;
                            if (settings.loanEnabled != isDiff) {
                                settings.loanEnabled = isDiff;
                                settings.onLoanModuleChanged();
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
                break;
            }
            case 67:
                this.updateSendTime(response);
                break;
            case 70:
                this.updateSpreadTable(response);
                break;
            case 71:
                // Both this kind and the next clear the account store, but only the next one also
                // resets its version to 0.
                accountStore.clear();
                break;
            case 73: {
                AccountStore store = accountStore;
                store.clear();
                store.version = 0;
                break;
            }
            default:
                break;
        }

        // Latency is logged only when the request was found, and is measured from the request's
        // sentTime.
        if (request != null) {
            Logger.debug("G2DataMgr", String.format(Locale.US, "G2 Req Latency [senderID: %d] = %.3f (MsgType:%s)", Integer.valueOf(response.senderId), Double.valueOf(StringUtils.elapsedSeconds(request.sentTime)), response.actionKind.toString()));
        }

        // The pending request is removed for every non-null response, including action kinds that
        // fall to default. A second response with the same senderId therefore finds no request,
        // and every case that needs one does nothing for it. As the other replies do, it stamps
        // the status bar's last query time.
        settings.finishRequest(response.senderId);
    }


// Turns incoming account, holding, margin and cash records into updates for the local models.
	/**
	 * Applies an auto portfolio response to the account summary, the holdings and the last query time,
	 * then posts an account message.
	 */
	public final void onAccountUpdate(ResponseMessage message, AccountEvent event) {
		// With the parameter typed as AccountEvent, the instanceof test is false only for null, so
		// this returns when either argument is null and no message is posted.
		if (message == null || event instanceof AccountEvent == false) {
			return;
		}
		
		String code;
		Date date;
		double d;
		long longValue;

		if (message.success) { // 回應成功
			// An empty account number skips both the summary and the holdings, but the last query
			// time is still updated and the account message is still posted below.
			if (!StringUtils.isEmpty(event.accountNo)) {
				var g2Record = message.getRecord(RecordType.DEFAULT);
				if (g2Record != null) {
					code = event.accountNo;
					if (!StringUtils.isEmpty(code)) {
						// Any existing detail for this account is dropped under the map's lock,
						// and the removal callback runs before the entry leaves the map.
						synchronized (this.clientData.accountDetails) {
							if (this.clientData.accountDetails.size() > 0) {
								if (StringUtils.isEmpty(code)) {
									this.clientData.onAccountDetailRemoved(null);
									this.clientData.accountDetails.clear();
								} else if (this.clientData.accountDetails.containsKey(code)) {
									this.clientData.onAccountDetailRemoved(code);
									this.clientData.accountDetails.remove(code);
								}
							}
						}

						// A fresh summary is filled and then stored under the account, so fields
						// absent from the record keep the new object's initial values rather than
						// earlier ones.
						var ps = new PortfolioSummary(code);
						for (var fieldKey : g2Record.fields.keySet()) {
							if (fieldKey == FieldKey.None) {
								continue;
							}
							// the cases are FieldKey ordinals
							switch (fieldKey.ordinal()) {
								// These numbers are matched against FieldKey ordinals, so
								// inserting or reordering constants in FieldKey silently changes
								// which field lands in which case; the same holds for every
								// ordinal switch in this class.
								case 447:
									date = g2Record.getDate(fieldKey, "yyyyMMdd", serverConfig.timeZone);
									if (ps.startingDate.equals(date) == false) {
										ps.startingDate.setTime(date.getTime());
										ps.fireChanged(QuoteField.StartingDate);
									}
									break;
								case 272:
									d = g2Record.getDouble(fieldKey);
									// Each field is assigned and announced only when it differs;
									// since NaN never equals itself, a NaN value is reassigned and
									// fires a change on every response.
									if (ps.accruedCost != d) {
										ps.accruedCost = d;
										ps.fireChanged(QuoteField.AccruedCost);
									}
									break;
								case 271:
									d = g2Record.getDouble(fieldKey);
									if (ps.accruedFee != d) {
										ps.accruedFee = d;
										ps.fireChanged(QuoteField.AccruedFee);
									}
									break;
								case 208:
									d = g2Record.getDouble(fieldKey);
									if (ps.totalAsset != d) {
										ps.totalAsset = d;
										ps.fireChanged(QuoteField.TotalAsset);
									}
									break;
								case 135:
									d = g2Record.getDouble(fieldKey);
									if (ps.totalCashBal != d) {
										ps.totalCashBal = d;
										ps.fireChanged(QuoteField.TotalCashBal);
									}
									break;
								case 107:
									d = g2Record.getDouble(fieldKey);
									if (ps.totalMarketValue != d) {
										ps.totalMarketValue = d;
										ps.fireChanged(QuoteField.TotalMarketValue);
									}
									break;
								case 273:
									d = g2Record.getDouble(fieldKey);
									if (ps.totalUnrealizedPL != d) {
										ps.totalUnrealizedPL = d;
										ps.fireChanged(QuoteField.TotalUnrealizedPL);
									}
									break;
								case 274:
									d = g2Record.getDouble(fieldKey);
									if (ps.totalRealizedPL != d) {
										ps.totalRealizedPL = d;
										ps.fireChanged(QuoteField.TotalRealizedPL);
									}
									break;
								case 464:
									d = g2Record.getDouble(fieldKey);
									if (ps.totalPL != d) {
										ps.totalPL = d;
										ps.fireChanged(QuoteField.TotalPL);
									}
									break;
								case 275:
									// The rate is scaled by 100 here, so 0.125 is stored as 12.5;
									// the holding rates at 263 and 265 pass true and are not
									// scaled.
									d = g2Record.getRate(fieldKey, 0, false);
									d *= 100;
									if (ps.totalPLPct != d) {
										ps.totalPLPct = d;
										ps.fireChanged(QuoteField.TotalPLPct);
									}
									break;
								default:
									break;
							}
						}
						this.clientData.putPortfolioSummary(code, ps);
					}
				}

				// The list is stored even when no valid holdings arrive, so an account's previous
				// holdings are replaced by an empty list.
				final ArrayList<StockData> stockList = new ArrayList<>();
				final var portfolioList = message.getRecordLists(RecordType.AUTO_PORTFOLIO);
				if (portfolioList.size() > 0) {
					for (G2RecordList g2RecordList : portfolioList) {
						// Null or invalid lists are skipped without stopping the others.
						if (g2RecordList == null || g2RecordList.isValid() == false) {
							continue;
						}
						for (G2Record record : g2RecordList.records) {
							final var stockCode = record.getString(FieldKey.STOCK_CODE);
							// The exchange code becomes empty when absent, while a record without
							// a stock code is skipped entirely.
							final var exchangeCode = emptyIfNull(record.getString(FieldKey.EXCHANGE_ID));
							if (StringUtils.isEmpty(stockCode)) {
								continue;
							}
							final var stockData = new StockData(event.accountNo, stockCode, exchangeCode);
							for (var fieldKey : record.fields.keySet()) {
								if (fieldKey == FieldKey.None) {
									continue;
								}
								// the cases are FieldKey ordinals
								switch (fieldKey.ordinal()) {
									case 11:
										// The multiplier is reset to 1 before quantity, currency
										// cost and cost are set, so their update calls always work
										// with a multiplier of 1.
										stockData.setMultiplier(1);
										d = record.getDouble(fieldKey);
										if (stockData.quantity != d) {
											stockData.quantity = d;
											stockData.updateQuantity();
										}
										break;
									case 132:
										stockData.setMultiplier(1);
										d = record.getDouble(fieldKey);
										if (stockData.currencyCost != d) {
											stockData.currencyCost = d;
											stockData.updateCurrencyCost();
										}
										break;
									case 129:
										stockData.setMultiplier(1);
										d = record.getDouble(fieldKey);
										if (stockData.cost != d) {
											stockData.cost = d;
											stockData.updateCost();
										}
										break;
									case 42: // 市場別
										var exchange = exchangeToId(record.getString(fieldKey));
										if (stockData.exchange != exchange) {
											stockData.exchange = exchange;
											stockData.fireChanged(QuoteField.Exchange);
										}										
										break;
									case 107:
										d = record.getDouble(fieldKey);
										if (stockData.marketValue != d) {
											stockData.marketValue = d;
											stockData.fireChanged(QuoteField.MarketValue);
										}
										break;
									case 263:
										d = record.getRate(fieldKey, 0, true);
										if (stockData.unrealizedPLPct != d) {
											stockData.unrealizedPLPct = d;
											stockData.fireChanged(QuoteField.UnrealizedPLPct);
										}
										break;
									case 465: // 漲跌
										var priceChgFlag = record.getString(fieldKey);
										// U maps to 1 and D to -1. N, any other code, or an empty
										// value leaves 0.
										var chgFlag = 0;
										if (StringUtils.isEmpty(priceChgFlag) == false) {
											switch (priceChgFlag) {
												case "U": // 上漲
													chgFlag = 1;
													break;
												case "D":
													chgFlag = -1;
													break;
												case "N":
													break;
											}
										}
										if (stockData.priceChgFlag != chgFlag) {
											stockData.priceChgFlag = (short) chgFlag;
											stockData.fireChanged(QuoteField.PriceChgFlag);
										}
										break;
									case 164:
										d = record.getDouble(fieldKey);
										if (stockData.totalBoughtConsideration != d) {
											stockData.totalBoughtConsideration = d;
											stockData.fireChanged(QuoteField.TotalBoughtConsideration);
										}
										break;									
									case 165:
										d = record.getDouble(fieldKey);
										if (stockData.totalSoldConsideration != d) {
											stockData.totalSoldConsideration = d;
											stockData.fireChanged(QuoteField.TotalSoldConsideration);
										}
										break;																		
									case 242:
										// Long.MIN_VALUE is the value used when the field cannot
										// be read, and it is stored as is.
										var longStatus = record.getLong(fieldKey, Long.MIN_VALUE);
										if (stockData.onHoldQty != longStatus) {
											stockData.onHoldQty = longStatus;
											stockData.fireChanged(QuoteField.OnHoldQty);
										}
										break;
									case 241:
										longStatus = record.getLong(fieldKey, Long.MIN_VALUE);
										if (stockData.receivingQty != longStatus) {
											stockData.receivingQty = longStatus;
											stockData.fireChanged(QuoteField.ReceivingQty);
										}
										break;									
									case 266:
										longValue = record.getLong(fieldKey, Long.MIN_VALUE);
										if (stockData.totalBoughtQty != longValue) {
											stockData.totalBoughtQty = longValue;
											stockData.fireChanged(QuoteField.TotalBoughtQty);
										}									
										break;
									case 267:
										longValue = record.getLong(fieldKey, Long.MIN_VALUE);
										if (stockData.totalSoldQty != longValue) {
											stockData.totalSoldQty = longValue;
											stockData.fireChanged(QuoteField.TotalSoldQty);
										}									
										break;									
									case 261:
										longValue = record.getLong(fieldKey, Long.MIN_VALUE);
										if (stockData.availQty != longValue) {
											stockData.availQty = longValue;
											stockData.fireChanged(QuoteField.AvailQty);
										}									
										break;
									case 268:
										d = record.getDouble(fieldKey);
										if (stockData.boughtFee != d) {
											stockData.boughtFee = d;
											stockData.fireChanged(QuoteField.BoughtFee);
										}									
										break;
									case 269:
										d = record.getDouble(fieldKey);
										if (stockData.soldFee != d) {
											stockData.soldFee = d;
											stockData.fireChanged(QuoteField.SoldFee);
										}									
										break;
									case 262:
										d = record.getDouble(fieldKey);
										if (stockData.unrealizedPL != d) {
											stockData.unrealizedPL = d;
											stockData.fireChanged(QuoteField.UnrealizedPL);
										}									
										break;
									case 264:
										d = record.getDouble(fieldKey);
										if (stockData.realizedPL != d) {
											stockData.realizedPL = d;
											stockData.fireChanged(QuoteField.RealizedPL);
										}									
										break;
									case 265:
										d = record.getRate(fieldKey, 0, true);
										if (stockData.weight != d) {
											stockData.weight = d;
											stockData.fireChanged(QuoteField.Weight);
										}									
										break;
									case 270:
										d = record.getDouble(fieldKey);
										if (stockData.cashDividend != d) {
											stockData.cashDividend = d;
											stockData.fireChanged(QuoteField.CashDividend);
										}									
										break;
									default:
										break;
								}
							}
							stockList.add(stockData);
						}
					}
				}
				this.clientData.putStockList(event.accountNo, stockList);
			}
		}

		// On success the last query time becomes now; on failure it is reset to the empty date. A
		// change is fired only when the stored time differs.
		var lastQueryDate = message.success ? StringUtils.now() : StringUtils.emptyDate();
		var lastQuery = this.clientData.lastQueryAutoPortfolio;
		if (lastQuery.equals(lastQueryDate) == false) {
			lastQuery.setTime(lastQueryDate.getTime());
			this.clientData.fireChanged(QuoteField.LastQueryAutoPortfolio);
		}

		// 通知他人訊息
		var accountMsg = new AccountMessage(event.type, message.requestId, message.success);
		// The account message is posted whether or not the response succeeded.
		accountMsg.userId = event.userId;
		accountMsg.sessionId = event.sessionId;
		accountMsg.platform = event.platform;
		accountMsg.returnCode = message.returnCode;
		accountMsg.returnMessage = message.returnMessage;
		accountMsg.responseTime = message.getResponseTime();
		accountMsg.queryDate = message.success ? message.getQueryDate(serverConfig.timeZone) : StringUtils.emptyDate();
		accountMsg.accountNo = event.accountNo;
		this.appContext.messageBus.post(accountMsg);
	}

	
	/**
	 * Builds and posts a margin message from the response.
	 */
	public final void sendMarginInfo(ResponseMessage message, AccountEvent event) {
		// Unlike the other handlers, this checks event for null directly; the effect is the same.
		if (message == null || event == null) {
			return;
		}

		var marginMsg = new MarginMessage(event.type, message.requestId, message.success);
		marginMsg.userId = event.userId;
		marginMsg.sessionId = event.sessionId;
		marginMsg.platform = event.platform;
		marginMsg.returnCode = message.returnCode;
		marginMsg.returnMessage = message.returnMessage;
		marginMsg.responseTime = message.getResponseTime();
		var code = marginMsg.accountNo = event.accountNo;
		if (event instanceof AccountSummaryEvent) {
			marginMsg.category = ((AccountSummaryEvent) event).category;
		}

		// 處理回應
		if (message.success && !StringUtils.isEmpty(code)) {
			var g2Record = message.getRecord(RecordType.DEFAULT);
			if (g2Record != null) {
				var marginInfo = this.clientData.getMarginInfo(event.accountNo, true); // 取得此帳號保證金
				for (var fieldKey : g2Record.fields.keySet()) {
					// Without margin info for the account every field here is skipped, but the
					// values read below are still copied into the message.
					if (marginInfo == null || fieldKey == FieldKey.None) {
						continue;
					}
					// the cases are FieldKey ordinals
					switch (fieldKey.ordinal()) {
						case 291:
							marginInfo.setText(Language.English, g2Record.getText(fieldKey));
							break;
						case 293:
							marginInfo.setText(Language.Vietnam, g2Record.getText(fieldKey));
							break;
					}
				}

				var d1 = g2Record.getString(FieldKey.DEBT_RATIO);
				var d2 = g2Record.getString(FieldKey.DEBT_RATIO_2);
				// DEBT_RATIO_2 wins whenever it is non-empty; otherwise DEBT_RATIO is used as it
				// comes, empty or not.
				marginMsg.debtRatio = !StringUtils.isEmpty(d2) ? d2 : d1;

				g2Record.getString(FieldKey.FW_MMR1);
				g2Record.getString(FieldKey.EQUITY_RATIO);
				g2Record.getString(FieldKey.EQUITY_RATIO_2);
				marginMsg.mmr = g2Record.getString(FieldKey.MMR1);
				marginMsg.fwEe = g2Record.getDouble(FieldKey.FW_EE);

				marginMsg.buyingPower = g2Record.getDouble(FieldKey.BUYING_POWER);
				marginMsg.buyingPowerCny = g2Record.getDouble(FieldKey.BUYING_POWER_CNY);
				marginMsg.availBalance = g2Record.getDouble(FieldKey.AVAIL_BALANCE);
				marginMsg.maxWithdrawBalance = g2Record.getDouble(FieldKey.MAX_WITHDRAW_BALANCE);
				g2Record.getDouble(FieldKey.MAX_WITHDRAW_AMT);
				g2Record.getDouble(FieldKey.WITHDRAW_BALANCE);
				// Long.MIN_VALUE is what the message carries when the order quantity cannot be
				// read.
				marginMsg.orderQty = g2Record.getLong(FieldKey.ORDER_QTY, Long.MIN_VALUE);
			}
		}
		// The margin message is posted even on failure or an empty account number, with only the
		// response header fields filled in.
		this.appContext.messageBus.post(marginMsg);
	}
	

	/**
	 * Builds and posts a holding message from the response.
	 */
	public final void sendSecurityInfo(ResponseMessage message, AccountEvent event) {
		if (message == null || event instanceof AccountEvent == false) {
			return;
		}

		// 訊息
		var holdingMessage = new HoldingMessage(event.type, message.requestId, message.success);
		holdingMessage.userId = event.userId;
		holdingMessage.sessionId = event.sessionId;
		holdingMessage.platform = event.platform;
		holdingMessage.returnCode = message.returnCode;
		holdingMessage.returnMessage = message.returnMessage;
		holdingMessage.responseTime = message.getResponseTime();
		holdingMessage.accountNo = event.accountNo;
		holdingMessage.stockCode = event.stockCode;
		holdingMessage.exchangeId = event.exchangeId;
		if (message.success) {
			// The query date is set only on success; on failure the message keeps its own default.
			holdingMessage.queryDate = message.getQueryTime(serverConfig.timeZone);
		}

		// 傳遞
		this.appContext.messageBus.post(holdingMessage);
	}

	
	/**
	 * Applies a cash holding response to the equity account and its currencies, then posts an account message.
	 */
	public final void sendCashHolding(ResponseMessage message, AccountEvent event) {		
		if (message == null || event instanceof AccountEvent == false) {
			return;
		}

		if (message.success && !StringUtils.isEmpty(event.accountNo)) {
			// 更新 AccountInfo - AccountCash
			var account = this.clientData.getAccountInfo(AccountType.Equity, event.accountNo, true);

			// 基準幣別
			var baseCcy = account.baseCurrency;
			// The equity account's base currency is always forced to HKD, and a change fires only
			// when it differs.
			if (baseCcy == null || baseCcy.equals("HKD") == false) {
				account.baseCurrency = "HKD";
				account.fireChanged(QuoteField.Currency);
			}

			// 資金
			var g2Record = message.getRecord(RecordType.DEFAULT);
			if (g2Record != null) {
				for (var fieldKey : g2Record.fields.keySet()) {
					applyAccountField(g2Record, fieldKey, account);
				}
			}

			// 幣別
			var g2RecordList = message.getRecordList(RecordType.CASH_HOLDING);
			var currencyList = new ArrayList<String>();
			if (g2RecordList != null) {
				for (var record : g2RecordList.records) {
					var currencyCode = record.getString(FieldKey.CURRENCY);
					if (StringUtils.isEmpty(currencyCode)) {
						continue;
					}
					// Fields of the VND record are applied both to the VND currency entry and,
					// further down, to the account itself.
					var isVND = currencyCode.equals("VND");
					var accountContext = account.getCurrencyCash(currencyCode, true);
					for (var fieldKey : record.fields.keySet()) {
						if (accountContext != null && fieldKey != FieldKey.None) {
							double d;
							// the cases are FieldKey ordinals
							switch (fieldKey.ordinal()) {
								case 112:
									// The sign is flipped on storage: 500 from the server is kept
									// as -500.
									d = record.getDouble(fieldKey) * -1;
									if (accountContext.cashOnHold != d) {
										accountContext.cashOnHold = d;
										accountContext.fireChanged(QuoteField.CashOnHold);
									}
									break;
								case 108:
									// The cash balance is handed to setCashBalance rather than
									// compared and fired here.
									accountContext.setCashBalance(record.getDouble(fieldKey));
									break;
							}
							// This second switch sees the same key as the first; their cases don't
							// overlap, so each key hits at most one of them.
							switch (fieldKey.ordinal()) {
								case 483:
									d = record.getDouble(fieldKey);
									if (accountContext.availableBalance != d) {
										accountContext.availableBalance = d;
										accountContext.fireChanged(QuoteField.AvailBalance);
									}
									break;
								case 490:
									d = record.getDouble(fieldKey);
									if (accountContext.totalPnl != d) {
										accountContext.totalPnl = d;
										accountContext.fireChanged(QuoteField.TotalPL);
									}
									break;
								case 111:
									d = record.getDouble(fieldKey);
									if (accountContext.availCashBalance != d) {
										accountContext.availCashBalance = d;
										accountContext.fireChanged(QuoteField.AvailCashBalance);
									}
									break;
								case 123:
									d = record.getDouble(fieldKey);
									if (accountContext.availMarketValue != d) {
										accountContext.availMarketValue = d;
										accountContext.fireChanged(QuoteField.AvailStockMarketValue);
									}
									break;
								case 449:
									d = record.getDouble(fieldKey);
									if (accountContext.availStockMarginValueDelay != d) {
										accountContext.availStockMarginValueDelay = d;
										accountContext.fireChanged(QuoteField.AvailStockMarginValueDelay);
									}
									break;
								case 96: // 匯率
									d = record.getDouble(fieldKey);
									if (accountContext.exchangeRate != d) {
										accountContext.exchangeRate = d;
										accountContext.fireChanged(QuoteField.ExchgRate);
									}
									break;
								case 126:
									d = record.getDouble(fieldKey);
									if (accountContext.buySellConsideration != d) {
										accountContext.buySellConsideration = d;
										accountContext.fireChanged(QuoteField.BuySellConsideration);
									}
									break;
								case 109:
									d = record.getDouble(fieldKey);
									if (accountContext.availMargin != d) {
										accountContext.availMargin = d;
										if (!Double.isNaN(accountContext.availMargin)) {
											Math.abs(accountContext.availMargin);
										}
										accountContext.fireChanged(QuoteField.AvailStockMarginValue);
									}
									break;
								case 110:
									d = record.getDouble(fieldKey);
									if (accountContext.buyingPower != d) {
										accountContext.buyingPower = d;
										accountContext.fireChanged(QuoteField.PurchasingPower);
									}
									break;
								case 118:
									d = record.getDouble(fieldKey);
									if (accountContext.accruedInterest != d) {
										accountContext.accruedInterest = d;
										accountContext.fireChanged(QuoteField.AccruedInterest);
									}
									break;
								case 125:
									d = record.getDouble(fieldKey);
									if (accountContext.unsettledCash != d) {
										accountContext.unsettledCash = d;
										accountContext.fireChanged(QuoteField.UnsettledCash);
									}
									break;
								case 117:
									d = record.getDouble(fieldKey);
									if (accountContext.unclearingCheque != d) {
										accountContext.unclearingCheque = d;
										accountContext.fireChanged(QuoteField.UnclearingCheque);
									}
									break;
							} // end of switch
						}
						if (isVND) {
							applyAccountField(record, fieldKey, account);
						}
					} // end of for-loop
					// Every non-empty currency code is listed in record order, repeats included,
					// even if its cash entry could not be obtained.
					currencyList.add(currencyCode);
				} // end of for-loop
			}
			// The list is replaced on every successful response, and it is empty when no cash
			// holding list arrived.
			account.setCurrencies(currencyList);

			// 主幣別（包含性檢查）
			if (!account.currencies.contains(account.baseCurrency)) {
				var currencyCode = account.baseCurrency;
				boolean added;
				synchronized (account.currencies) {
					account.currencies.size();
					// The check is repeated under the lock, so the base currency is not added
					// twice.
					if (!StringUtils.isEmpty(currencyCode) && !account.currencies.contains(currencyCode)) {
						account.currencies.add(currencyCode);
						added = true;
					} else {
						added = false;
					}
				}
				// The change is fired after the lock is released.
				if (added) {
					account.fireChanged(QuoteField.CurrencyList);
				}
			}
		}

		// 訊息
		var accountMessage = new AccountMessage(event.type, message.requestId, message.success);
		accountMessage.userId = event.userId;
		accountMessage.sessionId = event.sessionId;
		accountMessage.platform = event.platform;
		accountMessage.returnCode = message.returnCode;
		accountMessage.returnMessage = message.returnMessage;
		accountMessage.responseTime = message.getResponseTime();
		accountMessage.accountNo = event.accountNo;
		accountMessage.clientId = event.clientId;
		// This query date comes from the SI_G2Trade server info, not from the response as in
		// onAccountUpdate; on failure it is the empty date.
		accountMessage.queryDate = (message.success) ? serverConfig.getServerInfo("SI_G2Trade").serverDate : StringUtils.emptyDate();
		this.appContext.messageBus.post(accountMessage);
	}

	


/**
 * Applies trade server responses to the shared ClientDataStore and posts an OrderUpdateEvent on
 * the app event bus so callers learn how each request ended.
 */
    /**
     * 处理现金结单响应讯息。<br>
     *
     * @param responseMessage 响应讯息
     * @param accountEvent    账户事件
     */
    public final void handleCashStatements(ResponseMessage responseMessage, AccountEvent accountEvent) {
        // A null response or null account event returns without posting any event, because
        // instanceof is false for null.
        if (responseMessage == null || !(accountEvent instanceof AccountEvent)) return;
        ArrayList<CashStatement> arrayList = new ArrayList<>();
        if (responseMessage.success) {
            G2RecordList g2RecordList = responseMessage.getRecordList(RecordType.CASH_STATEMENT);
            boolean needRefreshCashStatements = false;
            if (g2RecordList != null && g2RecordList.hasRecords()) {
                Iterator<G2Record> iterator = g2RecordList.records.iterator();
                while (iterator.hasNext()) {
                    G2Record g2Record = iterator.next();
                    String refId = g2Record.getString(FieldKey.REF_ID);
                    // Long.MIN_VALUE marks a record that carries no sequence id.
                    long seqId = g2Record.getLong(FieldKey.SEQ_ID, Long.MIN_VALUE);
                    // A record without a reference id is dropped entirely and never reaches the
                    // store.
                    if (StringUtils.isEmpty(refId)) continue;  // reference ID is required
                    CashStatement cashStatement = new CashStatement(refId, seqId);
                    Set<FieldKey> fieldKeys = g2Record.fields.keySet();
                    Iterator<FieldKey> iterator2 = fieldKeys.iterator();
                    while (iterator2.hasNext()) {
                        FieldKey fieldKey = iterator2.next();
                        if (fieldKey == FieldKey.None) continue;
                        // The cases match FieldKey ordinals, so they depend on the enum's
                        // declaration order; reordering or inserting FieldKey constants silently
                        // remaps these branches.
                        switch (fieldKey.ordinal()) {
                            case 5:
                                String currency = g2Record.getString(fieldKey);
                                // A null on either side counts as a change, so the field is
                                // assigned and a notice is sent whenever the old or new value is
                                // null.
                                if (cashStatement.currency == null || currency == null || !cashStatement.currency.equals(currency)) {
                                    cashStatement.currency = currency;
                                    cashStatement.notifyChanged(QuoteField.Currency);
                                }
                                break;
                            case 47:
                                cashStatement.setBankRef(g2Record.getString(fieldKey));
                                break;
                            case 91:
                                // Dates are parsed with the pattern yyyyMMdd-HHmmss in the
                                // configured time zone, not the device's default zone.
                                cashStatement.setTransactionDate(g2Record.getDate(fieldKey, "yyyyMMdd-HHmmss", settings.timeZone));
                                break;
                            case 170:
                                double cashDeposit = g2Record.getDouble(fieldKey);
                                // Doubles are compared exactly, so any difference in the received
                                // amount raises a Deposit notice.
                                if (cashStatement.deposit != cashDeposit) {
                                    cashStatement.deposit = cashDeposit;
                                    cashStatement.notifyChanged(QuoteField.Deposit);
                                }
                                break;
                            case 171:
                                double cashWithdraw = g2Record.getDouble(fieldKey);
                                if (cashStatement.withdraw != cashWithdraw) {
                                    cashStatement.withdraw = cashWithdraw;
                                    cashStatement.notifyChanged(QuoteField.Withdraw);
                                }
                                break;
                            case 187:
                                cashStatement.setValueDate(g2Record.getDate(fieldKey, "yyyyMMdd-HHmmss", settings.timeZone));
                                break;
                            case 321:
                                cashStatement.setDescription(Language.English, g2Record.getText(fieldKey));
                                break;
                            case 415:
                                int productCode = mapProductCode(g2Record.getString(fieldKey));
                                if (cashStatement.trType != productCode) {
                                    cashStatement.trType = productCode;
                                    cashStatement.notifyChanged(QuoteField.TrType);
                                }
                                break;
                            case 462:
                                String signUp = g2Record.getText(fieldKey);
                                cashStatement.setDescription(Language.TraditionalChinese, signUp);
                                // The Simplified Chinese text is always derived from the
                                // Traditional text by conversion and is never read from the
                                // record.
                                cashStatement.setDescription(Language.SimplifiedChinese, ChineseConverter.toSimplified(signUp));
                                break;
                            case 463:
                                ItemId securityType = parseSecurityType(g2Record.getString(fieldKey));
                                if (cashStatement.lkType != securityType) {
                                    cashStatement.lkType = securityType;
                                    cashStatement.notifyChanged(QuoteField.LkType);
                                }
                                break;
                        }
                    }
                    // A statement is kept even if it had no fields beyond its reference id; the
                    // status filter below decides whether it is stored.
                    arrayList.add(cashStatement);
                }
                // 标记同批记录中能找到对应参考编号的记录
                for (int i = 0; i < arrayList.size(); i++) {
                    if (arrayList.get(i).linked) {
                        // The probe carries only the reference id and a sequence of 0, so whether
                        // it matches depends on how CashStatement equality treats those two
                        // values.
                        int t = arrayList.indexOf(new CashStatement(arrayList.get(i).refId, 0L));
                        if (t > -1 && t < arrayList.size()) {
                            arrayList.get(i).linkFound = true;
                        }
                    }
                }
            }
            ClientDataStore clientDataStore = dataStore;
            // Holding the list's own lock keeps the clear and refill atomic for readers that also
            // lock it.
            synchronized (clientDataStore.cashStatements) {
                if (clientDataStore.cashStatements.size() > 0) {
                    // Every successful response replaces the whole list. A missing or empty record
                    // list therefore leaves the store empty, and the clear alone is enough to
                    // trigger a refresh.
                    clientDataStore.cashStatements.clear();
                    needRefreshCashStatements = true;
                }
                if (arrayList.size() > 0) {
                    Iterator<CashStatement> iterator = arrayList.iterator();
                    while (iterator.hasNext()) {
                        CashStatement cashStatement = iterator.next();
                        // Statements with a null or invalid status are dropped here, after
                        // linking, so they can still count as link targets above.
                        if (cashStatement == null || cashStatement.status == null || !cashStatement.status.isValid())
                            continue;
                        // The list was just cleared, so a match here can only be an earlier
                        // duplicate from this same batch. That entry is updated in place and the
                        // duplicate is not added.
                        int t = clientDataStore.cashStatements.indexOf(cashStatement);
                        if (t > -1 && t < clientDataStore.cashStatements.size()) {
                            clientDataStore.cashStatements.get(t).update(cashStatement);
                        } else {
                            clientDataStore.cashStatements.add(cashStatement);
                            needRefreshCashStatements = true;
                        }
                    }
                }
            }
            // The change notice is sent after the lock is released, so listeners that read the
            // list do not run while it is held.
            if (needRefreshCashStatements) {
                clientDataStore.notifyChanged(QuoteField.CashStatements);
            }
        }
        // The event is posted for failed responses too, so the caller is always told the outcome
        // once the null checks pass.
        OrderUpdateEvent event = new OrderUpdateEvent(accountEvent.requestCode, responseMessage.code, responseMessage.success);
        event.accountId = accountEvent.accountId;
        event.clientId = accountEvent.clientId;
        event.sessionId = accountEvent.sessionId;
        event.clientRefId = responseMessage.clientRefId;
        event.subClientRefId = responseMessage.subClientRefId;
        event.status = responseMessage.getStatus();
        // On success the server timestamp is used; on failure the local current time is used
        // instead.
        event.timestamp = responseMessage.success ? responseMessage.getTimestamp(settings.timeZone) : StringUtils.currentTimestamp();
        event.userData = accountEvent.userData;
        appContext.eventBus.post(event);
    }

    /**
     * 处理客户资料、客户银行账号及客户个人资料信息。<br>
     *
     * @param responseMessage 响应讯息
     * @param accountEvent    账户事件
     */
    public final void handleClientInfo(ResponseMessage responseMessage, AccountEvent accountEvent) {
        // Only a null response returns early. A null account event still lets the store be
        // updated, but no event is posted.
        if (responseMessage == null) return;
        if (responseMessage.success) {
            G2Record g2record_client = responseMessage.getRecord(RecordType.CLIENT_INFO);
            G2Record g2record_trade = responseMessage.getRecord(RecordType.TRADE_ACCOUNT);
            G2RecordList g2RecordList = responseMessage.getRecordList(RecordType.BANK_ACCOUNT);
            {  // 客户资料与银行账号
                boolean needRefreshBankAccounts = false;  // 是否刷新银行账号
                if (g2record_client != null && g2record_client.containsKey(FieldKey.CLIENT_ID)) {
                    String clientId = g2record_client.getString(FieldKey.CLIENT_ID);
                    boolean bankGatewayIndicator = g2record_client.getBoolean(FieldKey.BANK_GATEWAY_INDICATOR, false);  // 银行指标
                    // The offline flag defaults to true, so a gateway client whose record lacks
                    // the flag is treated as offline (type 2).
                    boolean offlineIndicator = g2record_client.getBoolean(FieldKey.BANK_GATEWAY_OFFLINE_FLAG, true);  // 离线指标
                    String clientAccountType = null;   // 账户类别
                    if (g2record_trade != null) {
                        clientAccountType = g2record_trade.getString(FieldKey.CLIENT_ACCOUNT_TYPE);
                    }
                    if (!StringUtils.isEmpty(clientId)) {
                        ClientInfo clientInfo = dataStore.getClientInfo(clientId, true);
                        {
                            // 2：银行网关离线，3：银行网关在线
                            int bankGwType;
                            // The type codes are 1 for a non-gateway client, 2 for a gateway that
                            // is offline and 3 for one that is online.
                            if (bankGatewayIndicator) {
                                if (offlineIndicator) bankGwType = 2;
                                else bankGwType = 3;
                            } else bankGwType = 1;  // 非银行网关客户
                            if (clientInfo.bankGwType != bankGwType) {
                                clientInfo.bankGwType = bankGwType;
                                clientInfo.notifyChanged(QuoteField.BankGWType);
                            }
                            {
                                // This runs even when there is no trade account record, in which
                                // case mapOrderCode receives null.
                                clientInfo.setAccountType(mapOrderCode(clientAccountType)); // 账户分类
                            }
                            {
                                Set<FieldKey> fieldKeys = g2record_client.fields.keySet();
                                Iterator<FieldKey> it = fieldKeys.iterator();
                                while (it.hasNext()) {
                                    FieldKey key = it.next();
                                    if (key == FieldKey.None) continue;
                                    // These case values are FieldKey ordinals and shift if the
                                    // enum order changes.
                                    switch (key.ordinal()) {
                                        case 186:
                                            clientInfo.setAlias(g2record_client.getString(key));
                                            break;
                                        case 291:
                                            clientInfo.setName(Language.English, g2record_client.getText(key));
                                            break;
                                        case 293:
                                            clientInfo.setName(Language.Vietnam, g2record_client.getText(key));
                                            break;
                                        case 303:
                                            clientInfo.setRiskType(g2record_client.getString(key));
                                            break;
                                        case 320:
                                            clientInfo.setIssueRefNo(g2record_client.getString(key));
                                            break;
                                        case 333:
                                            clientInfo.setAgentCode(g2record_client.getString(key));
                                            break;
                                        case 405:
                                            String certificateId = g2record_client.getString(key);
                                            if (clientInfo.customerId == null || certificateId == null || !clientInfo.customerId.equals(certificateId)) {
                                                clientInfo.customerId = certificateId;
                                                clientInfo.notifyChanged(QuoteField.CustomerID);
                                            }
                                            break;
                                        case 305:
                                            clientInfo.setIdNumber(g2record_client.getString(key));
                                            break;
                                        case 306:
                                            clientInfo.setIdIssuePlace(g2record_client.getString(key));
                                            break;
                                        case 307:
                                            clientInfo.setAddress1(g2record_client.getText(key));
                                            break;
                                        case 308:
                                            clientInfo.setAddress2(g2record_client.getText(key));
                                            break;
                                        case 309:
                                            clientInfo.setAddress3(g2record_client.getText(key));
                                            break;
                                        case 310:
                                            clientInfo.setAddress4(g2record_client.getText(key));
                                            break;
                                        case 314:
                                            String line1 = g2record_client.getText(key);
                                            if (clientInfo.officeAddress1 == null || line1 == null || !clientInfo.officeAddress1.equals(line1)) {
                                                clientInfo.officeAddress1 = line1;
                                                // The combined office address is recomputed before
                                                // the change notice, so listeners are notified only
                                                // after the recompute.
                                                clientInfo.updateOfficeAddress();
                                                clientInfo.notifyChanged(QuoteField.OfficeAddress1);
                                            }
                                            break;
                                        case 315:
                                            String line2 = g2record_client.getText(key);
                                            if (clientInfo.officeAddress2 == null || line2 == null || !clientInfo.officeAddress2.equals(line2)) {
                                                clientInfo.officeAddress2 = line2;
                                                clientInfo.updateOfficeAddress();
                                                clientInfo.notifyChanged(QuoteField.OfficeAddress2);
                                            }
                                            break;
                                        case 316:
                                            String line3 = g2record_client.getText(key);
                                            if (clientInfo.officeAddress3 == null || line3 == null || !clientInfo.officeAddress3.equals(line3)) {
                                                clientInfo.officeAddress3 = line3;
                                                clientInfo.updateOfficeAddress();
                                                clientInfo.notifyChanged(QuoteField.OfficeAddress3);
                                            }
                                            break;
                                        case 317:
                                            String line4 = g2record_client.getText(key);
                                            if (clientInfo.officeAddress4 == null || line4 == null || !clientInfo.officeAddress4.equals(line4)) {
                                                clientInfo.officeAddress4 = line4;
                                                clientInfo.updateOfficeAddress();
                                                clientInfo.notifyChanged(QuoteField.OfficeAddress4);
                                            }
                                            break;
                                    }
                                }
                            }
                            {
                                // Account fields from the client record always go to the Equity
                                // account, whatever the account type in the trade record.
                                AccountInfo accountInfo = dataStore.getAccountInfo(AccountType.Equity, clientId, true);
                                Set<FieldKey> fieldKeys = g2record_client.fields.keySet();
                                Iterator<FieldKey> it = fieldKeys.iterator();
                                while (it.hasNext()) {
                                    // Unlike the other loops, this one does not skip
                                    // FieldKey.None; applyAccountField receives every key.
                                    applyAccountField(g2record_client, it.next(), accountInfo);
                                }
                            }
                            {  // 银行账号
                                ArrayList<BankAccount> arrayList = new ArrayList<>();  // 记录与对比所用
                                if (g2RecordList != null && g2RecordList.hasRecords()) {
                                    int index = 0;
                                    for (G2Record g2record_bank : g2RecordList.records) {
                                        // Bank ids are positional, numbered from 1 in record
                                        // order. For example, the third record becomes G2BANKID_3,
                                        // so the same account sent at a different position gets a
                                        // different id.
                                        BankAccount bankAccount = new BankAccount(clientId, String.format(Locale.US, "G2BANKID_%d", ++index));
                                        // Only server-sourced accounts take part in the
                                        // stale-account removal below; accounts added locally are
                                        // left alone.
                                        bankAccount.fromServer = true;
                                        Set<FieldKey> fieldKeys = g2record_bank.fields.keySet();
                                        Iterator<FieldKey> it = fieldKeys.iterator();
                                        while (it.hasNext()) {
                                            FieldKey key = it.next();
                                            if (key == FieldKey.None) continue;
                                            switch (key.ordinal()) {
                                                case 232:
                                                    bankAccount.setBankId(g2record_bank.getString(key));
                                                    break;
                                                case 235:
                                                    bankAccount.setAccountNo(g2record_bank.getString(key));
                                                    break;
                                            }
                                        }
                                        arrayList.add(bankAccount);
                                    }
                                }
                                {
                                    ClientDataStore clientDataStore = dataStore;
                                    if (!StringUtils.isEmpty(clientId)) {
                                        synchronized (clientDataStore.bankAccounts) {
                                            if (clientDataStore.bankAccounts.size() > 0) {
                                                // Stale entries are collected first and removed
                                                // afterwards, because removing them while iterating
                                                // would break the iterator.
                                                ArrayList<BankAccount> triggered = new ArrayList<>();
                                                Iterator<BankAccount> iterator = clientDataStore.bankAccounts.iterator();
                                                while (iterator.hasNext()) {
                                                    BankAccount bankAccount = iterator.next();
                                                    // Only this client's server-sourced accounts that
                                                    // are absent from the new list are removed. If the
                                                    // response has no bank records, all of this client's
                                                    // server accounts go.
                                                    if (!bankAccount.clientId.equals(clientId) || !bankAccount.fromServer ||
                                                            arrayList.contains(bankAccount))
                                                        continue;
                                                    triggered.add(bankAccount);
                                                }
                                                if (triggered.size() > 0) {
                                                    clientDataStore.bankAccounts.removeAll(triggered);
                                                    needRefreshBankAccounts = true;
                                                }
                                            }
                                            if (arrayList.size() > 0) {
                                                Iterator<BankAccount> iterator = arrayList.iterator();
                                                while (iterator.hasNext()) {
                                                    BankAccount bankAccount = iterator.next();
                                                    // Invalid accounts are neither added nor updated,
                                                    // and they were also not treated as stale above.
                                                    if (bankAccount == null || !bankAccount.isValid())
                                                        continue;
                                                    int t = clientDataStore.bankAccounts.indexOf(bankAccount);
                                                    // An in-place update does not set the refresh flag;
                                                    // only additions and removals cause a BankAccounts
                                                    // notice.
                                                    if (t > -1 && t < clientDataStore.bankAccounts.size()) {
                                                        clientDataStore.bankAccounts.get(t).update(bankAccount);
                                                    } else {
                                                        clientDataStore.bankAccounts.add(bankAccount);
                                                        needRefreshBankAccounts = true;
                                                    }
                                                }
                                            }
                                        }
                                        // The notice is sent after the lock is released.
                                        if (needRefreshBankAccounts) {
                                            clientDataStore.notifyChanged(QuoteField.BankAccounts);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            {  // 客户个人资料
                // The customer section does not depend on the client record, so it runs even when
                // the client record is missing or has no id.
                G2Record g2record_customer = responseMessage.getRecord(RecordType.CUSTOMER_INFO);
                if (g2record_customer != null && g2record_customer.containsKey(FieldKey.CUSTOMER_ID)) {
                    String customerId = g2record_customer.getString(FieldKey.CUSTOMER_ID);
                    if (!StringUtils.isEmpty(customerId)) {
                        CustomerInfo customerInfo = dataStore.getCustomerInfo(customerId);  // initialize customer object
                        Set<FieldKey> fieldKeys = g2record_customer.fields.keySet();
                        Iterator<FieldKey> it = fieldKeys.iterator();
                        while (it.hasNext()) {
                            FieldKey key = it.next();
                            // If the store returns no customer object, every key is skipped and
                            // nothing is applied.
                            if (customerInfo == null || key == FieldKey.None) {
                                continue;
                            }
                            switch (key.ordinal()) {
                                case 186:
                                    customerInfo.setAlias(g2record_customer.getString(key));
                                    break;
                                case 288:
                                    String phoneCode = g2record_customer.getString(key);
                                    if (customerInfo.phoneCode == null || phoneCode == null || !customerInfo.phoneCode.equals(phoneCode)) {
                                        customerInfo.phoneCode = phoneCode;  // phone code
                                        customerInfo.notifyChanged(QuoteField.PhoneCode);
                                    }
                                    break;
                                case 291:
                                    customerInfo.setName(Language.English, g2record_customer.getText(key));
                                    break;
                                case 293:
                                    customerInfo.setName(Language.TraditionalChinese, g2record_customer.getText(key));
                                    break;
                                case 303:
                                    customerInfo.setRiskType(g2record_customer.getString(key));
                                    break;
                                case 318:
                                    String nationality = g2record_customer.getString(key);  // 国籍
                                    if (customerInfo.nationality == null || nationality == null || !customerInfo.nationality.equals(nationality)) {
                                        customerInfo.nationality = nationality;
                                        customerInfo.notifyChanged(QuoteField.Nationality);
                                    }
                                    break;
                                case 321:
                                    String remark = g2record_customer.getText(key);
                                    if (customerInfo.remark == null || remark == null || !customerInfo.remark.equals(remark)) {
                                        customerInfo.remark = remark;
                                        customerInfo.notifyChanged(QuoteField.Remark);
                                    }
                                    break;
                                case 294:
                                    customerInfo.setZipCode(g2record_customer.getText(key));
                                    break;
                                case 295:
                                    customerInfo.setBirthday(g2record_customer.getDate(key, "yyyyMMdd-HHmmss", settings.timeZone));
                                    break;
                                case 305:
                                    customerInfo.setIdNumber(g2record_customer.getString(key));
                                    break;
                                case 306:
                                    customerInfo.setIdIssuePlace(g2record_customer.getString(key));
                                    break;
                                case 307:
                                    customerInfo.setAddress1(g2record_customer.getText(key));
                                    break;
                                case 308:
                                    customerInfo.setAddress2(g2record_customer.getText(key));
                                    break;
                                case 309:
                                    customerInfo.setAddress3(g2record_customer.getText(key));
                                    break;
                                case 310:
                                    customerInfo.setAddress4(g2record_customer.getText(key));
                                    break;
                                case 311:
                                    customerInfo.setIdExpiryDate(g2record_customer.getDate(key, "yyyyMMdd-HHmmss", settings.timeZone));
                                    break;
                                case 312:
                                    // 1：未知，2：男，3：女
                                    int customerSex = 1;
                                    String sexAcronym = g2record_customer.getString(key);
                                    if (!StringUtils.isEmpty(sexAcronym)) {
                                        // The match is case-sensitive, so anything other than
                                        // exactly "M" or "F", lowercase included, maps to 1.
                                        switch (sexAcronym) {
                                            case "M":
                                                customerSex = 2;
                                                break;
                                            case "F":
                                                customerSex = 3;
                                                break;
                                        }
                                    }
                                    customerInfo.setSex(customerSex);
                                    break;
                                case 313:
                                    String occupation = g2record_customer.getString(key);
                                    if (customerInfo.occupation == null || occupation == null || !customerInfo.occupation.equals(occupation)) {
                                        customerInfo.occupation = occupation;
                                        customerInfo.notifyChanged(QuoteField.Occupation);
                                    }
                                    break;
                            }
                        }
                    }
                }
            }
        }
        // Data from a successful response is already applied at this point; a null account event
        // only suppresses the event.
        if (accountEvent instanceof AccountEvent) {  // 避免空对象
            OrderUpdateEvent event = new OrderUpdateEvent(accountEvent.requestCode, responseMessage.code, responseMessage.success);
            event.userData = accountEvent.userData;
            event.accountId = accountEvent.accountId;
            event.clientId = accountEvent.clientId;
            event.sessionId = accountEvent.sessionId;
            event.clientRefId = responseMessage.clientRefId;
            event.subClientRefId = responseMessage.subClientRefId;
            event.status = responseMessage.getStatus();
            event.errorCode = responseMessage.errorCode;
            event.errorText = responseMessage.errorText;
            // On success the server timestamp is used; on failure the local current time is used.
            event.timestamp = responseMessage.success ? responseMessage.getTimestamp(settings.timeZone) : StringUtils.currentTimestamp();
            this.appContext.eventBus.post(event);
        }
    }

    /**
     * 处理 OTP 更改密码标志的响应讯息。
     *
     * @param responseMessage 响应讯息
     * @param accountEvent    账户事件
     */
    public final void handleOtpChangePasswordFlag(ResponseMessage responseMessage, AccountEvent accountEvent) {
        // Nothing is applied and no event is posted unless both arguments are non-null.
        if (responseMessage != null && accountEvent instanceof AccountEvent) {
            // The OTP field is applied whether or not the response succeeded.
            G2Record g2record_trade = responseMessage.getRecord(RecordType.DEFAULT);
            if (g2record_trade != null && g2record_trade.hasFields()) {
                Set<FieldKey> item_fieldkeys = g2record_trade.fields.keySet();
                Iterator<FieldKey> item_it = item_fieldkeys.iterator();
                while (item_it.hasNext()) {
                    FieldKey item_key = item_it.next();
                    // Only the OTP change-password flag is applied, and the loop stops at its
                    // first occurrence.
                    if (item_key == FieldKey.OTP_CHG_PWD_FLAG) {
                        this.applyOtpField(g2record_trade, item_key);
                        break;
                    }
                }
            }
            // Unlike the other handlers, this event gets no timestamp and no user data.
            OrderUpdateEvent event = new OrderUpdateEvent(accountEvent.requestCode, responseMessage.code, responseMessage.success);
            event.accountId = accountEvent.accountId;
            event.clientId = accountEvent.clientId;
            event.sessionId = accountEvent.sessionId;
            event.clientRefId = responseMessage.clientRefId;
            event.subClientRefId = responseMessage.subClientRefId;
            event.status = responseMessage.getStatus();
            appContext.eventBus.post(event);
        }
    }


/**
 * Turns trading responses into messages posted on the app event bus and keeps cached orders and
 * quotes in step. Every handler returns without posting when the response is null or the event has
 * the wrong type.
 */
    /**
     * Holds the worker Thread while running and null otherwise.
     */

    /**
     * Builds a FillMessage from the request event. On success it overlays values from the ORDER
     * record and computes the charges and net amount. The message is posted in both cases; on
     * failure it carries only the event's values and the error fields.
     */
    public final void handleFill(ResponseMessage response, AccountEvent event) {
        if (response == null || !(event instanceof FillEvent)) {
            return;
        }
        FillEvent fillEvent = (FillEvent) event;
        FillMessage fillMsg = new FillMessage(fillEvent.requestId, response.messageType, response.success);
        fillMsg.requester = fillEvent.requester;
        fillMsg.tag = fillEvent.tag;
        fillMsg.extra = fillEvent.extra;
        fillMsg.errorCode = response.errorCode;
        fillMsg.errorMessage = response.errorMessage;
        fillMsg.status = response.getStatus();
        fillMsg.account = fillEvent.account;
        fillMsg.isBuy = fillEvent.isBuy;
        fillMsg.orderType = fillEvent.orderType;
        fillMsg.note = fillEvent.note;
        fillMsg.reference = null;
        fillMsg.tradeCode = fillEvent.tradeCode;
        // A changed price also refreshes scaledPrice = price / priceDivisor. Example: 1250 with
        // divisor 100 gives 12.5. NaN is copied across unscaled.
        Double fillPrice = fillEvent.price;
        if (fillMsg.price != fillPrice) {
            fillMsg.price = fillPrice;
            if (!Double.isNaN(fillPrice)) {
                double fillPriceData = fillMsg.price / fillMsg.priceDivisor;
                if (fillMsg.scaledPrice != fillPriceData) {
                    fillMsg.scaledPrice = fillPriceData;
                }
            } else {
                double fillPriceData = fillMsg.price;
                if (fillMsg.scaledPrice != fillPriceData) {
                    fillMsg.scaledPrice = fillPriceData;
                }
            }
        }
        // stopPrice is scaled into scaledStopPrice by the same rule as price.
        Double feeAmount = fillEvent.stopPrice;
        if (fillMsg.stopPrice != feeAmount) {
            fillMsg.stopPrice = feeAmount;
            if (!Double.isNaN(feeAmount)) {
                double feePrice = fillMsg.stopPrice / fillMsg.priceDivisor;
                if (fillMsg.scaledStopPrice != feePrice) {
                    fillMsg.scaledStopPrice = feePrice;
                }
            } else {
                double feePrice = fillMsg.stopPrice;
                if (fillMsg.scaledStopPrice != feePrice) {
                    fillMsg.scaledStopPrice = feePrice;
                }
            }
        }
        // onQuantityChanged runs only when the quantity actually differs.
        Long fillQty = fillEvent.quantity;
        if (fillMsg.quantity != fillQty) {
            fillMsg.quantity = fillQty;
            fillMsg.onQuantityChanged();
        }
        fillMsg.channel = fillEvent.channel;
        fillMsg.tradeTime = fillEvent.tradeTime;
        fillMsg.limitPrice = fillEvent.limitPrice;
        if (response.success) {
            // Values from the ORDER record override the event's, so the response's reference,
            // side, price, time and quantity win.
            G2Record fillDetail = response.getRecord(RecordType.ORDER);
            if (fillDetail != null) {
                for (FieldKey tag : fillDetail.fields.keySet()) {
                    if (tag != FieldKey.None) {
                        // field keys are matched by their position in FieldKey
                        switch (tag.ordinal()) {
                            case 5:
                                fillMsg.reference = fillDetail.getString(tag);
                                break;
                            case 16:
                                // Only "S" means sell; any other value from the record, including
                                // an empty string, is treated as a buy.
                                fillMsg.isBuy = !fillDetail.getString(tag).equals("S");
                                break;
                            case 96:
                                fillMsg.multiplier = fillDetail.getDouble(tag);
                                break;
                            case 406:
                                Double priceValue = fillDetail.getDouble(tag);
                                if (fillMsg.price != priceValue) {
                                    fillMsg.price = priceValue;
                                    if (!Double.isNaN(priceValue)) {
                                        double priceData = fillMsg.price / fillMsg.priceDivisor;
                                        if (fillMsg.scaledPrice != priceData) {
                                            fillMsg.scaledPrice = priceData;
                                        }
                                    } else {
                                        double priceData = fillMsg.price;
                                        if (fillMsg.scaledPrice != priceData) {
                                            fillMsg.scaledPrice = priceData;
                                        }
                                    }
                                    // The amount follows the price the order was priced at (a market order's last price).
                                    fillMsg.onQuantityChanged();
                                }
                                break;
                            case 38:
                                fillMsg.tradeCode = fillDetail.getString(tag);
                                break;
                            case 65:
                                String str = "yyyyMMdd-HHmmss";
                                // Trade time uses the pattern yyyyMMdd-HHmmss, read in the
                                // configured time zone.
                                fillMsg.tradeTime = fillDetail.getDate(tag, str, settings.timeZone);
                                break;
                            case 78:
                                Double matchCost = fillDetail.getDouble(tag);
                                if (fillMsg.stopPrice != matchCost) {
                                    fillMsg.stopPrice = matchCost;
                                    if (!Double.isNaN(matchCost)) {
                                        double matchPrice = fillMsg.stopPrice / fillMsg.priceDivisor;
                                        if (fillMsg.scaledStopPrice != matchPrice) {
                                            fillMsg.scaledStopPrice = matchPrice;
                                        }
                                    } else {
                                        double matchPrice = fillMsg.stopPrice;
                                        if (fillMsg.scaledStopPrice != matchPrice) {
                                            fillMsg.scaledStopPrice = matchPrice;
                                        }
                                    }
                                }
                                break;
                            case 10:
                                // A missing quantity reads as Long.MIN_VALUE rather than 0.
                                long matchQty = fillDetail.getLong(tag, Long.MIN_VALUE);
                                if (fillMsg.quantity != matchQty) {
                                    fillMsg.quantity = matchQty;
                                    fillMsg.onQuantityChanged();
                                }
                                break;
                            case 11:
                                // The DEFAULT record is read after this ORDER record, so its
                                // multiplier and factor replace the ones set here.
                                fillMsg.setFactor(1.0d);
                                fillMsg.setFactorValue(fillDetail.getDouble(tag));
                                break;
                        }
                    }
                }
            }
            double netFeePrice;
            CommissionDetail companyCharge = new CommissionDetail();
            G2Record feeDetail = response.getRecord(RecordType.DEFAULT);
            double netPrice;
            if (feeDetail != null) {
                for (FieldKey tag : feeDetail.fields.keySet()) {
                    if (tag != FieldKey.None) {
                        switch (tag.ordinal()) {
                            case 96:
                                fillMsg.multiplier = feeDetail.getDouble(tag);
                                break;
                            case 11:
                                fillMsg.setFactor(1.0d);
                                fillMsg.setFactorValue(feeDetail.getDouble(tag));
                                break;
                        }
                    }
                    // Every key, including FieldKey.None, also goes to applyFieldValue to build
                    // the company charge.
                    applyFieldValue(feeDetail, tag, companyCharge);
                }
                // falls back to the market price when no usable order price is set
                netPrice = fillMsg.tradeCode != null && !Double.isNaN(fillMsg.price) ? (fillMsg.price > 0.0d ? fillMsg.price : fillMsg.marketPrice) : fillMsg.marketPrice;
            } else {
                netPrice = 0.0d;
            }
            ArrayList<CommissionDetail> commissionDetailList = new ArrayList<CommissionDetail>();
            G2RecordList recordList = response.getRecordList(RecordType.COMMISSION_DETAIL);
            if (recordList != null && recordList.hasRecords()) {
                for (G2Record detailRecord : recordList.records) {
                    CommissionDetail commDetail = new CommissionDetail();
                    for (FieldKey tag : detailRecord.fields.keySet()) {
                        applyFieldValue(detailRecord, tag, commDetail);
                    }
                    commissionDetailList.add(commDetail);
                }
            }
            // The multiplier from the records, after any overrides above, scales every charge and
            // the gross value alike.
            double netFeeRate = fillMsg.multiplier;
            fillMsg.totalCharges = 0.0d;
            if (commissionDetailList.size() > 0) {
                for (CommissionDetail commDetail : commissionDetailList) {
                    Double netPriceVal = netPrice;
                    long fillQtyVal = fillMsg.quantity;
                    Double netFeeRateVal = netFeeRate;
                    // A charge whose amount is NaN is still listed in charges but left out of
                    // totalCharges.
                    computeFeeWithBounds(commDetail, netPriceVal, fillQtyVal, netFeeRateVal);
                    if (!Double.isNaN(commDetail.amount)) {
                        fillMsg.totalCharges += commDetail.amount;
                    }
                    fillMsg.charges.add(commDetail);
                }
            }
            // The company charge goes after the detailed charges, so it is always last in the
            // list. It uses the same rounding and precision as the net amount below.
            companyCharge.label = StringRes.LBL_COMPANY_CHARGES;
            companyCharge.rounding = -2;
            companyCharge.precision = 3;
            Double netPriceVal = netPrice;
            long fillQtyVal = fillMsg.quantity;
            Double netFeeRateVal = netFeeRate;
            computeFeeWithBounds(companyCharge, netPriceVal, fillQtyVal, netFeeRateVal);
            fillMsg.charges.add(companyCharge);
            if (!Double.isNaN(companyCharge.amount)) {
                fillMsg.totalCharges += companyCharge.amount;
            }
            // Gross value is price × quantity × multiplier. Example: 12.5 × 1000 × 1.0 = 12500,
            // then rounded with 3 digits and mode -2.
            netFeePrice = netPrice * fillMsg.quantity * netFeeRate;
            int roundDigits = 3;
            int roundMode = -2;
            fillMsg.netAmount = roundToPrecision(netFeePrice, roundDigits, roundMode);
            // buyers pay the charges on top, sellers have them deducted
            fillMsg.netAmount = fillMsg.netAmount > 0.0d ? fillMsg.isBuy ? fillMsg.netAmount + fillMsg.totalCharges : fillMsg.netAmount - fillMsg.totalCharges : 0.0d;
        }
        appContext.eventBus.post(fillMsg);
    }

    /**
     * Refreshes one or two cached quotes for the acknowledged stock. It posts an AccountMessage
     * only when an event was given. updateAccountEvent is null only when event is null.
     */
    public final void handleOrderAck(ResponseMessage response, AccountEvent event) {
        if (response == null) {
            return;
        }
        String stockCode = null;
        String quoteKey = null;
        QuoteData2 midAskBidBQuote = null;
        QuoteData2 askBidAQuote = null;
        AccountEvent updateAccountEvent;
        if (event instanceof AccountEvent) {
            updateAccountEvent = event;
        } else {
            updateAccountEvent = null;
        }
        boolean dataContainsPass = false;
        if (response.success) {
            G2Record data = response.getRecord(RecordType.DEFAULT);
            if (data != null) {
                stockCode = data.getString(FieldKey.STOCK_CODE);
                // The record's exchange is the default; a non-None exchange on the event takes
                // precedence.
                OrderLocation sendOrderLocationId = resolveExchange(data.getString(FieldKey.EXCHANGE_ID), null);
                if (updateAccountEvent != null) {
                    OrderLocation eventLocationId = updateAccountEvent.exchange;
                    if (eventLocationId != OrderLocation.None) {
                        sendOrderLocationId = eventLocationId;
                    }
                }
                if (!StringUtils.isEmpty(stockCode)) {
                    // The second quote is loaded when PayeePanel is active, or otherwise in
                    // extended mode.
                    boolean loadSecondQuote = !PayeePanel.isActive() ? extendedMode : true;
                    quoteKey = UiUtils.buildQuoteKey(stockCode, sendOrderLocationId, extendedMode ? 4 : 2);
                    midAskBidBQuote = getQuote(quoteKey);
                    if (loadSecondQuote) {
                        String str = UiUtils.buildQuoteKey(stockCode, sendOrderLocationId, 5);
                        askBidAQuote = getQuote(str);
                    }
                    // Exchange is updated and Market notified only on a real change, so listeners
                    // see no redundant events.
                    if (midAskBidBQuote != null && midAskBidBQuote.exchange != sendOrderLocationId) {
                        midAskBidBQuote.exchange = sendOrderLocationId;
                        midAskBidBQuote.notifyChange(QuoteField.Market);
                    }
                    if (askBidAQuote != null && askBidAQuote.exchange != sendOrderLocationId) {
                        askBidAQuote.exchange = sendOrderLocationId;
                        askBidAQuote.notifyChange(QuoteField.Market);
                    }
                    for (FieldKey qApp : data.fields.keySet()) {
                        applyTradeField(data, qApp, midAskBidBQuote);
                        if (askBidAQuote != null) {
                            applyTradeField(data, qApp, askBidAQuote);
                        }
                    }
                }
            }
        }
        if (updateAccountEvent != null) {
            // Only a successful response whose record had a stock code, and so produced a quote
            // key, passes. dataContainsPass stays false, so every other case reports failure.
            Boolean pass = (response.success && !StringUtils.isEmpty(quoteKey)) ? true : dataContainsPass;
            AccountMessage updateAccountMessage = new AccountMessage(updateAccountEvent.requestId, response.messageType, pass.booleanValue());
            updateAccountMessage.requester = updateAccountEvent.requester;
            updateAccountMessage.tag = updateAccountEvent.tag;
            updateAccountMessage.extra = updateAccountEvent.extra;
            updateAccountMessage.errorCode = response.errorCode;
            updateAccountMessage.errorMessage = response.errorMessage;
            updateAccountMessage.status = response.getStatus();
            updateAccountMessage.account = updateAccountEvent.account;
            updateAccountMessage.note = updateAccountEvent.note;
            updateAccountMessage.quoteKey = quoteKey;
            appContext.eventBus.post(updateAccountMessage);
        }
    }

    /**
     * Updates the cached quotes for every STOCK_INSTRUMENT record: quote key kind 4, and kind 3
     * when the second quote is loaded. Records without a stock code are skipped. Nothing is
     * posted.
     */
    public final void handleInstruments(ResponseMessage response) {
        if (response == null) {
            return;
        }
        if (response.success) {
            for (G2RecordList recordList : response.getRecordLists(RecordType.STOCK_INSTRUMENT)) {
                for (G2Record data : recordList.records) {
                    String stockCode = data.getString(FieldKey.STOCK_CODE);
                    String exchangeId = data.getString(FieldKey.EXCHANGE_ID);
                    QuoteData2 eApp = null;
                    QuoteData2 midAskBidBQuote = null;
                    OrderLocation eInstrumentLocationId = resolveExchange(exchangeId, null);
                    if (!StringUtils.isEmpty(stockCode)) {
                        boolean loadSecondQuote = !PayeePanel.isActive() ? extendedMode : true;
                        String quoteKey = UiUtils.buildQuoteKey(stockCode, eInstrumentLocationId, 4);
                        midAskBidBQuote = getQuote(quoteKey);
                        if (loadSecondQuote) {
                            String str = UiUtils.buildQuoteKey(stockCode, eInstrumentLocationId, 3);
                            eApp = getQuote(str);
                        }
                        for (FieldKey qApp : data.fields.keySet()) {
                            applyTradeField(data, qApp, midAskBidBQuote);
                            if (eApp != null) {
                                applyTradeField(data, qApp, eApp);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one HoldingMessage per batch trade, first with the batch's overall success. On
     * success, per-order status from ORDER_RESP replaces that.
     */
    public final void handleBatch(ResponseMessage response, AccountEvent event) {
        Order order;
        if (response == null) {
            return;
        }
        if (!(event instanceof BatchEvent)) {
            return;
        }
        BatchEvent batchEvent = (BatchEvent) event;
        BatchMessage batchMessage = new BatchMessage(batchEvent.requestId, response.messageType, response.success);
        batchMessage.results = new ArrayList<>();
        batchMessage.requester = batchEvent.requester;
        batchMessage.tag = batchEvent.tag;
        batchMessage.extra = batchEvent.extra;
        batchMessage.errorCode = response.errorCode;
        batchMessage.errorMessage = response.errorMessage;
        batchMessage.status = response.getStatus();
        batchMessage.account = batchEvent.account;
        if (response.success) {
            batchMessage.timestamp = response.getTime(settings.timeZone);
        }
        for (FillEvent batchTrade : (ArrayList<FillEvent>) batchEvent.trades) {
            String batchOrderRef = batchTrade.orderRef;
            order = orderStore.findOrder(batchOrderRef, false, false, false);
            // Orders are unlocked whether or not the batch succeeded, so a failed batch still
            // releases its locks. The order is refreshed before IsLocked listeners are told.
            if (order != null && order.locked) {
                order.locked = false;
                order.refresh();
                order.notifyChange(QuoteField.IsLocked);
            }
            HoldingMessage holdingMessage = new HoldingMessage(batchEvent.requestId, response.messageType, response.success);
            holdingMessage.orderRef = batchTrade.orderRef;
            holdingMessage.exchangeOrderId = batchTrade.exchangeOrderId;
            batchMessage.results.add(holdingMessage);
        }
        if (response.success) {
            G2RecordList recordList = response.getRecordList(RecordType.ORDER_RESP);
            if (recordList != null && recordList.hasRecords()) {
                for (G2Record orderResponse : recordList.records) {
                    String orderId = orderResponse.getString(FieldKey.REF_SEQ_NUM);
                    HoldingMessage holdingMessage = null;
                    if (!StringUtils.isEmpty(orderId)) {
                        // With several results under the same order ref, the last one wins.
                        // Records whose ref matches no result are ignored.
                        for (HoldingMessage message : (ArrayList<HoldingMessage>) batchMessage.results) {
                            if (orderId.equals(message.orderRef)) {
                                holdingMessage = message;
                            }
                        }
                    }
                    if (holdingMessage != null) {
                        String statusCode = orderResponse.getString(FieldKey.RETURN_STATUS);
                        // Only status "1" counts as success; a missing or any other status marks
                        // that order failed.
                        holdingMessage.success = !StringUtils.isEmpty(statusCode) && statusCode.equals("1");
                        holdingMessage.errorCode = orderResponse.getString(FieldKey.RETURN_ERROR_CODE);
                        holdingMessage.errorMessage = orderResponse.getText(FieldKey.RETURN_ERROR_MSG);
                    }
                }
            }
        }
        appContext.eventBus.post(batchMessage);
    }

    /**
     * Reports the outcome of an order request and creates or updates the stored order.
     */
    public final void handleOrderResponse(ResponseMessage response, AccountEvent event) {
        Order order;
        boolean createOrder;
        if (response == null) {
            return;
        }
        if (!(event instanceof FillEvent)) {
            return;
        }
        FillEvent orderEvent = (FillEvent) event;
        HoldingMessage holdMessage = new HoldingMessage(orderEvent.requestId, response.messageType, response.success);
        holdMessage.requester = orderEvent.requester;
        holdMessage.tag = orderEvent.tag;
        holdMessage.extra = orderEvent.extra;
        holdMessage.errorCode = response.errorCode;
        holdMessage.errorMessage = response.errorMessage;
        holdMessage.status = response.getStatus();
        holdMessage.account = orderEvent.account;
        G2RecordList recordList = response.getRecordList(RecordType.ORDER_RESP);
        if (recordList != null && recordList.hasRecords()) {
            ArrayList<G2Record> list = recordList.records;
            // totalCount is the number of ORDER_RESP records, and successCount counts those with
            // status "1". Example: statuses 1, 0, 1 give 2 of 3.
            holdMessage.totalCount = list.size();
            holdMessage.successCount = 0;
            boolean firstEntry = true;
            for (G2Record data : list) {
                String statusCode = data.getString(FieldKey.RETURN_STATUS);
                boolean statusValid = !StringUtils.isEmpty(statusCode) && statusCode.equals("1");
                // only the first record fills in the order details
                if (firstEntry) {
                    for (FieldKey qTag : data.fields.keySet()) {
                        if (qTag != FieldKey.None) {
                            // field keys are matched by their position in FieldKey
                            switch (qTag.ordinal()) {
                                case 12:
                                    holdMessage.orderRef = data.getString(qTag);
                                    break;
                                case 3:
                                    holdMessage.exchangeOrderId = data.getString(qTag);
                                    break;
                                case 237:
                                    String heldCode = data.getString(qTag);
                                    holdMessage.isHeld = !StringUtils.isEmpty(heldCode) && heldCode.equals("H");
                                    break;
                                case 39:
                                    // This replaces the response-level success with the first
                                    // record's own flag. The message can therefore fail even when
                                    // the response succeeded.
                                    holdMessage.success = NumberParser.toBoolean(data.getString(qTag));
                                    break;
                                case 40:
                                    holdMessage.errorCode = data.getString(qTag);
                                    break;
                                case 41:
                                    holdMessage.errorMessage = data.getText(qTag);
                                    break;
                            }
                        }
                    }
                    firstEntry = false;
                }
                if (statusValid) {
                    holdMessage.successCount++;
                }
            }
        }
        // An order is stored only when the response succeeded and the first record carried an
        // exchange order id. An order already stored under the same ref is updated in place rather
        // than replaced; the order's push (G2WS, another thread) waits while this looks it up.
        if (response.success && !StringUtils.isEmpty(holdMessage.exchangeOrderId)) {
          synchronized (orderStore.orders) {
            Order mOrderObj;
            String orderNo = holdMessage.orderRef;
            boolean create = true;
            if (orderStore.hasOrder(orderNo, false, false)) {
                mOrderObj = orderStore.findOrder(holdMessage.orderRef, false, false, false);
                create = false;
            } else {
                mOrderObj = new Order(holdMessage.orderRef);
            }
            mOrderObj.setAccount(orderEvent.account);
            mOrderObj.setNote(orderEvent.note);
            mOrderObj.setExchange(orderEvent.exchange);
            mOrderObj.setSide(orderEvent.isBuy ? OrderSide.Buy : OrderSide.Sell);
            mOrderObj.setQuantity(orderEvent.quantity);
            mOrderObj.setCondition(orderEvent.condition);
            mOrderObj.setTradeCode(orderEvent.tradeCode);
            mOrderObj.setExchangeOrderId(holdMessage.exchangeOrderId);
            order = mOrderObj;
            createOrder = create;
            if (createOrder) {
                // The order is added only after every setter has run, so the store never receives
                // a half-filled order.
                orderStore.addOrder(order, false, false);
            }
          }
        }
        appContext.eventBus.post(holdMessage);
    }

    /**
     * Adds only records whose REF_SEQ_NUM equals the queried ref. A query without a ref adds
     * nothing. The timestamp is server time on success and local time otherwise.
     */
    public final void handleOrderQuery(ResponseMessage response, AccountEvent event) {
        if (response == null) {
            return;
        }
        if (!(event instanceof AccountEvent)) {
            return;
        }
        AccountEvent orderQueryEvent = event;
        AccountMessage accountMessage = new AccountMessage(orderQueryEvent.requestId, response.messageType, response.success);
        accountMessage.requester = orderQueryEvent.requester;
        accountMessage.tag = orderQueryEvent.tag;
        accountMessage.extra = orderQueryEvent.extra;
        accountMessage.errorCode = response.errorCode;
        accountMessage.errorMessage = response.errorMessage;
        accountMessage.status = response.getStatus();
        accountMessage.timestamp = response.success ? response.formatTime(settings.timeZone) : StringUtils.now();
        accountMessage.account = orderQueryEvent.account;
        if (response.success && !StringUtils.isEmpty(orderQueryEvent.orderRef)) {
            G2RecordList recordList = response.getRecordList(RecordType.ORDER);
            if (recordList != null && recordList.hasRecords()) {
                ArrayList<Order> orderList = new ArrayList<Order>();
                for (G2Record orderData : recordList.records) {
                    if (orderData != null) {
                        String orderNo = orderData.getString(FieldKey.REF_SEQ_NUM);
                        if (!StringUtils.isEmpty(orderNo) && orderNo.equals(orderQueryEvent.orderRef)) {
                            Order orderObj = new Order(orderNo);
                            for (FieldKey qTag : orderData.fields.keySet()) {
                                applyOrderField(orderData, qTag, orderObj);
                            }
                            orderStore.addOrder(orderObj, false, false);
                        }
                    }
                }
            }
        }
        appContext.eventBus.post(accountMessage);
    }

    /**
     * Replaces the stored order's matches with the ORDER_DETAIL records that carry a match number.
     * Nothing changes when the order is not in the store. The message is posted either way.
     */
    public final void handleOrderDetail(ResponseMessage response, AccountEvent event) {
        if (response == null) {
            return;
        }
        if (!(event instanceof AccountEvent)) {
            return;
        }
        AccountEvent orderDetailEvent = event;
        if (response.success && !StringUtils.isEmpty(orderDetailEvent.orderRef)) {
            String orderNo = orderDetailEvent.orderRef;
            Order orderObj = orderStore.findOrder(orderNo, false, false, false);
            G2RecordList recordList = response.getRecordList(RecordType.ORDER_DETAIL);
            if (orderObj != null && recordList != null && recordList.hasRecords()) {
                ArrayList<MatchRecord> matchList = new ArrayList<MatchRecord>();
                for (G2Record detailRecord : recordList.records) {
                    String matchNum = detailRecord.getString(FieldKey.MATCH_NUM);
                    if (!StringUtils.isEmpty(matchNum)) {
                        MatchRecord matchRecord = new MatchRecord(matchNum);
                        for (FieldKey tag : detailRecord.fields.keySet()) {
                            applyFieldValue(detailRecord, tag, matchRecord);
                        }
                        matchRecord.amount = matchRecord.qty * matchRecord.value;
                        matchList.add(matchRecord);
                    }
                }
                // Matches are set before the count is refreshed, so the count follows the new
                // list. If no record has a match number, the matches are cleared.
                orderObj.setMatches(matchList);
                refreshMatchedCount(orderObj);
            }
        }
        AccountMessage accountMessage = new AccountMessage(orderDetailEvent.requestId, response.messageType, response.success);
        accountMessage.requester = orderDetailEvent.requester;
        accountMessage.tag = orderDetailEvent.tag;
        accountMessage.extra = orderDetailEvent.extra;
        accountMessage.errorCode = response.errorCode;
        accountMessage.errorMessage = response.errorMessage;
        accountMessage.status = response.getStatus();
        accountMessage.timestamp = response.success ? response.formatTime(settings.timeZone) : StringUtils.now();
        accountMessage.account = orderDetailEvent.account;
        appContext.eventBus.post(accountMessage);
    }

    // starts or stops the background worker thread
    public final void setRunning(boolean running) {
        if (running) {
            // Only one worker exists at a time; starting while one is running does nothing.
            if (idList == null) {
                Thread thread = new Thread(this::runLoop);
                idList = thread;
                thread.start();
            }
        } else {
            Thread thread = (Thread) idList;
            if (thread != null) {
                // Stopping only interrupts the thread and does not wait for it. runLoop has to
                // notice the interrupt to end. The field is cleared at once, so a later start can
                // create a new thread while the old one is still finishing.
                thread.interrupt();
                idList = null;
            }
        }
    }


/**
 * Turns response record lists into client-store updates and event-bus posts. Each public send
 * method returns without posting only when the response is null or the account event is absent.
 * Otherwise it posts exactly one event, even when the response failed.
 */
    /**
     * Parses stock holdings from the response, stores them
     * and publishes an OrderUpdateEvent.
     */
    public final void sendStockHoldings(ResponseMessage event, AccountEvent res) {
        // The instanceof test also rejects a null account event, so both arguments are non-null
        // from here on.
        if (event == null || !(res instanceof AccountEvent)) return;

        ArrayList<Payee> list = new ArrayList<>();

        if (event.success) {
            for (Object recordList : event.getRecordLists(RecordType.STOCK_HOLDING)) {
                ArrayList<G2Record> records = ((G2RecordList) recordList).records;
                for (G2Record record : records) {
                    String stockCode = record.getString(FieldKey.STOCK_CODE);
                    String clientID = record.getString(FieldKey.CLIENT_ID);
                    String marketID = emptyIfNull(record.getString(FieldKey.EXCHANGE_ID));

                    if (StringUtils.isEmpty(clientID) || StringUtils.isEmpty(stockCode)) {
                        continue;
                    }

                    Payee payee = new Payee(clientID, stockCode, marketID);
                    // Fields are applied in whatever order the record's key set yields, so no
                    // field handler may rely on another field having been applied first.
                    for (FieldKey next : record.fields.keySet()) {
                        applyPosition(record, next, payee);
                    }

                    list.add(payee);
                }
            }
        }

        String orderInfo = res.clientId;
        boolean send = (event.action == ActionKind.StockHoldingAll);
        // Store and publish run on failure too, with an empty list. The third argument is true
        // only for the StockHoldingAll action.
        this.clientDataStore.setStockHoldings(list, orderInfo, send, false);

        OrderUpdateEvent event2 = new OrderUpdateEvent(res.requestId, event.action, event.success);
        event2.tag = res.tag;
        event2.source = res.source;
        event2.target = res.target;
        event2.code = event.code;
        event2.detail = event.detail;
        event2.result = event.getResult();
        // A failed response carries StringUtils.emptyDate() instead of the response date. The
        // other send methods follow the same rule.
        event2.date = event.success ? event.getDate(this.settingsProvider.timeZone) : StringUtils.emptyDate();
        event2.clientId = res.clientId;
        this.appContext.eventBus.post(event2);
    }

    public final void sendRightsForSub(ResponseMessage result, AccountEvent event) {
        if (result == null || !(event instanceof AccountEvent)) return;

        ArrayList<RightsEntry> list = new ArrayList<>();

        if (result.success) {
            G2RecordList records = result.getRecordList(RecordType.RIGHTS_FOR_SUB);
            if (records != null && records.hasRecords()) {
                for (G2Record record : records.records) {
                    String entitlementId = record.getString(FieldKey.ENTITLEMENT_ID);
                    String clientId = record.getString(FieldKey.CLIENT_ID);

                    if (StringUtils.isEmpty(clientId) || StringUtils.isEmpty(entitlementId)) {
                        continue;
                    }

                    RightsEntry floorData = new RightsEntry(clientId, entitlementId);
                    for (FieldKey fieldKey : record.fields.keySet()) {
                        if (fieldKey != FieldKey.None) {
                            // Cases switch on the enum ordinal. Reordering or inserting FieldKey
                            // constants silently changes which field each case handles. Ordinals
                            // without a case are ignored.
                            switch (fieldKey.ordinal()) {
                                case 11:
                                    double price = record.getDouble(fieldKey);
                                    if (floorData.referencePrice != price) {
                                        floorData.price = price;
                                        floorData.onPriceChanged();
                                        // Nothing follows the switch inside the loop, so continue
                                        // and break both just move to the next key.
                                        continue;
                                    } else {
                                        continue;
                                    }
                                case 13:
                                    String quantity = record.getString(fieldKey);
                                    if (floorData.stockCode == null || quantity == null || !floorData.stockCode.equals(quantity)) {
                                        floorData.stockCode = quantity;
                                        floorData.notifyChanged(QuoteField.StockCode);
                                        break;
                                    }
                                    break;
                                case 42:
                                    short exchange = exchangeToId(record.getString(fieldKey));
                                    if (floorData.exchange != exchange) {
                                        floorData.exchange = exchange;
                                        floorData.notifyChanged(QuoteField.Exchange);
                                        continue;
                                    } else {
                                        continue;
                                    }
                                case 276:
                                    // Long.MIN_VALUE is the fallback handed to getLong, and it is
                                    // stored as-is.
                                    Long exercisableQty = record.getLong(fieldKey, Long.MIN_VALUE);
                                    if (floorData.exercisableQty != exercisableQty.longValue()) {
                                        floorData.exercisableQty = exercisableQty;
                                        floorData.notifyChanged(QuoteField.ExercisableQty);
                                        break;
                                    }
                                    break;
                                case 277:
                                    Long exercisedQty = record.getLong(fieldKey, Long.MIN_VALUE);
                                    if (floorData.exercisedQty != exercisedQty.longValue()) {
                                        floorData.exercisedQty = exercisedQty;
                                        floorData.notifyChanged(QuoteField.ExercisedQty);
                                        break;
                                    }
                                    break;
                                case 321:
                                    String description = record.getText(fieldKey);
                                    if (description != null) {
                                        // English and Vietnamese descriptions come from different
                                        // ordinals, 321 and 462. Each fills its own language slot
                                        // in the same map.
                                        floorData.description.put(Language.English, description);
                                        floorData.notifyChanged(QuoteField.Description);
                                        continue;
                                    } else {
                                        continue;
                                    }
                                case 337:
                                    Date dateTo = record.getDate(fieldKey, "yyyyMMdd", this.settingsProvider.timeZone);
                                    if (!floorData.dateTo.equals(dateTo)) {
                                        // The existing Date objects are updated in place with
                                        // setTime rather than replaced. Anything holding a
                                        // reference to them sees the new value.
                                        floorData.dateTo.setTime(dateTo.getTime());
                                        floorData.notifyChanged(QuoteField.DateTo);
                                        continue;
                                    } else {
                                        continue;
                                    }

                                case 338:
                                    Date dateFrom = record.getDate(fieldKey, "yyyyMMdd", this.settingsProvider.timeZone);
                                    if (!floorData.dateFrom.equals(dateFrom)) {
                                        floorData.dateFrom.setTime(dateFrom.getTime());
                                        floorData.notifyChanged(QuoteField.DateFrom);
                                        continue;
                                    } else {
                                        continue;
                                    }
                                case 462:
                                    String vi_description = record.getText(fieldKey);
                                    if (vi_description != null) {
                                        floorData.description.put(Language.Vietnam, vi_description);
                                        floorData.notifyChanged(QuoteField.Description);
                                    }
                                    break;
                                case 466:
                                    double rateFrom = record.getDouble(fieldKey);
                                    if (floorData.rateFrom != rateFrom) {
                                        floorData.rateFrom = rateFrom;
                                        floorData.notifyChanged(QuoteField.RateFrom);
                                        continue;
                                    } else {
                                        continue;
                                    }
                                case 467:
                                    double rateTo = record.getDouble(fieldKey);
                                    if (floorData.rateTo != rateTo) {
                                        floorData.rateTo = rateTo;
                                        floorData.notifyChanged(QuoteField.RateTo);
                                        continue;
                                    } else {
                                        continue;
                                    }
                            }
                        }
                    }

                    list.add(floorData);
                }
            }
        }

        ClientDataStore clientDataStore = this.clientDataStore;
        boolean changed = false;
        // The stored list is rebuilt under its own lock. A non-empty old list or any added entry
        // raises the change notice, even when the new content matches the old.
        synchronized (clientDataStore.rightsEntries) {
            if (clientDataStore.rightsEntries.size() > 0) {
                clientDataStore.rightsEntries.clear();
                changed = true;
            }

            if (list.size() > 0) {
                for (RightsEntry rightsEntry : list) {
                    if (rightsEntry != null) {
                        // After the clear, indexOf can only find an equal entry added earlier in
                        // this same batch. Such a duplicate is merged into it with update()
                        // instead of being added twice.
                        int indexOf = clientDataStore.rightsEntries.indexOf(rightsEntry);
                        if (indexOf <= -1 || indexOf >= clientDataStore.rightsEntries.size()) {
                            // Inserting at index 0 reverses the batch: incoming A, B, C are stored
                            // as C, B, A.
                            clientDataStore.rightsEntries.add(0, rightsEntry);
                            changed = true;
                        } else {
                            clientDataStore.rightsEntries.get(indexOf).update(rightsEntry);
                        }
                    }
                }
            }
        }

        if (changed) {
            // The notification is sent outside the synchronized block.
            clientDataStore.notifyChanged(QuoteField.EvnoTra);
        }

        OrderUpdateEvent event2 = new OrderUpdateEvent(event.requestId, result.action, result.success);
        event2.tag = event.tag;
        event2.source = event.source;
        event2.target = event.target;
        event2.code = result.code;
        event2.detail = result.detail;
        event2.result = result.getResult();
        event2.date = result.success ? result.getDate(this.settingsProvider.timeZone) : StringUtils.emptyDate();
        event2.clientId = event.clientId;
        this.appContext.eventBus.post(event2);
    }

    @Override
    public final void finalize() throws Throwable {
        // Modes other than 1 stop the worker thread; mode 1 closes instead
        switch (index) {
            case 0: {
                Thread thread = processThread;
                if (thread != null) {
                    thread.interrupt();
                    processThread = null;
                }
                super.finalize();
                return;
            }
            case 1:
                super.finalize();
                setRunning(false);
                return;
            default: {
                Thread thread = processThread;
                if (thread != null) {
                    thread.interrupt();
                    processThread = null;
                }
                super.finalize();
                return;
            }
        }
    }

    public final void sendStockHoldingForTran(ResponseMessage event, AccountEvent req) {
        if (event == null || !(req instanceof AccountEvent)) return;

        HoldingMessage event2 = new HoldingMessage(req.requestId, event.action, event.success);
        // The transfers list starts empty, so a failed response still posts a message with an
        // empty, non-null list.
        event2.transfers = new ArrayList<>();
        event2.tag = req.tag;
        event2.source = req.source;
        event2.target = req.target;
        event2.code = event.code;
        event2.detail = event.detail;
        event2.result = event.getResult();
        event2.date = event.success ? event.getDate(this.settingsProvider.timeZone) : StringUtils.emptyDate();
        event2.clientId = req.clientId;
        new ArrayList<>();

        if (event.success) {
            for (Object recordList : event.getRecordLists(RecordType.STOCK_HOLDING_FOR_TRAN)) {
                ArrayList<G2Record> array = ((G2RecordList) recordList).records;
                for (G2Record record : array) {
                    String clientID = record.getString(FieldKey.CLIENT_ID);
                    String stockCode = record.getString(FieldKey.STOCK_CODE);
                    String marketID = record.getString(FieldKey.MARKET_ID);
                    String settleLocationId = record.getString(FieldKey.SETTLE_LOCATION_ID);
                    record.getLong(FieldKey.QUERY_QTY, Long.MIN_VALUE);
                    // A holding is kept only when client, stock, market and settle location are
                    // all non-empty.
                    if (!StringUtils.isEmpty(clientID) && !StringUtils.isEmpty(stockCode) && !StringUtils.isEmpty(marketID) && !StringUtils.isEmpty(settleLocationId)) {
                        TransferType transferType = new TransferType(clientID, stockCode, marketID, settleLocationId);
                        for (FieldKey fieldKey : record.fields.keySet()) {
                            if (fieldKey != FieldKey.None) {
                                // Only the field at ordinal 456 is read into the transfer. All
                                // other keys are ignored.
                                if (fieldKey.ordinal() == 456) {
                                    long quantity2 = record.getLong(fieldKey, Long.MIN_VALUE);
                                    if (transferType.quantity != quantity2) {
                                        transferType.quantity = quantity2;
                                        transferType.notifyChanged(QuoteField.Qty);
                                    }
                                }
                            }
                        }
                        synchronized (event2.transfers) {
                            // Transfers equal under TransferType.equals are dropped after the
                            // first, so the earliest record wins.
                            if (!event2.transfers.contains(transferType)) {
                                event2.transfers.add(transferType);
                            }
                        }

                    }
                }
            }
        }

        this.appContext.eventBus.post(event2);
    }

    public final void sendPendingTransactions(ResponseMessage result, AccountEvent event) {
        if (result == null || !(event instanceof AccountEvent)) return;
        ArrayList<PendingTransaction> orderList = new ArrayList<>();

        if (result.success) {
            G2RecordList records = result.getRecordList(RecordType.PENDING_TRANS);
            if (records != null && records.hasRecords()) {
                ArrayList<G2Record> array = records.records;
                for (G2Record record : array) {
                    String refNum = record.getString(FieldKey.REF_NUM);
                    String clientID = record.getString(FieldKey.CLIENT_ID);

                    if (!StringUtils.isEmpty(refNum) && !StringUtils.isEmpty(clientID)) {
                        PendingTransaction transaction = new PendingTransaction(refNum, clientID);

                        for (FieldKey next : record.fields.keySet()) {
                            applyOrderField(record, next, transaction);
                        }

                        orderList.add(transaction);
                    }
                }
            }
        }

        String orderInfo = event.clientId;
        // As with holdings, the store is called on failure too, with an empty list.
        this.clientDataStore.setPendingTransactions(orderInfo, orderList);

        OrderUpdateEvent event2 = new OrderUpdateEvent(event.requestId, result.action, result.success);
        event2.tag = event.tag;
        event2.source = event.source;
        event2.target = event.target;
        event2.code = result.code;
        event2.detail = result.detail;
        event2.result = result.getResult();
        event2.clientId = event.clientId;
        event2.date = result.success ? result.getDate(this.settingsProvider.timeZone) : StringUtils.emptyDate();
        this.appContext.eventBus.post(event2);
    }

    public final void sendOrders(ResponseMessage event, AccountEvent res) {
        if (event == null || !(res instanceof AccountEvent)) return;

        if (event.success) {
            G2RecordList records = event.getRecordList(RecordType.ORDER);
            if (records != null && records.hasRecords()) {

                ArrayList<Order> newOrders = new ArrayList<>();
                Iterator it = records.records.iterator();
                while (it.hasNext()) {
                    G2Record record = (G2Record) it.next();
                    String refSeqNum = record.getString(FieldKey.REF_SEQ_NUM);
                    if (!StringUtils.isEmpty(refSeqNum)) {
                        // The three false flags here and in getOrder/addOrders must stay
                        // consistent. Otherwise an order could be looked up in one place and
                        // created in another.
                        boolean containsOrder = this.clientDataStore.hasOrder(refSeqNum, false, false);
                        Order order = containsOrder ? this.clientDataStore.getOrder(refSeqNum, false, false, false) : new Order(refSeqNum);

                        for (FieldKey fieldKey : record.fields.keySet()) {
                            // LAST_TXN_TIME is held back from the loop.
                            if (fieldKey != FieldKey.LAST_TXN_TIME) {
                                applyOrderField(record, fieldKey, order);
                            }
                        }

                        // Location comes from the exchange and market codes. Only for order type
                        // "012" resolving to Local is the route code tried as well. If that gives
                        // None, the first location is kept.
                        OrderLocation location = resolveExchange(order.exchangeCode, order.marketCode);
                        OrderLocation routedLocation = OrderLocation.None;
                        if ("012".equals(order.orderType) && location == OrderLocation.Local) {
                            routedLocation = resolveExchange(order.routeCode, null);
                        }
                        if (routedLocation != OrderLocation.None) {
                            location = routedLocation;
                        }
                        order.setLocation(location);

                        // LAST_TXN_TIME is applied after setLocation, so it is always the last
                        // field written to the order, whatever the key-set order.
                        applyOrderField(record, FieldKey.LAST_TXN_TIME, order);
                        if (!containsOrder) {
                            // Only orders not already in the store are collected. Known orders
                            // receive their field updates through the object getOrder returned and
                            // are not passed to addOrders.
                            newOrders.add(order);
                        }
                    }
                }

                this.clientDataStore.addOrders(newOrders, false, false, false);
            }
        }

        OrderUpdateEvent event2 = new OrderUpdateEvent(res.requestId, event.action, event.success);
        event2.tag = res.tag;
        event2.source = res.source;
        event2.target = res.target;
        event2.code = event.code;
        event2.detail = event.detail;
        event2.result = event.getResult();
        // Unlike the other methods, the event date comes from the "SI_G2Trade" session info, not
        // from the response.
        event2.date = event.success ? this.settingsProvider.getSessionInfo("SI_G2Trade").date : StringUtils.emptyDate();
        event2.clientId = res.clientId;

        this.appContext.eventBus.post(event2);
    }

    public final void updateSpreadTable(ResponseMessage event) {
        String tableCode;
        if (event == null) return;

        // Tracks table codes seen in this call, so addTable runs once per distinct code.
        ArrayList<String> codes = new ArrayList<>();
        G2RecordList recordList = event.getRecordList(RecordType.SPREADTABLE_INFO);
        if (recordList != null && recordList.hasRecords()) {
            for (G2Record next : recordList.records) {
                tableCode = next.getString(FieldKey.SPREAD_TABLE_CODE).trim();
                // Rows with a blank code after trimming are skipped entirely.
                if (!StringUtils.isEmpty(tableCode)) {
                    if (!codes.contains(tableCode)) {
                        ((PriceCalculator) this.product).addTable(tableCode);
                        codes.add(tableCode);
                    }

                    double spreadValue = next.getDouble(FieldKey.SPREAD_VALUE);
                    double priceFrom = next.getDouble(FieldKey.SPREAD_PRICE_FROM);
                    double priceTo = next.getDouble(FieldKey.SPREAD_PRICE_TO);

                    // A row registers its table even when its spread is rejected. The spread needs
                    // a positive value and 0 <= from < to. For example, 0.05 over 10 to 20 is
                    // accepted, while 0.05 over 20 to 20 or over -1 to 5 is not.
                    if (spreadValue > 0.0d && priceFrom >= 0.0d && priceFrom < priceTo) {
                        ((PriceCalculator) this.product).addSpread(tableCode, spreadValue, priceFrom, priceTo);
                    }
                }
            }

            ((PriceCalculator) this.product).commit();
        }
    }

    public final void sendDefaultInfo(ResponseMessage res, AccountEvent event) {
        if (res == null || !(event instanceof AccountEvent)) return;

        DefaultInfoMessage event2 = new DefaultInfoMessage(event.requestId, res.action, res.success);
        // value stays null unless a successful response's DEFAULT record contains the field at
        // ordinal 299.
        event2.value = null;
        event2.tag = event.tag;
        event2.source = event.source;
        event2.target = event.target;
        event2.code = res.code;
        event2.detail = res.detail;
        event2.result = res.getResult();
        event2.clientId = event.clientId;
        event2.errorCode = res.errorCode;
        event2.errorMessage = res.errorMessage;

        if (res.success) {
            G2Record record = res.getRecord(RecordType.DEFAULT);
            if (record != null) {
                for (FieldKey field : record.fields.keySet()) {
                    if (field == FieldKey.None) {
                        continue;
                    }
                    int resId = field.ordinal();
                    if (resId == 299) {
                        event2.value = record.getString(field);
                    }
                }
            }
        }

        this.appContext.eventBus.post(event2);
    }

    public final void sendOrderInstructions(ResponseMessage res, AccountEvent event) {
        if (res == null || !(event instanceof AccountEvent)) return;

        // Instructions are loaded only for a successful response with a non-empty order number
        // that the store already knows. Otherwise only the update event is posted.
        if (res.success && !StringUtils.isEmpty(event.orderNum)) {
            String orderNum = event.orderNum;
            Order order = this.clientDataStore.getOrder(orderNum, false, false, false);
            G2RecordList recordList = res.getRecordList(RecordType.ORDER_INSTR);
            if (order != null && recordList != null && recordList.hasRecords()) {
                ArrayList<InstrData> instructions = new ArrayList<>();

                for (G2Record record : recordList.records) {
                    Date insertTime = record.getDate(FieldKey.INSERT_TIME, "yyyyMMdd-HHmmss", this.settingsProvider.timeZone);
                    // Records whose insert time is StringUtils.emptyDate() are skipped.
                    if (!StringUtils.isEmptyDate(insertTime)) {
                        InstrData instructionData = new InstrData(insertTime);

                        for (FieldKey field : record.fields.keySet()) {
                            if (field == FieldKey.None) {
                                continue;
                            }
                            int resId = field.ordinal();
                            switch (resId) {
                                case 10:
                                    instructionData.setQuantity(record.getLong(field, Long.MIN_VALUE));
                                    continue;
                                case 11:
                                    // priceScale is forced to 1.0 before the price is set. Each
                                    // change calls onPriceChanged, so one record can trigger two
                                    // calls.
                                    if (instructionData.priceScale != 1.0d) {
                                        instructionData.priceScale = 1.0d;
                                        instructionData.onPriceChanged();
                                    }
                                    double quantity = record.getDouble(field);
                                    if (instructionData.price != quantity) {
                                        instructionData.price = quantity;
                                        instructionData.onPriceChanged();
                                        break;
                                    }
                                    break;
                                case 13:
                                    String stockCode = record.getString(field);
                                    if (instructionData.stockCode == null || stockCode == null || !instructionData.stockCode.equals(stockCode)) {
                                        instructionData.stockCode = stockCode;
                                        instructionData.notifyChanged(QuoteField.StockCode);
                                        break;
                                    }
                                    break;
                                case 73:
                                    instructionData.setRemark(record.getString(field));
                                    continue;
                                case 74:
                                    String description = record.getText(field);
                                    instructionData.setDescription(Language.English, description);
                                    continue;
                                case 75:
                                    String vi_Description = record.getText(field);
                                    instructionData.setDescription(Language.Vietnam, vi_Description);
                                    continue;
                                case 256:
                                    String origin = record.getString(field);
                                    if (instructionData.origin == null || origin == null || !instructionData.origin.equals(origin)) {
                                        instructionData.origin = origin;
                                        instructionData.notifyChanged(QuoteField.Origin);
                                        break;
                                    }
                                    break;
                                case 372:
                                    instructionData.setUpdateTime(record.getDate(field, "yyyyMMdd-HHmmss", this.settingsProvider.timeZone));
                                    continue;
                            }
                        }

                        String orderInstr = record.getString(FieldKey.ORDER_INSTR);
                        boolean z2 = !StringUtils.isEmpty(record.getString(FieldKey.REASSIGN_REMARK));
                        // Despite its name, this holds the order's type, not an exchange code.
                        String exchange = order.orderType;
                        int orderInstrId = 1;

                        // Instruction type from the ORDER_INSTR code
                        if (!StringUtils.isEmpty(orderInstr)) {
                            switch (orderInstr) {
                                case "C":
                                    // For "C", order type "07" gives 6. Otherwise a non-empty
                                    // reassign remark gives 7, and anything else gives 5.
                                    orderInstrId = exchange.equals("07") ? 6 : z2 ? 7 : 5;
                                    break;
                                case "D":
                                    orderInstrId = 4;
                                    break;
                                case "I":
                                    orderInstrId = 2;
                                    break;
                                case "X":
                                    orderInstrId = 3;
                                    break;
                            }
                        }
                        instructionData.instructionType = orderInstrId;
                        instructionData.orderType = order.orderType;
                        instructions.add(instructionData);
                    }
                }
                // The order's instructions are replaced as a whole. If every record was skipped,
                // an empty list is set.
                order.setInstructions(instructions);
            }
        }

        OrderUpdateEvent event3 = new OrderUpdateEvent(event.requestId, res.action, res.success);
        event3.tag = event.tag;
        event3.source = event.source;
        event3.target = event.target;
        event3.code = res.code;
        event3.detail = res.detail;
        event3.result = res.getResult();
        event3.date = res.success ? res.getDate(this.settingsProvider.timeZone) : StringUtils.emptyDate();
        event3.clientId = event.clientId;
        this.appContext.eventBus.post(event3);
    }


/**
 * Applies trading responses (cash statements, holdings, rebuilt orders, match details and order
 * updates) to the shared client data store.
 */
    /**
     * Rebuilds the cached statement list from one response, then posts an account message built
     * from the response and the triggering event.
     */
    public final void refreshStatements(ResponseMessage response, AccountEvent event) {
        if (response == null) {
            return;
        }

        // This check also returns early when the event is null, so no message is posted in that
        // case.
        if (!(event instanceof AccountEvent)) {
            return;
        }

        ArrayList<CashStatement> list = new ArrayList<>();
        // On failure the list stays empty, but the stored statements are still cleared and the
        // message is still posted.
        if (response.success) {
            G2RecordList stockListRecords = response.getRecordList(RecordType.STOCK_STATEMENT);
            if (stockListRecords != null && stockListRecords.hasRecords()) {
                for (G2Record record : stockListRecords.records) {
                    String oid = record.getString(FieldKey.REF_ID);
                    // A missing sequence id reads as Long.MIN_VALUE; only a missing or empty
                    // reference id drops the record.
                    long sid = record.getLong(FieldKey.SEQ_ID, Long.MIN_VALUE);
                    if (!StringUtils.isEmpty(oid)) {
                        CashStatement statement = new CashStatement(oid, sid);
                        for (FieldKey key: record.fields.keySet()) {
                            FieldKey type = key;
                            switch (type) {
                                case None:
                                    break;
                                case QUANTITY: {
                                    long value = record.getLong(key, Long.MIN_VALUE);
                                    if (statement.quantity != value) {
                                        statement.quantity = value;
                                        statement.markChanged(QuoteField.Qty);
                                    }
                                    break;
                                }
                                case STOCK_CODE: {
                                    String value = record.getString(key);
                                    // A null on either side counts as a change, so a missing code
                                    // is always written and marked.
                                    if (statement.stockCode == null || value == null || statement.stockCode.equals(value) == false) {
                                        statement.stockCode = value;
                                        statement.markChanged(QuoteField.StockCode);
                                    }
                                    break;
                                }
                                case EXCHANGE_ID: {
                                    String value = record.getString(key);
                                    short id = exchangeToId(value);
                                    if (statement.exchangeId != id) {
                                        statement.exchangeId = id;
                                        statement.markChanged(QuoteField.Exchange);
                                    }
                                    // The id is derived from the raw value, while the name
                                    // comparison uses an empty string in place of null.
                                    value = emptyIfNull(value);
                                    if (statement.exchangeName == null || statement.exchangeName.equals(value) == false) {
                                        statement.exchangeName = value;
                                        statement.markChanged(QuoteField.Exchange);
                                    }
                                    break;
                                }

                                case STATEMENT_PRODUCT_CODE: {
                                    String type_code = record.getString(key);
                                    int value = mapProductCode(type_code);
                                    if (statement.type != value) {
                                        statement.type = value;
                                        statement.markChanged(QuoteField.TrType);
                                    }
                                    break;
                                }
                                case STOCK_NAME_ENG: {
                                    String value = record.getString(key);
                                    statement.setText(Language.English, value);
                                    break;
                                }
                                case STOCK_NAME_VNM: {
                                    String value = record.getString(key);
                                    statement.setText(Language.Vietnam, value);
                                    break;
                                }
                                case SUB_ACCOUNT:{
                                    String account = record.getString(key);
                                    statement.setAccount(account);
                                    break;
                                }
                                case TRANSACTION_TIME: {
                                    statement.setTradeDate(record.getDate(key, "yyyyMMdd-HHmmss", settings.timeZone));
                                    break;
                                }
                                case PAYMENT_DATE:{
                                    statement.setSettleDate(record.getDate(key, "yyyyMMdd-HHmmss", settings.timeZone));
                                    break;
                                }
                                case SECURITY_TYPE: {
                                    String code = record.getString(key);
                                    ItemId itemId = parseSecurityType(code);
                                    // Reference comparison, so the change mark depends on the
                                    // parsed ItemId being the same instance.
                                    if (statement.itemId != itemId) {
                                        statement.itemId = itemId;
                                        statement.markChanged(QuoteField.LkType);
                                    }
                                    break;
                                }
                            }
                        }

                        list.add(statement);
                    }
                }
            }
        }

        ClientDataStore cds = clientDataStore;
        boolean notify = false;
        synchronized (cds.statements) {
            // Clearing first means any later index hit can only be an earlier item from this same
            // response, so duplicates in one response merge into the first through update().
            if (cds.statements.size() > 0) {
                cds.statements.clear();
                notify = true;
            }

            if (list.size() > 0) {
                for (CashStatement item: list) {
                    // Statements with no status or an inactive status are dropped and never reach
                    // the store.
                    if (item == null ||
                        item.status == null ||
                        !item.status.isActive()) {
                        continue;
                    }

                    int idx = cds.statements.indexOf(item);
                    if (idx > -1 && idx < cds.statements.size()) {
                        CashStatement existing = cds.statements.get(idx);
                        existing.update(item);
                    }
                    else {
                        cds.statements.add(item);
                        notify = true;
                    }
                }
            }
        }

        // The notification is sent only after the lock on the statement list is released.
        if (notify) {
            cds.notify(QuoteField.StockStatements);
        }

        AccountMessage message = new AccountMessage(event.code, response.actionKind, response.success);
        message.accountId = event.accountId;
        message.name = event.name;
        message.value = event.value;
        message.errorCode = response.errorCode;
        message.errorMessage = response.errorMessage;
        message.time = response.getTime();
        // Localized text is set only for a successful response; failures carry the error code and
        // message instead.
        message.text = response.success ? response.localize(settings.locale) : StringUtils.emptyValue();
        message.flag = event.flag;
        appContext.eventBus.post(message);
    }

    /**
     * Creates or updates one payee per holding record, keyed by client id, stock code and exchange
     * name.
     */
    public final void refreshHoldings(ResponseMessage response) {
        if (response == null) {
            return;
        }
        ArrayList<G2RecordList> stockListRecords = response.getRecordLists(RecordType.STOCK_HOLDING);

        for (G2RecordList listRecords : stockListRecords) {
            for (G2Record record : listRecords.records) {
                String clientId = record.getString(FieldKey.CLIENT_ID);
                String value = record.getString(FieldKey.STOCK_CODE);
                String exchangeId = record.getString(FieldKey.EXCHANGE_ID);
                String exchangeName = emptyIfNull(exchangeId);

                // Records without a stock code or client id are skipped entirely.
                if (StringUtils.isEmpty(value) || StringUtils.isEmpty(clientId)) {
                    continue;
                }

                ClientDataStore cds = clientDataStore;
                Payee probe = new Payee(clientId, value, exchangeName);
                boolean exists;
                // The lock covers only the lookup; the find or add that follows runs outside it.
                synchronized (cds.payees) {
                    int idx = cds.payees.indexOf(probe);
                    exists = idx > -1 && idx < cds.payees.size();
                }

                Payee payee;
                if (exists) {
                    payee = clientDataStore.findPayee(clientId, value, exchangeName, true);
                } else {
                    short id = exchangeToId(exchangeId);
                    OrderLocation sub = resolveExchange(exchangeId, null);
                    payee = new Payee(clientId, value, exchangeName);
                    payee.setExchangeId(id);
                    payee.setLocation(sub);
                    clientDataStore.addPayee(payee);
                }

                // Each field of the record is applied to the payee, whether it was just found or
                // just created.
                for (FieldKey key: record.fields.keySet()) {
                    applyPosition(record, key, payee);
                }
            }
        }
    }

    /**
     * Builds fresh orders from rebuild groups and replaces the stored orders with them.
     */
    public final void refreshRebuilds(ResponseMessage response) {
        if (response == null) {
            return;
        }
        ArrayList<G2RecordList> rebuilds = response.getRecordLists(RecordType.ORDER_REBUILD_TRIGGER);
        ArrayList<Order> orders = new ArrayList<>();

        for(G2RecordList rebuild: rebuilds) {
            ArrayList<G2RecordList> rebuild_groups = rebuild.getChildren(RecordType.ORDER_REBUILD);
            for (G2RecordList group: rebuild_groups) {
                Order order = null;

                // Only the first record of each group is read; a group with no reference sequence
                // number yields no order.
                G2Record record1 = group.first();
                if (record1 != null) {
                    String ref_seq_num = record1.getString(FieldKey.REF_SEQ_NUM);
                    if (!StringUtils.isEmpty(ref_seq_num)) {
                        order = new Order(ref_seq_num);
                        for (FieldKey key : record1.fields.keySet()) {
                            applyOrderField(record1, key, order);
                        }

                        OrderLocation location = resolveExchange(order.exchangeCode, order.stockCode);
                        OrderLocation location1 = OrderLocation.None;
                        if ("012".equals(order.routeCode) && location == OrderLocation.Local) {
                            location1 = resolveExchange(order.altExchange, null);
                        }
                        if (location1 != OrderLocation.None) {
                            location = location1;
                        }

                        // The location is set only after every field is applied, because it
                        // depends on the exchange, sub-account and alternate exchange read from
                        // the record.
                        order.setLocation(location);
                    }
                }

                if (order != null) {
                    ArrayList<MatchRecord> matches = new ArrayList<>();
                    ArrayList<G2RecordList> cmrs = rebuild.getChildren(RecordType.ORDER_DETAIL);
                    for (G2RecordList match_list : cmrs) {
                        G2Record match1 = match_list.first();
                        if (match1 != null) {
                            String _match_num = match1.getString(FieldKey.MATCH_NUM);
                            if (!StringUtils.isEmpty(_match_num)) {
                                MatchRecord item = new MatchRecord(_match_num);
                                for (FieldKey key : match1.fields.keySet()) {
                                    applyFieldValue(match1, key, item);
                                }
                                matches.add(item);
                            }
                        }
                    }
                    order.setMatches(matches);
                    // The matched count is recomputed after the matches are attached.
                    refreshMatchedCount(order);
                    orders.add(order);
                }
            }
        }

        // Called even when no order was built, so an empty response still replaces the stored
        // orders.
        clientDataStore.replaceOrders(orders, false, false, false);
    }

    /**
     * Adds or updates match records on orders that are already stored; details for unknown orders
     * or without a match number are ignored.
     */
    public final void refreshOrderDetails(ResponseMessage response) {
        if (response == null) {
            return;
        }
        ArrayList<G2RecordList> stockListRecords = response.getRecordLists(RecordType.ORDER_DETAIL);

        for (G2RecordList listRecords : stockListRecords) {
            G2Record record = listRecords.first();
            String ref_seq_num = record.getString(FieldKey.REF_SEQ_NUM);
            String match_num = record.getString(FieldKey.MATCH_NUM);

            Order order = clientDataStore.findOrder(ref_seq_num, false, false, false);
            if (order != null && !StringUtils.isEmpty(match_num)) {
                // An existing match with the same number is updated in place rather than
                // duplicated.
                MatchRecord item = order.getOrCreateMatch(match_num);
                for (FieldKey key : record.fields.keySet()) {
                    applyFieldValue(record, key, item);
                }

                refreshMatchedCount(order);
            }
        }
    }

    /**
     * Applies order updates, creating and storing an order the first time its reference sequence
     * number is seen.
     */
    public final void refreshOrders(ResponseMessage response) {
        if (response == null) {
            return;
        }

        ArrayList<G2RecordList> batch = response.getRecordLists(RecordType.ORDER);

        for (G2RecordList list : batch) {
            for (G2Record record : list.records) {
                Order order;

                String ref_seq_num = record.getString(FieldKey.REF_SEQ_NUM);
                String client_id = record.getString(FieldKey.CLIENT_ID);
                String stock_code = record.getString(FieldKey.STOCK_CODE);
                String exchange_code = record.getString(FieldKey.EXCHANGE_ID);
                ClientDataStore cds = clientDataStore;
                if (cds.hasOrder(ref_seq_num, false, false)) {
                    order = cds.findOrder(ref_seq_num, false, false, false);
                } else {
                    order = new Order(ref_seq_num);
                    order.setExchangeCode(exchange_code);
                    order.setStockCode(stock_code);
                    order.setSubAccount(client_id);

                    cds.addOrder(order, false, false);
                }

                // The lookup for an existing order can still come back null, in which case the
                // record is skipped.
                if (order == null) {
                    continue;
                }

                for (FieldKey key: record.fields.keySet()) {
                    // The transaction time is skipped here and applied on its own after the
                    // location, whether or not the record carries it.
                    if (key == FieldKey.LAST_TXN_TIME) {
                        continue;
                    }
                    applyOrderField(record, key, order);
                }

                OrderLocation location = resolveExchange(order.exchangeCode, order.stockCode);
                OrderLocation location1 = OrderLocation.None;

                if (location == OrderLocation.Local) {
                    location1 = resolveExchange(order.altExchange, null);
                }
                if ("012".equals(order.routeCode) && location1 != OrderLocation.None) {
                    location = location1;
                }

                order.setLocation(location);

                // The transaction time is applied last, after all other order fields
                applyOrderField(record, FieldKey.LAST_TXN_TIME, order);
            }
        }
    }


// Applies quote fields from incoming messages to the matching QuoteData2.
   /**
    * Applies one field of msg to the quote for msg.symbol. A null message or a field id below 1
    * does nothing. Each call runs exactly one case, so the locals below start from their defaults
    * every time. Because NaN != NaN is always true in Java, a NaN value in any change-guarded case
    * below is written and marked changed again on every message.
    */
   public final void applyField(FieldMessage msg, int fieldId) {
      if (msg == null || fieldId < 1) {
         return;
      }
      // For market symbols the writes go to a new QuoteData2 that is not taken from StockRegistry.
      // Cases that matter for such symbols route through the index or benchmark helpers instead.
      boolean noTarget = UiUtils.isMarketSymbol(msg.symbol);
      QuoteData2 target = !noTarget ? StockRegistry.find(msg.symbol, true) : new QuoteData2(null);

      // The defaults are used directly by some cases: flagValue 1 means set, and it is also the
      // fallback state for 2154 and 2566. sigmaPositive 0 and mean 0.0 stay as they are when 1406
      // gets non-positive prices. meanDown NaN means no volume floor yet in 2164.
      // incompleteTradeFlag is what 270 stores for a missing count.
      int flagValue = 1;
      int sigmaPositive = 0;
      double mean = 0.0D;
      double meanDown = Double.NaN;
      int incompleteTradeFlag = Integer.MIN_VALUE;
      switch (fieldId) {
      case 6: {
         short calFlag = msg.getShort(fieldId);
         if (target.calFlagOpen != calFlag) {
            target.calFlagOpen = calFlag;
            target.markChanged(QuoteField.CalFlagOpen);
         }
         break;
      }
      case 18:
         // Only a parsed value of 32 clears the flag, and every other value sets it. 32 is also
         // the second argument to parseShort, so whenever parseShort falls back to that argument
         // the flag is cleared too.
         if (NumberParser.parseShort(msg.getString(fieldId, false), (short) 32) == 32) {
            flagValue = 0;
         }
         if ((target.atFlagBid ? 1 : 0) != flagValue) {
            target.atFlagBid = flagValue != 0;
            target.markChanged(QuoteField.ATFlagBid);
         }
         break;
      case 19:
         // Same rule as field 18, applied to the ask side.
         if (NumberParser.parseShort(msg.getString(fieldId, false), (short) 32) == 32) {
            flagValue = 0;
         }
         if ((target.atFlagAsk ? 1 : 0) != flagValue) {
            target.atFlagAsk = flagValue != 0;
            target.markChanged(QuoteField.ATFlagAsk);
         }
         break;
      case 24: {
         String type = msg.getString(fieldId, false);
         if (!StringUtils.isEmpty(type)) {
            // Upper-casing with Locale.US keeps the match independent of the device locale, so "p"
            // and "c" are accepted as well. Any other letter stores -1. An empty value leaves
            // call/put as it was.
            String upperType = type.toUpperCase(Locale.US);
            short warrantType = -1;
            if (upperType.equals("P")) {
               warrantType = 1;
            } else if (upperType.equals("C")) {
               warrantType = 0;
            }
            target.setCallPut(warrantType);
         }
         break;
      }
      case 38: {
         Integer key = fieldId;
         if (target != null && key.intValue() != Integer.MIN_VALUE) {
            // The session is always reset here. The wider clear below runs only when futureState,
            // which is set from field 2144, is 1.
            target.resetSession();
            // Clears the session values when the future state is 1
            if (target.futureState == 1) {
               target.setClosePrice(Double.NaN);
               target.setBestBid(Double.NaN);
               target.setBidVolume(0L);
               target.setBestAsk(Double.NaN);
               target.setAskVolume(0L);
               target.setAuctionPrice(Double.NaN);
               if (target.premium != Double.NaN) {
                  target.premium = Double.NaN;
                  target.markChanged(QuoteField.Premium);
                  target.onPremiumChanged();
               }
               if (target.rawOpen != Double.NaN) {
                  // The raw value is cleared before displayPrice reads it, so the shown open, and
                  // its flag against basePrice, are recomputed from NaN.
                  target.rawOpen = Double.NaN;
                  short flag = QuoteData2.flagFor(Double.NaN, target.basePrice);
                  if (target.openFlag != flag) {
                     target.openFlag = flag;
                     target.markChanged(QuoteField.FlagOpen);
                  }
                  double shown = target.displayPrice(target.rawOpen);
                  if (target.open != shown) {
                     target.open = shown;
                     target.markChanged(QuoteField.Open);
                  }
               }
               if (target.rawHigh != Double.NaN) {
                  // Same order as open: clear the raw value first, then derive the flag and the
                  // shown value from it.
                  target.rawHigh = Double.NaN;
                  short flag = QuoteData2.flagFor(Double.NaN, target.basePrice);
                  if (target.highFlag != flag) {
                     target.highFlag = flag;
                     target.markChanged(QuoteField.FlagHigh);
                  }
                  double shown = target.displayPrice(target.rawHigh);
                  if (target.high != shown) {
                     target.high = shown;
                     target.markChanged(QuoteField.High);
                  }
               }
               if (target.rawLow != Double.NaN) {
                  // Same order as open and high.
                  target.rawLow = Double.NaN;
                  short flag = QuoteData2.flagFor(Double.NaN, target.basePrice);
                  if (target.lowFlag != flag) {
                     target.lowFlag = flag;
                     target.markChanged(QuoteField.FlagLow);
                  }
                  double shown = target.displayPrice(target.rawLow);
                  if (target.low != shown) {
                     target.low = shown;
                     target.markChanged(QuoteField.Low);
                  }
               }
               if (target.numOfTrade != 0L) {
                  target.numOfTrade = 0L;
                  target.markChanged(QuoteField.NumOfTrade);
                  target.onNumOfTradeChanged();
               }
               // 32 is the reset value for calFlagOpen. It matches the value that clears the AT
               // flags in fields 18 and 19.
               if (target.calFlagOpen != 32) {
                  target.calFlagOpen = 32;
                  target.markChanged(QuoteField.CalFlagOpen);
               }
               if (target.atFlagBid) {
                  target.atFlagBid = false;
                  target.markChanged(QuoteField.ATFlagBid);
               }
               if (target.atFlagAsk) {
                  target.atFlagAsk = false;
                  target.markChanged(QuoteField.ATFlagAsk);
               }
            }
         }
         break;
      }
      case 43: {
         short cbbcType = msg.getShort(fieldId);
         if (target.cbbcType != cbbcType) {
            target.cbbcType = cbbcType;
            target.markChanged(QuoteField.CBBCType);
         }
         break;
      }
      case 151: {
         String currency = msg.getString(fieldId, false);
         String current = target.currencyCode;
         // A matching non-null code is skipped. When either side is null the value is always
         // written and marked changed, including null over null.
         if (current != null && currency != null && current.equals(currency)) {
            break;
         }
         target.currencyCode = currency;
         target.markChanged(QuoteField.CurrencyCode);
         break;
      }
      case 252:
         target.setBidVolume(msg.getLong(fieldId));
         break;
      case 253:
         target.setAskVolume(msg.getLong(fieldId));
         break;
      case 256:
      // These fields are accepted and deliberately ignored.
      case 275:
      case 333:
      case 1852:
      case 1967:
         break;
      case 304:
         // The close is stored first, and updateChange and updateClose then run on the updated
         // target.
         target.setClosePrice(msg.getDouble(fieldId));
         updateFuturesPremium(target);
         syncUnderlyingPrices(target);
         break;
      case 314: {
         double value = msg.getDouble(fieldId);
         if (target.iep != value) {
            target.iep = value;
            target.markChanged(QuoteField.IEP);
         }
         break;
      }
      case 332: {
         double value = msg.getDouble(fieldId);
         if (target.cvRatio != value) {
            target.cvRatio = value;
            target.markChanged(QuoteField.CvRatio);
         }
         break;
      }
      case 372:
         target.setAuctionPrice(msg.getDouble(fieldId));
         break;
      case 373: {
         double value = msg.getDouble(fieldId);
         if (target.adjustFactor != value) {
            // A new adjust factor goes through applyAdjustFactor rather than a single markChanged.
            target.adjustFactor = value;
            target.applyAdjustFactor();
         }
         break;
      }
      case 374: {
         double value = msg.getDouble(fieldId);
         if (target.iev != value) {
            target.iev = value;
            target.markChanged(QuoteField.IEV);
         }
         break;
      }
      case 381: {
         double value = msg.getDouble(fieldId);
         if (target.prevVol != value) {
            target.prevVol = value;
            target.markChanged(QuoteField.PrevVol);
            // The volume net change is recomputed only when prevVol changes, and it uses the
            // volume already held on target.
            double netChange = QuoteData2.changeOf(target.volume, target.prevVol);
            if (target.volNetChg != netChange) {
               target.volNetChg = netChange;
               target.markChanged(QuoteField.VolNetChg);
            }
         }
         break;
      }
      case 451:
      case 452:
         // Only the benchmark symbol "888800.HK" uses these two fields. Any other symbol ignores
         // them.
         if (!StringUtils.isEmpty(msg.symbol) && msg.symbol.equals("888800.HK")) {
            applyStockCodeList(msg, fieldId);
         }
         break;
      case 1107: {
         Date newDate = msg.getDate(fieldId);
         // The Date is updated in place with setTime instead of replacing the reference, so every
         // holder of the same Date object sees the new time. getDate must return non-null here,
         // because the value reaches getTime().
         if (!target.lifeHighDate.equals(newDate)) {
            target.lifeHighDate.setTime(newDate.getTime());
            target.markChanged(QuoteField.LifeHighDate);
         }
         break;
      }
      case 1108: {
         Date newDate = msg.getDate(fieldId);
         // In-place update as for field 1107. The date must be non-null.
         if (!target.lifeLowDate.equals(newDate)) {
            target.lifeLowDate.setTime(newDate.getTime());
            target.markChanged(QuoteField.LifeLowDate);
         }
         break;
      }
      case 1115: {
         Date newDate = msg.getDate(fieldId);
         // In-place update as for field 1107. The date must be non-null.
         if (!target.prevCloseDate.equals(newDate)) {
            target.prevCloseDate.setTime(newDate.getTime());
            target.markChanged(QuoteField.PrevCloseDate);
         }
         break;
      }
      case 1203: {
         Date newDate = msg.getDate(fieldId);
         // In-place update as for field 1107. The date must be non-null.
         if (!target.startTimeVcm.equals(newDate)) {
            target.startTimeVcm.setTime(newDate.getTime());
            target.markChanged(QuoteField.StartTimeVCM);
         }
         break;
      }
      case 1204: {
         Date newDate = msg.getDate(fieldId);
         // In-place update as for field 1107. The date must be non-null.
         if (!target.endTimeVcm.equals(newDate)) {
            target.endTimeVcm.setTime(newDate.getTime());
            target.markChanged(QuoteField.EndTimeVCM);
         }
         break;
      }
      case 1361:
         target.updateSide(msg.getRaw(fieldId), true);
         break;
      case 1362:
         target.updateSide(msg.getRaw(fieldId), false);
         break;
      case 1371:
      case 1372:
      case 1373:
      case 1374:
      case 1375:
      case 2610:
      case 2611:
      case 2612:
      case 2613:
      case 2614:
         // The first group of volume codes is passed to updateVolume with true, and the second
         // group below with false.
         updateVolume(true, msg, fieldId, target);
         break;
      case 1376:
      case 1377:
      case 1378:
      case 1379:
      case 1380:
      case 2615:
      case 2616:
      case 2617:
      case 2618:
      case 2619:
         updateVolume(false, msg, fieldId, target);
         break;
      case 1382:
         updateBrokers(msg, fieldId, target);
         break;
      case 1406: {
         Integer key = fieldId;
         if (target != null && key.intValue() != Integer.MIN_VALUE) {
            // The list must hold Double elements ordered from the maximum price first to the
            // minimum price last. A null list, or one with fewer than two entries, leaves the
            // price range untouched.
            ArrayList list = msg.getList(key);
            if (list != null && list.size() >= 2) {
               double maxPrice = (Double) list.get(0);
               double minPrice = (Double) list.get(list.size() - 1);
               double meanPriceDown;
               // Rounding and the tick count run only when both prices are positive. Otherwise
               // mean and spreadCount keep their defaults of 0, meanPriceDown becomes 0.0, and the
               // received max and min are still stored.
               if (maxPrice > 0.0 && minPrice > 0.0) {
                  String tableCode = String.format(Locale.US, "%d", Integer.valueOf(target.spreadTableCode));
                  // Example: max 10.5 and min 10.0 give a mid price of 10.25.
                  double midPrice = (maxPrice + minPrice) / 2.0;
                  mean = ((PriceCalculator) product).roundUp(tableCode, midPrice);
                  double rounded = ((PriceCalculator) product).roundToTick(tableCode, midPrice);
                  meanPriceDown = ((PriceCalculator) product).roundDown(tableCode, midPrice);
                  // The number of whole ticks between min and max, with the tick size taken at
                  // minPrice. The int cast truncates. Example: (10.5 - 10.0) / 0.25 = 2, and 2.9
                  // ticks would also give 2.
                  sigmaPositive = (int) ((maxPrice - minPrice) / ((PriceCalculator) product).tickSize(minPrice, tableCode, false));
                  // The mean is the nearest tick unless that tick falls below the mid price, in
                  // which case the rounded-up tick computed above is kept. The mean therefore
                  // never sits below the mid price.
                  if (!(rounded < midPrice)) {
                     mean = rounded;
                  }
               } else {
                  meanPriceDown = 0.0;
               }
               PriceRange range = target.priceRange;
               if (maxPrice != range.maxPrice) {
                  range.maxPrice = maxPrice;
                  range.markChanged(QuoteField.MaxPrice);
               }
               if (minPrice != range.minPrice) {
                  range.minPrice = minPrice;
                  range.markChanged(QuoteField.MinPrice);
               }
               if (mean != range.meanPrice) {
                  range.meanPrice = mean;
                  range.markChanged(QuoteField.MeanPrice);
               }
               if (meanPriceDown != range.meanPriceDown) {
                  range.meanPriceDown = meanPriceDown;
                  range.markChanged(QuoteField.MeanPriceDown);
               }
               if (sigmaPositive != range.spreadCount) {
                  range.spreadCount = sigmaPositive;
                  range.markChanged(QuoteField.SpreadCount);
               }
            }
         }
         break;
      }
      case 1407:
         loadXLabelSeries(msg, fieldId, target);
         break;
      case 1409:
         loadPricePoints(msg, fieldId, target);
         break;
      case 1968: {
         double value = msg.getDouble(fieldId);
         if (target.imBalQty != value) {
            target.imBalQty = value;
            target.markChanged(QuoteField.ImBalQty);
         }
         break;
      }
      case 2129: {
         short state = msg.getShort(fieldId);
         if (target.iepvState != state) {
            target.iepvState = state;
            target.markChanged(QuoteField.IEPVState);
         }
         break;
      }
      case 2144: {
         short state = NumberParser.parseShort(msg.getString(fieldId, false), (short) 0);
         // Case 38 reads this value: only state 1 triggers the full session clear there.
         if (target.futureState != state) {
            target.futureState = state;
            target.markChanged(QuoteField.FutureState);
         }
         break;
      }
      case 2145:
         // Only a parsed value of 1 sets the flag. The fallback 0, and any other value, clears it.
         if (NumberParser.parseShort(msg.getString(fieldId, false), (short) 0) != 1) {
            flagValue = 0;
         }
         if ((target.settleFlagPrevCls ? 1 : 0) != flagValue) {
            target.settleFlagPrevCls = flagValue != 0;
            target.markChanged(QuoteField.SettleFlagPrevCls);
         }
         break;
      case 2146:
         // Same rule as field 2145.
         if (NumberParser.parseShort(msg.getString(fieldId, false), (short) 0) != 1) {
            flagValue = 0;
         }
         if ((target.settleFlagNominal ? 1 : 0) != flagValue) {
            target.settleFlagNominal = flagValue != 0;
            target.markChanged(QuoteField.SettleFlagNominal);
         }
         break;
      case 2154: {
         short state = msg.getShort(fieldId);
         // Status 66 maps to 2, 78 to 4 and 83 to 3. Any other status stores the default 1.
         if (state == 66) {
            flagValue = 2;
         } else if (state == 78) {
            flagValue = 4;
         } else if (state == 83) {
            flagValue = 3;
         }
         if (target.imBalState != flagValue) {
            target.imBalState = flagValue;
            target.markChanged(QuoteField.ImBalState);
         }
         break;
      }
      case 2155: {
         short state = msg.getShort(fieldId);
         // A VCM state change refreshes all three price callbacks (reference, upper, lower) before
         // it is marked.
         if (target.vcmState != state) {
            target.vcmState = state;
            target.onRefPriceChanged();
            target.onUpperPriceChanged();
            target.onLowerPriceChanged();
            target.markChanged(QuoteField.VCMState);
         }
         break;
      }
      case 2164: {
         Integer key = fieldId;
         if (target != null && key.intValue() != Integer.MIN_VALUE) {
            PriceRange range = target.priceRange;
            // The first element is the maximum volume and the last is the candidate minimum.
            ArrayList list = msg.getList(key);
            double minVolume;
            if (list != null && list.size() >= 2) {
               double first = (Double) list.get(0);
               double last = (Double) list.get(list.size() - 1);
               // A positive first value gives a floor of minus one third of it. Example: 300 gives
               // -100.
               if (!Double.isNaN(first) && first > 0.0) {
                  meanDown = first / 3.0 * -1.0;
               }
               // The lower of last and that floor wins, and last is used outright when either is
               // NaN. Example: first 300 with last -150 gives -150. First 300 with last -50 gives
               // -100.
               if (Double.isNaN(last) || Double.isNaN(meanDown) || !(last > meanDown)) {
                  meanDown = last;
               }
               minVolume = meanDown;
               // meanDown is reused from here on to carry the maximum, which is first.
               meanDown = first;
            } else {
               // A null or short list leaves both maximum and minimum as NaN.
               minVolume = Double.NaN;
            }
            if (meanDown != range.maxVolume) {
               range.maxVolume = meanDown;
               range.markChanged(QuoteField.MaxVolume);
            }
            if (minVolume != range.minVolume) {
               range.minVolume = minVolume;
               range.markChanged(QuoteField.MinVolume);
            }
         }
         break;
      }
      case 2182:
         updateFundFlow(msg, fieldId, target);
         break;
      case 2260: {
         double value = msg.getDouble(fieldId);
         if (target.afeFundFlow != value) {
            target.afeFundFlow = value;
            target.markChanged(QuoteField.AFEFundFlow);
         }
         break;
      }
      case 2554: {
         double value = msg.getDouble(fieldId);
         if (target.lowerPriceVcm != value) {
            target.lowerPriceVcm = value;
            target.markChanged(QuoteField.LowerPriceVCM);
            target.onLowerPriceChanged();
         }
         break;
      }
      case 2555: {
         double value = msg.getDouble(fieldId);
         if (target.upperPriceVcm != value) {
            target.upperPriceVcm = value;
            target.markChanged(QuoteField.UpperPriceVCM);
            target.onUpperPriceChanged();
         }
         break;
      }
      case 2556: {
         double value = msg.getDouble(fieldId);
         if (target.refPriceCas != value) {
            target.refPriceCas = value;
            target.markChanged(QuoteField.RefPriceCAS);
            target.onRefPriceChanged();
         }
         break;
      }
      case 2557: {
         double value = msg.getDouble(fieldId);
         if (target.lowerPriceCas != value) {
            target.lowerPriceCas = value;
            target.markChanged(QuoteField.LowerPriceCAS);
            target.onLowerPriceChanged();
         }
         break;
      }
      case 2558: {
         double value = msg.getDouble(fieldId);
         if (target.upperPriceCas != value) {
            target.upperPriceCas = value;
            target.markChanged(QuoteField.UpperPriceCAS);
            target.onUpperPriceChanged();
         }
         break;
      }
      case 2562: {
         double value = msg.getDouble(fieldId);
         if (target.refPriceVcm != value) {
            target.refPriceVcm = value;
            target.markChanged(QuoteField.RefPriceVCM);
            target.onRefPriceChanged();
         }
         break;
      }
      case 2563: {
         double value = msg.getDouble(fieldId);
         if (target.refPriceEst != value) {
            target.refPriceEst = value;
            target.markChanged(QuoteField.RefPriceEst);
            target.onRefPriceChanged();
         }
         break;
      }
      case 2564: {
         double value = msg.getDouble(fieldId);
         if (target.lowerPriceEst != value) {
            target.lowerPriceEst = value;
            target.markChanged(QuoteField.LowerPriceEst);
            target.onLowerPriceChanged();
         }
         break;
      }
      case 2565: {
         double value = msg.getDouble(fieldId);
         if (target.upperPriceEst != value) {
            target.upperPriceEst = value;
            target.markChanged(QuoteField.UpperPriceEst);
            target.onUpperPriceChanged();
         }
         break;
      }
      case 2566: {
         short state = msg.getShort(fieldId);
         // States 2 to 5 are stored as they are. Any other state stores the default 1.
         if (state == 2) {
            flagValue = 2;
         } else if (state == 3) {
            flagValue = 3;
         } else if (state == 4) {
            flagValue = 4;
         } else if (state == 5) {
            flagValue = 5;
         }
         if (target.vcmFlag != flagValue) {
            target.vcmFlag = flagValue;
            target.markChanged(QuoteField.VCMFlag);
         }
         break;
      }
      case 1: {
         target.setBoard(msg.getShort(fieldId));
         // The board is always set. The market changes only when the symbol yields something other
         // than OrderLocation.None. marketOf must not return null.
         OrderLocation market = UiUtils.marketOf(msg.symbol);
         if (!market.equals(OrderLocation.None) && target.market != market) {
            target.market = market;
            target.markChanged(QuoteField.Market);
         }
         break;
      }
      case 5:
         target.setSecurityType(msg.getShort(fieldId));
         break;
      case 8:
         target.setStatusCode(msg.getShort(fieldId));
         break;
      case 9: {
         // The exchange is stored both on the quote and on the matching SecurityInfo, if there is
         // one.
         short exchange = msg.getShort(fieldId);
         target.setExchange(exchange);
         SecurityInfo info = SecurityRegistry.findBySymbol(msg.symbol);
         if (info != null && info.exchange != exchange) {
            info.exchange = exchange;
            info.markChanged(QuoteField.Exchange);
         }
         // Only a non-index quote copies the trade band from its index quote, and only when that
         // index is registered. The index type is recomputed from the symbol.
         if (!UiUtils.isIndex(target.symbol)) {
            QuoteData2 index = StockRegistry.find(indexCodeName(target.indexCode), false);
            if (index != null) {
               double band = index.indexTradeBand;
               if (target.indexTradeBand != band) {
                  target.indexTradeBand = band;
                  target.markChanged(QuoteField.IndexTradeBand);
               }
            }
            short indexType = UiUtils.indexTypeOf(target.symbol);
            if (target.indexType != indexType) {
               target.indexType = indexType;
               target.markChanged(QuoteField.IndexType);
            }
         }
         break;
      }
      case 282:
         target.setTotalBuyValue(msg.getDouble(fieldId));
         break;
      case 283:
         target.setTotalSellValue(msg.getDouble(fieldId));
         break;
      case 312:
         target.setCeilingPrice(msg.getDouble(fieldId));
         break;
      case 313:
         target.setFloorPrice(msg.getDouble(fieldId));
         break;
      case 334:
         target.setBookValue(msg.getDouble(fieldId));
         break;
      case 335: {
         double value = msg.getDouble(fieldId);
         if (target.eps != value) {
            target.eps = value;
            target.markChanged(QuoteField.EPS);
         }
         break;
      }
      case 401:
      case 402:
      case 423:
      case 1933:
         applyLocalizedName(msg, fieldId, target);
         break;
      case 1105:
         if (UiUtils.isMarketSymbol(msg.symbol)) {
            updateScsDates(msg, fieldId);
         }
         break;
      case 1106:
         // A non-market symbol stores its listing date. A market symbol hands the field to index
         // handling.
         if (!UiUtils.isMarketSymbol(msg.symbol)) {
            target.setListingDate(msg.getDate(fieldId));
         } else {
            updateScsDates(msg, fieldId);
         }
         break;
      case 1969:
         target.setForeignBuyVolume(msg.getQuantity(fieldId));
         break;
      case 1970:
         target.setForeignSellVolume(msg.getQuantity(fieldId));
         break;
      case 2001:
         target.setTradingSession(msg.getShort(fieldId));
         break;
      case 2002:
         target.setTradingStatus(msg.getShort(fieldId));
         break;
      case 2099:
         target.setLastTradeDate(msg.getDate(fieldId));
         break;
      case 2100:
      case 1301:
      case 2700:
      case 2715:
         loadTimeSeries(msg, fieldId, target);
         break;
      case 2716:
         loadTradeLog(msg, fieldId, target);
         break;
      case 2268:
         target.setBuyPressure(msg.getDouble(fieldId));
         break;
      case 2269:
         target.setSellPressure(msg.getDouble(fieldId));
         break;
      case 153:
         target.setLastVolume(msg.getQuantity(fieldId));
         // The last volume is stored before both sides are refreshed.
         applyPriceSteps(target, true);
         applyPriceSteps(target, false);
         break;
      case 309:
      case 361:
      case 362:
      case 363:
      case 364:
      case 2390:
      case 2391:
      case 2392:
      case 2393:
      case 2394: {
         double price = msg.getDouble(fieldId);
         // mapCodeIndex returns Integer.MIN_VALUE for codes it does not map, and those are
         // dropped. Level 0 is the best price: it is stored before the depth entry, and the quote
         // refresh runs after it.
         int level = mapCodeIndex(fieldId);
         if (level != Integer.MIN_VALUE) {
            if (level == 0) {
               target.setBestBid(price);
            }
            target.setDepthPrice(price, level, true);
            if (level == 0) {
               applyPriceSteps(target, true);
            }
         }
         break;
      }
      case 310:
      case 365:
      case 366:
      case 367:
      case 368:
      case 2389:
      case 2395:
      case 2396:
      case 2397:
      case 2398: {
         double price = msg.getDouble(fieldId);
         // Ask-side counterpart of the bid group above, with the same level rules.
         int level = mapCodeIndex(fieldId);
         if (level != Integer.MIN_VALUE) {
            if (level == 0) {
               target.setBestAsk(price);
            }
            target.setDepthPrice(price, level, false);
            if (level == 0) {
               applyPriceSteps(target, false);
            }
         }
         break;
      }
      case 20:
         target.setLotSize(msg.getInt(fieldId));
         break;
      case 47:
         target.setSectorCode(msg.getShort(fieldId));
         break;
      case 155:
         target.setTotalVolume(msg.getQuantity(fieldId));
         break;
      case 202:
         target.setListedShares(msg.getLong(fieldId));
         break;
      case 254: {
         long value = msg.getLong(fieldId);
         if (target.openInterest != value) {
            target.openInterest = value;
            target.markChanged(QuoteField.OpenInterest);
         }
         break;
      }
      case 273: {
         long value = msg.getLong(fieldId);
         if (target.numOfTrade != value) {
            target.numOfTrade = value;
            target.markChanged(QuoteField.NumOfTrade);
            target.onNumOfTradeChanged();
         }
         break;
      }
      case 294:
         target.setTurnover(msg.getDouble(fieldId));
         break;
      case 317:
         target.setAveragePrice(msg.getDouble(fieldId));
         break;
      case 340: {
         double value = msg.getDouble(fieldId);
         if (target.pBook != value) {
            target.pBook = value;
            target.markChanged(QuoteField.PBook);
         }
         break;
      }
      case 344: {
         double proms = msg.getDouble(fieldId);
         // The value arrives as a fraction and is stored in percent. Example: 0.0125 becomes 1.25.
         // NaN passes through unscaled.
         target.setPercentChange(!Double.isNaN(proms) ? proms * 100.0D : proms);
         break;
      }
      case 346:
         target.setMarketCap(msg.getDouble(fieldId));
         break;
      case 354:
         target.setBeta(msg.getDouble(fieldId));
         break;
      case 371:
         target.setDelta(msg.getDouble(fieldId));
         break;
      case 375:
         target.setVolume(msg.getDouble(fieldId));
         break;
      case 380:
         target.setVolatility(msg.getDouble(fieldId));
         break;
      case 426:
         target.setName(msg.getText(fieldId, false));
         break;
      case 443:
         applyMarketStatus(msg, fieldId);
         break;
      case 1109:
         target.setMaturityDate(msg.getDate(fieldId));
         break;
      case 1118:
         target.setExpiryDate(msg.getDate(fieldId));
         break;
      case 1201:
         // Market symbols route to index time handling. The symbol "HT" is ignored. msg.symbol
         // must be non-null here.
         if (UiUtils.isMarketSymbol(msg.symbol)) {
            updateScsDatesAlt(msg, fieldId);
         } else if (!msg.symbol.equals("HT")) {
            target.setUpdateTime(msg.getDate(fieldId));
         }
         break;
      case 1385:
         updateList(msg, fieldId, target);
         break;
      case 1387:
         // The queue is applied only for market symbols.
         if (noTarget) {
            refreshList(msg, fieldId);
         }
         break;
      case 1813:
         applySymbolInfo(msg, fieldId, target);
         break;
      case 1860:
         target.setRemainingRoom(msg.getDouble(fieldId));
         break;
      case 1950:
         target.setForeignRoom(msg.getDouble(fieldId));
         break;
      case 1995:
         target.setGearing(msg.getDouble(fieldId));
         break;
      case 2005: {
         double band = msg.getDouble(fieldId);
         // The band arrives in hundredths. Example: 7.0 is stored as 0.07. NaN is kept as it is.
         if (!Double.isNaN(band)) {
            band /= 100.0;
         }
         if (target.indexTradeBand != band) {
            target.indexTradeBand = band;
            target.markChanged(QuoteField.IndexTradeBand);
         }
         // Passes the band on to every quote listed under this one
         for (String symbol : target.relatedSymbols) {
            // Related symbols that are not registered are skipped.
            QuoteData2 related = StockRegistry.find(symbol, false);
            if (related != null && related.indexTradeBand != band) {
               related.indexTradeBand = band;
               related.markChanged(QuoteField.IndexTradeBand);
            }
         }
         break;
      }
      case 2113:
         target.setMatchedVolume(msg.getQuantity(fieldId));
         break;
      case 2128: {
         short status = msg.getShort(fieldId);
         // One mapped state feeds both the market state and the market phase. mktStatus is read
         // only after these setters run, then copied to the security info.
         int state = mapStatusChar(status);
         target.setMarketState(state);
         target.setStatusChar(status);
         target.setMarketPhase(state);
         SecurityInfo sec = SecurityRegistry.findBySymbol(target.symbol);
         if (sec != null) {
            int marketStatus = target.mktStatus;
            if (sec.marketStatus != marketStatus) {
               sec.marketStatus = marketStatus;
               sec.markChanged(QuoteField.MktStatus);
            }
         }
         // ".VN30c1" also pushes its status to the security registered for market 4.
         if (msg.symbol.equals(".VN30c1")) {
            SecurityInfo marketSec = SecurityRegistry.findByMarket((short) 4);
            if (marketSec != null) {
               int marketStatus = target.mktStatus;
               if (marketSec.marketStatus != marketStatus) {
                  marketSec.marketStatus = marketStatus;
                  marketSec.markChanged(QuoteField.MktStatus);
               }
            }
         }
         break;
      }
      case 2158:
         target.setSessionType(msg.getShort(fieldId));
         break;
      case 2261:
         target.setFundFlowIn(msg.getDouble(fieldId));
         break;
      case 2264:
         target.setFundFlowOut(msg.getDouble(fieldId));
         break;
      case 2271:
         target.setLargeBuyValue(msg.getDouble(fieldId));
         break;
      case 2272:
         target.setLargeSellValue(msg.getDouble(fieldId));
         break;
      case 2275:
         target.setMediumBuyValue(msg.getDouble(fieldId));
         break;
      case 2276:
         target.setMediumSellValue(msg.getDouble(fieldId));
         break;
      case 2277:
         target.setSmallBuyValue(msg.getDouble(fieldId));
         break;
      case 2280:
         target.setBuyRatio(msg.getDouble(fieldId));
         break;
      case 2281:
         target.setSellRatio(msg.getDouble(fieldId));
         break;
      case 2282:
         target.setBuyChange(msg.getDouble(fieldId));
         break;
      case 2283:
         target.setSellChange(msg.getDouble(fieldId));
         break;
      case 2320:
         target.setDividendYield(msg.getDouble(fieldId));
         break;
      case 2336:
         target.setPriceToSales(msg.getDouble(fieldId));
         break;
      case 2345:
         target.setReturnOnEquity(msg.getDouble(fieldId));
         break;
      case 2349:
         target.setReturnOnAssets(msg.getDouble(fieldId));
         break;
      case 2361:
         target.setRevenueGrowth(msg.getDouble(fieldId));
         break;
      case 2371:
         target.setProfitGrowth(msg.getDouble(fieldId));
         break;
      case 2372:
         target.setDebtRatio(msg.getDouble(fieldId));
         break;
      case 2384:
         target.setCurrentRatio(msg.getDouble(fieldId));
         break;
      case 2388:
         target.setGrossMargin(msg.getDouble(fieldId));
         break;
      case 2399:
         target.setNetMargin(msg.getDouble(fieldId));
         break;
      case 406:
         target.setBidBrokers(msg.getArray(fieldId));
         break;
      case 407:
         target.setAskBrokers(msg.getArray(fieldId));
         break;
      case 408:
         target.setBidQueue(msg.getArray(fieldId));
         break;
      case 409:
         target.setAskQueue(msg.getArray(fieldId));
         break;
      case 506:
         target.setMa5(msg.getDouble(fieldId));
         break;
      case 507:
         target.setMa10(msg.getDouble(fieldId));
         break;
      case 508:
         target.setMa20(msg.getDouble(fieldId));
         break;
      case 509:
         target.setMa50(msg.getDouble(fieldId));
         break;
      case 1853:
         target.setChange1M(msg.getDouble(fieldId));
         break;
      case 1854:
         target.setPercentChange1M(msg.getDouble(fieldId));
         break;
      case 1855: {
         double value = msg.getDouble(fieldId);
         if (target.rawHigh1M != value) {
            // The raw value is stored even when the shown value rounds to the same result. Only
            // High1M is marked as changed.
            target.rawHigh1M = value;
            double shown = target.displayPrice(value);
            if (target.high1M != shown) {
               target.high1M = shown;
               target.markChanged(QuoteField.High1M);
            }
         }
         break;
      }
      case 1856: {
         double value = msg.getDouble(fieldId);
         if (target.rawLow1M != value) {
            // Same as for High1M: the raw value is always stored, and only Low1M is marked as
            // changed.
            target.rawLow1M = value;
            double shown = target.displayPrice(value);
            if (target.low1M != shown) {
               target.low1M = shown;
               target.markChanged(QuoteField.Low1M);
            }
         }
         break;
      }
      case 267:
         target.setTradeVolumeBuy(msg.getQuantity(fieldId));
         break;
      case 268:
         target.setTradeVolumeSell(msg.getQuantity(fieldId));
         break;
      case 269:
         target.setTradeVolumeNeutral(msg.getQuantity(fieldId));
         break;
      case 270: {
         long value = msg.getLong(fieldId);
         // Long.MIN_VALUE is stored as Integer.MIN_VALUE. Any other value is narrowed by the int
         // cast, so values outside the int range wrap.
         target.setTradeCount(value != Long.MIN_VALUE ? (int) value : incompleteTradeFlag);
         break;
      }
      case 271:
         target.setTradeSequence(msg.getLong(fieldId));
         break;
      case 287: {
         double value = msg.getDouble(fieldId);
         if (target.premium != value) {
            target.premium = value;
            target.markChanged(QuoteField.Premium);
            target.onPremiumChanged();
         }
         break;
      }
      case 288:
         target.setIntrinsicValue(msg.getDouble(fieldId));
         break;
      case 289:
         target.setTimeValue(msg.getDouble(fieldId));
         break;
      case 290:
         target.setImpliedVolatility(msg.getDouble(fieldId));
         break;
      case 291:
         target.setEffectiveGearing(msg.getDouble(fieldId));
         break;
      case 301: {
         double value = msg.getDouble(fieldId);
         if (target.rawHigh != value) {
            target.rawHigh = value;
            // The flag is derived from the new raw high against basePrice, and the shown high from
            // the stored raw value.
            short flag = QuoteData2.flagFor(value, target.basePrice);
            if (target.highFlag != flag) {
               target.highFlag = flag;
               target.markChanged(QuoteField.FlagHigh);
            }
            double shown = target.displayPrice(target.rawHigh);
            if (target.high != shown) {
               target.high = shown;
               target.markChanged(QuoteField.High);
            }
         }
         break;
      }
      case 302: {
         double value = msg.getDouble(fieldId);
         if (target.rawLow != value) {
            target.rawLow = value;
            // Same derivation as for the high.
            short flag = QuoteData2.flagFor(value, target.basePrice);
            if (target.lowFlag != flag) {
               target.lowFlag = flag;
               target.markChanged(QuoteField.FlagLow);
            }
            double shown = target.displayPrice(target.rawLow);
            if (target.low != shown) {
               target.low = shown;
               target.markChanged(QuoteField.Low);
            }
         }
         break;
      }
      case 303:
         target.setCurrentPrice(msg.getDouble(fieldId));
         updateFuturesPremium(target);
         break;
      case 305:
         target.setUpperLimit(msg.getDouble(fieldId));
         break;
      case 306:
         target.setLowerLimit(msg.getDouble(fieldId));
         break;
      case 307:
         target.setStrikePrice(msg.getDouble(fieldId));
         break;
      case 308:
         target.setCallPrice(msg.getDouble(fieldId));
         break;
      case 319: {
         double value = msg.getDouble(fieldId);
         if (target.rsi14 != value) {
            target.rsi14 = value;
            target.markChanged(QuoteField.Rsi14);
         }
         break;
      }
      case 320:
         target.setMacd(msg.getDouble(fieldId));
         break;
      case 321:
         target.setMacdSignal(msg.getDouble(fieldId));
         break;
      case 322: {
         double value = msg.getDouble(fieldId);
         if (target.rawOpen != value) {
            target.rawOpen = value;
            short flag = QuoteData2.flagFor(value, target.basePrice);
            if (target.openFlag != flag) {
               target.openFlag = flag;
               target.markChanged(QuoteField.FlagOpen);
            }
            double shown = target.displayPrice(target.rawOpen);
            if (target.open != shown) {
               target.open = shown;
               target.markChanged(QuoteField.Open);
            }
         }
         // The open reference is set on every message, even when the raw open did not change.
         target.setOpenReference(value);
         break;
      }
      case 323: {
         double value = msg.getDouble(fieldId);
         if (target.dps != value) {
            target.dps = value;
            target.markChanged(QuoteField.DPS);
         }
         break;
      }
      case 324: {
         double value = msg.getDouble(fieldId);
         if (target.pe != value) {
            target.pe = value;
            target.markChanged(QuoteField.PE);
         }
         break;
      }
      case 325: {
         double value = msg.getDouble(fieldId);
         if (target.yield != value) {
            target.yield = value;
            target.markChanged(QuoteField.Yield);
         }
         break;
      }
      default:
         break;
      }
   }


/**
 * Applies incoming account, order and OTP field values to the local objects and starts the
 * info process thread.
 */
    /**
     * Held as Object and cast to ArrayList on use. startInfoProcess synchronizes on it, so it must
     * be assigned a list before that call, because synchronizing on null throws
     * NullPointerException.
     */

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
        if (processThread == null || processThread.getState() == Thread.State.TERMINATED) {
            processThread = new InfoProcessThread(this, "InfoProcessThread", 2);
            processThread.start();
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
                break;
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
            case 521: {
                // The order type the order was placed with (the request's ORDER_TYPE_EXCHANGE).
                aoh.orderType = message.getString(position);
                aoh.notifyChanged(QuoteField.OrderType);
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


// Applies incoming field values, stock code lists, localized names, order fields
// and market status to the local quote and order records.
    // ─── FieldKey ↔ field message extraction ──────────────────────────────────

    // Field keys are matched by their ordinal within FieldKey.
    public final void applyFieldValue(G2Record msg, FieldKey fieldKey, MatchRecord market) {
        if ((market == null) || (fieldKey == FieldKey.None))
            return;

        // Cases match FieldKey ordinals rather than names, so inserting or reordering FieldKey
        // constants silently sends values to different fields.
        switch (fieldKey.ordinal()) {
            case 10: // the executed quantity (order details)
                market.qty = msg.getLong(fieldKey, 0);
                market.notifyChanged(QuoteField.ExecQty);
                break;
            case 251: {
                String strViewNo = msg.getString(fieldKey);
                String strPrevViewNo = market.rejectCode;
                // A null on either side counts as a change, so a null value notifies listeners on
                // every message even if the field was already null. The other string fields below
                // follow the same rule.
                if ((strPrevViewNo == null) ||
                        (strViewNo == null) ||
                        (!strPrevViewNo.equals(strViewNo))) {
                    market.rejectCode = strViewNo;
                    market.notifyChanged(QuoteField.RejectCode);
                }
                break;
            }

            case 31: {
                String newsId = msg.getString(fieldKey);
                String newsIdPrev = market.brokerId;
                if ((newsIdPrev == null) ||
                        (newsId == null) ||
                        (!newsIdPrev.equals(newsId))) {
                    market.brokerId = newsId;
                    market.notifyChanged(QuoteField.BrokerID);
                }
                break;
            }

            case 11: {
                // The multiplier is forced to 1 before the value is stored, so this field is taken
                // unscaled. Each of the two steps refreshes the record on its own.
                if (market.multiplier != (double) 1) {
                    market.multiplier = (double) 1;
                    market.refresh();
                }

                double ask = msg.getDouble(fieldKey);
                if (market.value != ask) {
                    market.value =  ask;
                    market.refresh();
                    market.valueChanged();
                }
                break;
            }

            case 19: {
                Date dtDate = msg.getDate(fieldKey, "yyyyMMdd-HHmmss", settingsProvider.timeZone);
                market.setTimestamp(dtDate);
                break;
            }

            case 4: {
                // Long.MIN_VALUE marks an absent sequence number and is passed on unchanged.
                long ex = msg.getLong(fieldKey, Long.MIN_VALUE);
                market.setSequenceNo(ex);
                break;
            }

            case 75: {
                String desc = msg.getText(fieldKey);
                // A missing description ends the whole method, so the stored text and listeners
                // are left untouched.
                if (desc == null)
                    return;
                market.descriptions.put(Language.Vietnam, desc);
                market.notifyChanged(QuoteField.Description);
                break;
            }

            case 74: {
                String desc = msg.getText(fieldKey);
                if (desc == null)
                    return;
                market.descriptions.put(Language.English, desc);
                market.notifyChanged(QuoteField.Description);
                break;
            }
        }
    }

    // ─── LoadStockCode ────────────────────────────────────────────────────────

    public final void applyStockCodeList(FieldMessage fieldMessage, Integer baseFieldE) {
        // baseFieldE is unboxed here, so a null Integer throws instead of returning. Each record
        // that parses becomes a grey market entry keyed by its list number.
        if ((fieldMessage == null) || (baseFieldE < 1))
            return;

        // Only field 451 carries English names. Every other field number is treated as Traditional
        // Chinese.
        Language lang = (baseFieldE == 451) ? Language.English : Language.TraditionalChinese;
        HashMap<Integer, String> stockCodes = null;
        String strCodeList = fieldMessage.getValue(baseFieldE, true);
        if ((strCodeList != null) && (strCodeList.length() > 0)) {
            String[] arrPieces = strCodeList.split(FieldDelimiters.RECORD_SEPARATOR);
            if (arrPieces.length > 0)
                stockCodes = new HashMap<>();

            for (String piece : arrPieces) {
                // A piece needs both a key separator and a value separator after its first
                // character. Other pieces are skipped.
                int nEqualSign = piece.indexOf(FieldDelimiters.KEY_SEPARATOR);
                int nSpace = piece.indexOf(FieldDelimiters.VALUE_SEPARATOR);
                if ((nEqualSign > 0) && (nSpace > 0)) {
                    String numberkey = piece.substring(0, nEqualSign);
                    int number = NumberParser.parseInt(Integer.MIN_VALUE, numberkey, false);
                    // The value starts at the value separator itself, so that character is kept at
                    // its front.
                    String stockcode = piece.substring(nSpace);
                    // Keys that fail to parse are dropped. A repeated key keeps the last value.
                    if (number != Integer.MIN_VALUE)
                        stockCodes.put(number, stockcode);
                }
            }
        }

        if ((stockCodes != null) && (stockCodes.size() > 0)) {
            for (Integer nPageNo : stockCodes.keySet()) {
                String strInfo    = stockCodes.get(nPageNo).trim();
                int nSpace1  = strInfo.indexOf(" ");
                int nSpace2  = strInfo.lastIndexOf(" ");

                // The text needs at least two distinct spaces. The page number comes first, then
                // the stock code and security name, then the start date after the last space. Text
                // with fewer spaces falls to the removal branch below.
                if ((nSpace1 > 0) && (nSpace2 > nSpace1)) {
                    String strInfo2 = strInfo.substring(nSpace1, nSpace2).trim();
                    int nSpace3     = strInfo2.indexOf(" ");

                    String strPageNo    = strInfo.substring(0, nSpace1).trim();
                    // Leading zeros vanish here. For example, "0008" parses to 8 and the exchange
                    // code becomes "8.HK". A non-number gives 0, which skips the update below.
                    int nPageNo2        = NumberParser.parseInt(0, strPageNo, false);
                    String strHkexcode  = String.format(Locale.US, "%d%s", nPageNo2, ".HK");
                    String strStockcode = (nSpace3 > 0) ? strInfo2.substring(0, nSpace3).trim() : null;
                    String strSecurity  = (nSpace3 > 0) ? strInfo2.substring(nSpace3).trim() : null;
                    String strStartDate = strInfo.substring(nSpace2).trim();
                    Date dtStartDate    = NumberParser.parseDate(0, strStartDate, "dd/MM/yyyy");

                    // The grey market is looked up by the list key, not by the page number parsed
                    // from the text.
                    if ((nPageNo2 > 0) && (!StringUtils.isUnset(dtStartDate))) {
                        GreyMarket greyMarket = quoteCache.getGreyMarket(nPageNo);
                        // Page number, stock code and symbol are rewritten only when the stock
                        // code differs from the cached one. The start date and name below are
                        // applied either way.
                        if (!strStockcode.equals(greyMarket.stockCode)) {
                            if (greyMarket.pageNo != nPageNo2) {
                                greyMarket.pageNo = nPageNo2;
                                greyMarket.notifyChanged(QuoteField.PageNo);
                            }

                            if (greyMarket.stockCode != strStockcode) {
                                greyMarket.stockCode = strStockcode;
                                greyMarket.notifyChanged(QuoteField.StockCode);
                            }

                            String newSymbol = UiUtils.toSymbol(strStockcode, OrderLocation.PM, 4);
                            if (greyMarket.symbol != newSymbol) {
                                greyMarket.symbol = newSymbol;
                                greyMarket.notifyChanged(QuoteField.Symbol);
                            }
                        }

                        if (!greyMarket.firstTradeDate.equals(dtStartDate)) {
                            // The cached Date is updated in place, so every holder of that object
                            // sees the new time.
                            greyMarket.firstTradeDate.setTime(dtStartDate.getTime());
                            greyMarket.notifyChanged(QuoteField.FirstTradeDate);
                        }

                        greyMarket.setName(lang, strSecurity);
                        if (!StringUtils.isNullOrEmpty(greyMarket.symbol)) {
                            // Mapping both ways lets either the exchange code or the symbol be
                            // resolved to the other.
                            settingsProvider.mapSymbol(strHkexcode, greyMarket.symbol);
                            settingsProvider.mapSymbol(greyMarket.symbol, strHkexcode);
                        }
                    }
                } else if (quoteCache.greyMarkets.containsKey(nPageNo)) {
                    // Remove
                    quoteCache.greyMarkets.remove(nPageNo);
                    // An entry whose text lacks the page, code and date layout is removed from the
                    // cache rather than left stale.
                    quoteCache.notifyChanged(QuoteField.GreyMarkets);
                }
            } // Loop
        } // Stock codes
    }

    // ─── LoadCodeDescriptions ─────────────────────────────────────────────────

    public final void loadCodeDescriptions(ResponseMessage msg) {
        if (msg == null)
            return;

        // Clear cache
        SettingsProvider settings = settingsProvider;
        // The cache is cleared under the map's own lock before loading, so codes missing from this
        // response no longer resolve. With no ORIGIN records the cache stays empty.
        synchronized (settings.codeDescriptions) {
            if (settings.codeDescriptions.size() > 0)
                settings.codeDescriptions.clear();
        }

        // Load and apply
        G2RecordList set = msg.getRecords(RecordType.ORIGIN);
        ArrayList<CodeEntry> codes = null;
        if (set != null) {
            codes = new ArrayList<>();
            for (G2Record record : set.records) {
                String strValue = record.getString(FieldKey.SYS_CODE);
                String strEN    = record.getString(FieldKey.SYS_CODE_EDESC);
                String strTC    = record.getString(FieldKey.SYS_CODE_LDESC);
                // An entry needs a code and an English description. The local description may be
                // absent.
                if ((!StringUtils.isNullOrEmpty(strValue)) &&
                        (!StringUtils.isNullOrEmpty(strEN))) {
                    CodeEntry code = new CodeEntry();
                    code.code = strValue;
                    code.englishDesc = strEN;
                    code.localDesc = strTC;
                    codes.add(code);
                }
            }
        } // Load records

        if ((codes != null) && (codes.size() > 0)) {
            // Each code is stored in three languages. A null local description is passed on as is
            // for both Chinese variants.
            for (CodeEntry code : codes) {
                settingsProvider.putCodeDescription(code.code, code.englishDesc, Language.English);
                settingsProvider.putCodeDescription(code.code, code.localDesc, Language.TraditionalChinese);

                // The Simplified Chinese text is derived from the Traditional text rather than
                // read from the record.
                String strSC = NumberParser.toSimplified(code.localDesc);
                settingsProvider.putCodeDescription(code.code, strSC, Language.SimplifiedChinese);
            } // Add code to cache
        }
    }

    // ─── FieldKey ↔ Order field extraction ───────────────────────────────────

    // Field keys are matched by their ordinal within FieldKey.
    public final void applyOrderField(G2Record msg, FieldKey fieldKey, PendingTransaction market) {
        if (fieldKey == FieldKey.None) return;

        SettingsProvider settings = settingsProvider;
        // As above, these numbers are FieldKey ordinals, so they break if the enum order changes.
        switch (fieldKey.ordinal()) {
            case 300: {
                String newsId = msg.getString(fieldKey);
                String userPrev = market.updatedBy;
                if ((userPrev == null) || (newsId == null) || (!userPrev.equals(newsId))) {
                    market.updatedBy = newsId;
                    market.notifyChanged(QuoteField.UpdatedBy);
                }
                break;
            }

            case 301: {
                Date dtDate = msg.getDate(fieldKey, "yyyy-MM-dd HH:mm:ss.SSS", settings.timeZone);
                if (!market.updatedOn.equals(dtDate)) {
                    // The Date object is kept and only its time changes, so references held
                    // elsewhere stay current.
                    market.updatedOn.setTime(dtDate.getTime());
                    market.notifyChanged(QuoteField.UpdatedOn);
                }
                break;
            }

            case 415: {
                market.setOrderType(msg.getString(fieldKey));
                break;
            }

            case 416: {
                String strValue = msg.getString(fieldKey);
                int nStatus;
                // Maps status codes to numeric states: "A" to 4, "C" and "PI" to 2, "D" to 8, "X"
                // to 7, "PD" to 6 and "PU" to 5. Any other code, including an empty one, becomes
                // 1.
                switch (strValue) {
                    case "A":
                        nStatus = 4;
                        break;

                    case "C":
                    case "PI":
                        nStatus = 2;
                        break;

                    case "D":
                        nStatus = 8;
                        break;

                    case "X":
                        nStatus = 7;
                        break;

                    case "PD":
                        nStatus = 6;
                        break;

                    case "PU":
                        nStatus = 5;
                        break;

                    default:
                        nStatus = 1;
                        break;
                }

                if (market.status != nStatus) {
                    market.status = nStatus;
                    market.notifyChanged(QuoteField.Status);
                }
                break;
            } // Status

            case 473: {
                String newsId = msg.getString(fieldKey);
                String n = market.settleLocateId;
                if ((n == null) || (newsId == null) || (!n.equals(newsId))) {
                    market.settleLocateId = newsId;
                    market.notifyChanged(QuoteField.SettleLocateID);
                }
                break;
            }

            case 474: {
                String newsId = msg.getString(fieldKey);
                String execPrev = market.transLocateId;
                if ((execPrev == null) || (newsId == null) || (!execPrev.equals(newsId))) {
                    market.transLocateId = newsId;
                    market.notifyChanged(QuoteField.TransLocateID);
                }
                break;
            }

            case 479: {
                Date dtDate = msg.getDate(fieldKey, "yyyy-MM-dd HH:mm:ss.SSS", settings.timeZone);
                if (!market.detailCreatedOn.equals(dtDate)) {
                    market.detailCreatedOn.setTime(dtDate.getTime());
                    market.notifyChanged(QuoteField.DetailCreatedOn);
                }
                break;
            }

            case 480: {
                Date dtDate = msg.getDate(fieldKey, "yyyy-MM-dd HH:mm:ss.SSS", settings.timeZone);
                if (!market.detailUpdatedOn.equals(dtDate)) {
                    market.detailUpdatedOn.setTime(dtDate.getTime());
                    market.notifyChanged(QuoteField.DetailUpdatedOn);
                }
                break;
            }

            case 5: {
                String strValue = msg.getString(fieldKey);
                if ((market.currency == null) || (strValue == null) || (!market.currency.equals(strValue))) {
                    market.currency = strValue;
                    market.notifyChanged(QuoteField.Currency);
                }
                break;
            }

            case 13: {
                String strValue = msg.getString(fieldKey);
                if ((market.stockCode == null) || (strValue == null) || (!market.stockCode.equals(strValue))) {
                    market.stockCode = strValue;
                    market.notifyChanged(QuoteField.StockCode);
                }
                break;
            }

            case 42: {
                String newSymbol = msg.getString(fieldKey);
                if ((market.exchange == null) || (newSymbol == null) || (!market.exchange.equals(newSymbol))) {
                    market.exchange = newSymbol;
                    market.notifyChanged(QuoteField.Exchange);
                }

                // The exchange name and its numeric id are compared separately, so one message can
                // fire the Exchange notification twice.
                short exMarketId = exchangeToId(newSymbol);
                if (market.exchangeId != exMarketId) {
                    market.exchangeId = exMarketId;
                    market.notifyChanged(QuoteField.Exchange);
                }
                break;
            }

            case 224: {
                Date dtDate = msg.getDate(fieldKey, "yyyyMMdd", settings.timeZone);
                market.setTradeDate(dtDate);
                break;
            }

            case 226: {
                Date dtDate = msg.getDate(fieldKey, "yyyyMMdd", settings.timeZone);
                if (!market.valueDate.equals(dtDate)) {
                    market.valueDate.setTime(dtDate.getTime());
                    market.notifyChanged(QuoteField.ValueDate);
                }
                break;
            }

            case 228: {
                market.setAccountId(msg.getString(fieldKey));
                break;
            }

            case 232: {
                market.setBankAccount(msg.getString(fieldKey));
                break;
            }

            case 235: {
                market.setInstrument(msg.getString(fieldKey));
                break;
            }

            case 278: {
                String strValue = msg.getString(fieldKey);
                if ((market.entId == null) || (strValue == null) || (!market.entId.equals(strValue))) {
                    market.entId = strValue;
                    market.notifyChanged(QuoteField.EntID);
                }
                break;
            }

            case 296: {
                Date dtDate = msg.getDate(fieldKey, "yyyy-MM-dd HH:mm:ss.SSS", settings.timeZone);
                if (!market.createdOn.equals(dtDate)) {
                    market.createdOn.setTime(dtDate.getTime());
                    market.notifyChanged(QuoteField.CreatedOn);
                }
                break;
            }

            case 321: {
                market.setName(Language.English, msg.getText(fieldKey));
                break;
            }

            case 326: {
                String newsId = msg.getString(fieldKey);
                if ((market.createdBy == null) || (newsId == null) || (!market.createdBy.equals(newsId))) {
                    market.createdBy = newsId;
                    market.notifyChanged(QuoteField.CreatedBy);
                }
                break;
            }

            case 396: {
                String newsId = msg.getString(fieldKey);
                if ((market.linkupId == null) || (newsId == null) || (!market.linkupId.equals(newsId))) {
                    market.linkupId = newsId;
                    market.notifyChanged(QuoteField.LinkupID);
                }
                break;
            }

            case 398: {
                double fAmount = msg.getDouble(fieldKey);
                if (market.amount != fAmount) {
                    market.amount = fAmount;
                    market.notifyChanged(QuoteField.Amount);
                }
                break;
            }

            case 432: {
                market.setRemark(msg.getString(fieldKey));
                break;
            }

            case 456: {
                // Long.MIN_VALUE stands for an absent quantity and is stored like any other value.
                long qty = msg.getLong(fieldKey, Long.MIN_VALUE);
                if (market.qty != qty) {
                    market.qty = qty;
                    market.notifyChanged(QuoteField.Qty);
                }

                break;
            }

            case 459: {
                long nExerciseQty = msg.getLong(fieldKey, Long.MIN_VALUE);
                if (market.exerciseQty != nExerciseQty) {
                    market.exerciseQty = nExerciseQty;
                    market.notifyChanged(QuoteField.ExerciseQty);
                }
                break;
            }

            case 460: {
                double fSubscriptionAmt = msg.getDouble(fieldKey);
                if (market.subscriptionAmt != fSubscriptionAmt) {
                    market.subscriptionAmt = fSubscriptionAmt;
                    market.notifyChanged(QuoteField.SubscriptionAmt);
                }
                break;
            }

            case 461: {
                int n = msg.getInt(fieldKey);
                if (market.bankId != n) {
                    market.bankId = n;
                    market.notifyChanged(QuoteField.BankID);
                }
                break;
            }

            case 462: {
                String strValue = msg.getText(fieldKey);
                market.setName(Language.TraditionalChinese, strValue);

                // The Simplified Chinese name is always derived from the Traditional one, so both
                // change together.
                String strSC = NumberParser.toSimplified(strValue);
                market.setName(Language.SimplifiedChinese, strSC);
                break;
            }

            case 463: {
                String newsId = msg.getString(fieldKey);
                String linkPrev = market.linkTypeRaw;
                if ((linkPrev == null) || (newsId == null) || (!linkPrev.equals(newsId))) {
                    market.linkTypeRaw = newsId;
                    market.notifyChanged(QuoteField.LkTypeRaw);
                }
                break;
            }
        }
    }

    // ─── Localized names → Description ──────────────────────────────────────

    public final void applyLocalizedName(FieldMessage msg, Integer n, QuoteData2 stock) {
        if ((msg == null) || (n == Integer.MIN_VALUE) || (stock == null))
            return;

        Language lang = Language.None;
        // Only these four field numbers carry a name. Any other number leaves lang as None, and
        // nothing is stored.
        switch (n) {
            case 1933:
                lang = Language.Vietnam;
                break;

            case 402:
                lang = Language.TraditionalChinese;
                break;

            case 423:
                lang = Language.SimplifiedChinese;
                break;

            case 401:
                lang = Language.English;
                break;
        } // Language

        if (lang != Language.None) {
            String strDesc = msg.getString(n, true);
            if (strDesc.length() > 0) {
                // U+3000 is the ideographic full-width space. String.trim does not remove it
                // because it lies above U+0020, so it is stripped from both ends by hand.
                while (strDesc.indexOf("\u3000") == 0)
                    strDesc = strDesc.substring(1, strDesc.length());

                while ((strDesc.length() > 0) && (strDesc.lastIndexOf("\u3000") == (strDesc.length() - 1)))
                    strDesc = strDesc.substring(0, strDesc.length() - 1);
            }

            // Format description
            if (!UiUtils.isBlankCode(stock.marketCode)) {
                // Name format 2 drops everything from the first "(". For example, "ABC Holdings
                // (HK)" becomes "ABC Holdings " with the trailing space kept. This applies only
                // when the stock has a market code.
                if ((viewConfig.nameFormat == 2) &&
                        (!StringUtils.isNullOrEmpty(strDesc))) {
                    int nLeft = strDesc.indexOf("(");
                    if (nLeft > -1)
                        strDesc = strDesc.substring(0, nLeft);
                }
            }

            stock.setName(lang, strDesc);
        } // Valid language
    }

    // ─── Market status → signals ─────────────────────────────────────────────

    public final void applyMarketStatus(FieldMessage fieldNews, Integer n) {
        // Only the "MAIN.HKG" feed carries market status. Messages from other feeds are ignored.
        boolean bValidStatus = UiUtils.isSame(fieldNews.feedName, "MAIN.HKG");
        if (bValidStatus) {
            String strStatus = fieldNews.getString(n, true);
            if (strStatus == null)
                return;

            // Save market status
            SettingsProvider settings = settingsProvider;
            SecurityInfo info = settings.findSecurityInfo("SI_InfoSCS");
            if (info != null) {
                String strStatus2 = info.marketStatusRaw;
                // The raw status is written and notified only when it changes. An empty status is
                // still saved here, though it sets neither flag below.
                if ((strStatus2 == null) || (!strStatus2.equals(strStatus))) {
                    info.marketStatusRaw = strStatus;
                    info.notifyChanged(QuoteField.MktStatusRaw);
                }
            }

            // Flag the status if it is in the primary list
            if (!StringUtils.isNullOrEmpty(strStatus)) {
                ArrayList primary = settings.primaryStatuses;
                // The seen flags are only ever set to true here. Nothing in this method clears
                // them, so they stay set once a listed status arrives.
                if ((primary.size() > 0) && primary.contains(strStatus))
                    settings.primaryStatusSeen = true;
            }

            // Flag the status if it is in the secondary list
            if (!StringUtils.isNullOrEmpty(strStatus)) {
                ArrayList secondary = settings.secondaryStatuses;
                if ((secondary.size() > 0) && secondary.contains(strStatus))
                    settings.secondaryStatusSeen = true;
            }
        }
    }


/**
 * Applies trade-channel responses to the shared settings, quote and client models.
 */
    // Spread table used to step prices; cast to PriceCalculator where used

    /**
     * Replace the localized security names with the given dictionary entries.
     *
     * Each entry holds a security code, its English name and its Traditional Chinese name;
     * the Simplified Chinese name is derived from the Traditional Chinese one.
     *
     * Each (code, language) pair is added to the SettingsProvider.
     */
    public final void onSecurityNameDict(ArrayList nameEntries) {
        SettingsProvider provider = settings;

        // Clear stale data before populating with new dictionary
        synchronized (provider.securityNames) {
            // The lock covers only the clearing; the new entries are added afterwards through
            // putSecurityName.
            if (provider.securityNames.size() > 0) {
                provider.securityNames.clear();
            }
        }

        if (nameEntries != null && nameEntries.size() > 0) {
            for (AssetInfo e1 : (ArrayList<AssetInfo>) nameEntries) {

                // Entries without a code are skipped, but empty names on a kept entry are still
                // stored.
                if (StringUtils.isEmpty(e1.code))
                    continue;

                String tc = e1.chineseName; // Traditional Chinese

                // The Simplified name is always derived from the Traditional one, so both change
                // together.
                String sc = NumberParser.toSimplifiedChinese(tc);

                settings.putSecurityName(e1.code, e1.englishName, Language.English);
                settings.putSecurityName(e1.code, tc, Language.TraditionalChinese);
                settings.putSecurityName(e1.code, sc, Language.SimplifiedChinese);
            }
        }
    }

    /**
     * Apply the spread table's price steps to a QuoteData2.
     *
     * @param bOffer true = step from the bid price, false = step from the ask price
     */
    public final void applyPriceSteps(QuoteData2 q, boolean bOffer) {
        // Ensure a spread code exists
        int val = q.spreadCode;
        // A negative code, including the MIN_VALUE sentinel, means there is no spread code, and no
        // steps are written.
        if (val == Integer.MIN_VALUE || val < 0)
            return;

        String tick = String.valueOf(val);

        // Use the price based on the side before applying adjustments
        double p = bOffer ? q.bidPrice : q.askPrice;
        // The negated comparison also rejects NaN along with zero and negative prices.
        if (!(p > 0))
            return;

        // Store nine consecutive price steps
        for (int i = 1; i < 10; i++) {
            PriceCalculator calc = (PriceCalculator) this.product;
            if (bOffer) {
                p = calc.stepUp(tick, p);
            } else {
                p = calc.stepDown(tick, p);
            }

            q.setPriceStep(p, i, bOffer);
        }
    }

    /**
     * Extract the server send time from a response and store it on the SI_G2Trade channel.
     */
    public final void updateSendTime(ResponseMessage m) {

        if (m == null)
            return;

        G2Record m_ = m.getRecord(RecordType.DEFAULT);

        if (m_ == null)
            return;

        String t_ = m_.getString(FieldKey.SEND_TIME);

        if (StringUtils.isEmpty(t_))
            return;

        // Normalize the seconds part to two digits.
        String[] parts = t_.split(":");

        // Seconds are padded only when the time has exactly two colons, so a trailing "7" becomes
        // "07".
        if (parts.length == 3) {
            int sec = NumberParser.parseInt(0, parts[2], false);
            t_ = String.format(Locale.US, "%s:%s:%02d", parts[0], parts[1], sec);
        }

        Logger.debug("G2DataMgr", String.format(Locale.US, "SU99 >>>>> %s", t_));

        // The text must also carry the month, day and year in front; if it fails to parse, the
        // channel's server time is left unchanged.
        Date ts = NumberParser.parseDate(settings.timeZone, t_, "MM/dd/yyyy HH:mm:ss");

        if (StringUtils.isNull(ts))
            return;

        settings.getChannel("SI_G2Trade").setServerTime(ts);
    }

    /**
     * Push the previous close and nominal price of an underlying to its related quotes.
     */
    public final void syncUnderlyingPrices(QuoteData2 qd2) {
        if (qd2 == null)
            return;

        // Only plain underlyings push prices; derivatives and indexes return without touching any
        // quote.
        if (qd2.isDerivative() || qd2.isIndex())
            return;

        // The derivatives list is locked for the whole pass; codes not found in the registry are
        // skipped.
        synchronized (qd2.derivatives) {

            for (RowData rd_ : qd2.derivatives) {

                QuoteData2 rq2 = quoteRegistry.getQuote(rd_.text, false);

                if (rq2 == null)
                    continue;

                // Check if underlying price changed.
                if (rq2.udrlyPrevClose != qd2.prevClose) {
                    rq2.udrlyPrevClose = qd2.prevClose;
                    rq2.invalidate();
                    rq2.recalc();

                    double p_ = rq2.adjustPrice(rq2.udrlyPrevClose);

                    if (rq2.udrlyPrevCloseAdj != p_) {
                        rq2.udrlyPrevCloseAdj = p_;
                        rq2.notifyChanged(QuoteField.UdrlyPrevClose);
                    }
                }

                // Check if nominal price changed.
                if (rq2.udrlyNominal != qd2.nominal) {
                    rq2.udrlyNominal = qd2.nominal;
                    rq2.invalidate();
                    rq2.recalc();

                    double nom_ = rq2.adjustPrice(rq2.udrlyNominal);

                    if (rq2.udrlyNominalAdj != nom_) {
                        rq2.udrlyNominalAdj = nom_;
                        rq2.notifyChanged(QuoteField.UdrlyNominal);
                    }
                }
            }
        }
    }

    /**
     * Publish a holding message built from a fill event and its response.
     */
    public final void sendTradeUpdate(ResponseMessage m_, AccountEvent ae) {

        // Only fill events produce a holding message; any other event type is ignored.
        if (m_ == null || !(ae instanceof FillEvent))
            return;

        FillEvent fe_ = (FillEvent) ae;
        HoldingMessage hm_ = new HoldingMessage(
                fe_.accountNo,
                m_.messageId,
                m_.success);
        hm_.userId = fe_.userId;
        hm_.sessionId = fe_.sessionId;
        hm_.channel = fe_.channel;
        hm_.errorCode = m_.errorCode;
        hm_.errorText = m_.errorText;
        hm_.status = m_.getStatus();
        hm_.requestId = fe_.requestId;
        hm_.responseStatus = fe_.responseStatus;
        hm_.orderStatus = fe_.orderStatus;

        if (m_.success) {

            G2Record m2_ = m_.getRecord(RecordType.DEFAULT);

            if (m2_ != null) {

                // On success, status fields in the record override the fill event's values copied
                // above; on failure the event's values stay.
                for (FieldKey fk : m2_.fields.keySet()) {

                    if (fk == FieldKey.None)
                        continue;

                    // Matches on the enum's ordinal, so reordering FieldKey changes which fields
                    // land here; 12 fills orderStatus and 3 fills responseStatus.
                    switch (fk.ordinal()) {
                        case 12:
                            hm_.orderStatus = m2_.getString(fk);
                            break;
                        case 3:
                            hm_.responseStatus = m2_.getString(fk);
                            break;
                        default:
                            break;
                    }

                }
            }
        }

        hm_.timestamp = m_.getTradeTimestamp(settings.timeZone);

        appContext.messageBus.publish(hm_);
    }

    /**
     * Bind the authorized persons of a response to their clients and publish an account message.
     */
    public final void sendAuthPersonUpdate(ResponseMessage m_, AccountEvent ae) {

        if (m_ == null)
            return;

        if (m_.success) {
            // Process mapping of clients to their associated authorized persons
            ArrayList<String> q_ = new ArrayList<>();

            // Records from every AUTH_PERSON_INFO list are merged into one pass, so q_ spans all
            // the lists.
            for (Iterator i = m_.getRecordLists(RecordType.AUTH_PERSON_INFO).iterator(); i.hasNext();) {

                G2RecordList l1_ = (G2RecordList) i.next();

                for (G2Record m3_ : l1_.records) {

                    if (m3_ == null
                            || !m3_.has(FieldKey.CLIENT_ID)
                            || !m3_.has(FieldKey.AUTH_PERSON_ID))
                        continue;

                    String cid_ = m3_.getString(FieldKey.CLIENT_ID);
                    String apid_ = m3_.getString(FieldKey.AUTH_PERSON_ID);

                    // A record with an empty client or person ID is skipped before any client is
                    // cleared.
                    if (StringUtils.isEmpty(cid_) || StringUtils.isEmpty(apid_))
                        continue;

                    // Retrieve client data from the data manager
                    ClientInfo ci_ = clientRegistry.findClient(cid_, false);

                    if (ci_ == null)
                        continue;

                    // b1_ is true only for the client's first record in this response, since q_
                    // collects every client ID already seen in the batch.
                    boolean b1_ = !q_.contains(cid_), b2_ = false;

                    if (b1_) { // New CID, add to list to prevent repeated clearing in this batch
                        q_.add(cid_);
                    }

                    synchronized (ci_.authPersonIds) {

                        // On the client's first record in this batch, drop its previous authorized persons.
                        if (b1_ && ci_.authPersonIds.size() > 0) {
                            ci_.authPersonIds.clear();
                            ci_.authPersonId = null;
                            b2_ = true;
                            ci_.notifyChanged(QuoteField.AuthPersonID);
                        }

                        // If the person ID has not already been added to the client, add it now.
                        if (!StringUtils.isEmpty(apid_) && !ci_.authPersonIds.contains(apid_)) {
                            ci_.authPersonIds.add(apid_);
                            b2_ = true;

                            // Make it the current person when none is set
                            if (StringUtils.isEmpty(ci_.authPersonId)
                                    && (ci_.authPersonId == null
                                            || apid_ == null
                                            || !ci_.authPersonId.equals(apid_))) {
                                ci_.authPersonId = apid_;
                                ci_.notifyChanged(QuoteField.AuthPersonID);
                            }
                        }

                    }

                    // AuthPersons is sent at most once per record, and only when the list was
                    // cleared or gained an ID.
                    if (b2_)
                        ci_.notifyChanged(QuoteField.AuthPersons);

                    // A new AuthPerson is built for every record, and its field notifications fire
                    // before it is handed to the registry.
                    AuthPerson ap_ = new AuthPerson(cid_, apid_);

                    for (FieldKey fk1 : m3_.fields.keySet()) {

                        if (fk1 == FieldKey.None)
                            continue;

                        String tmp_;
                        int code_;

                        // Dispatches on FieldKey ordinals, so the cases depend on the enum's
                        // declaration order; keys with no case are ignored.
                        switch (fk1.ordinal()) {
                            case 98:
                                tmp_ = m3_.getString(fk1);

                                // ap_ starts with cid_ as its client ID, so this field can replace
                                // it and notifies only when the value differs or either side is
                                // null.
                                if (ap_.clientId == null
                                        || tmp_ == null
                                        || !ap_.clientId.equals(tmp_)) {
                                    ap_.clientId = tmp_;
                                    ap_.notifyChanged(QuoteField.APClientID);
                                }

                                // Inside this loop, continue and break both move to the next
                                // field, since nothing follows the switch.
                                continue;

                            case 283:
                                ap_.setIdNo(m3_.getString(fk1));
                                break;

                            case 281:
                                ap_.setName(Language.English, m3_.getText(fk1));
                                break;

                            case 289:
                                ap_.setName(Language.TraditionalChinese, m3_.getText(fk1));
                                break;

                            case 284:
                                ap_.setIdIssuePlace(m3_.getText(fk1));
                                break;

                            case 285:
                                ap_.setIdExpiryDate(m3_.getDate(fk1, "yyyyMMdd-HHmmss", settings.timeZone));
                                break;

                            case 287:
                                ap_.setNationality(m3_.getString(fk1));
                                break;

                            case 307:
                                ap_.setAddress1(m3_.getText(fk1));
                                break;

                            case 308:
                                ap_.setAddress2(m3_.getText(fk1));
                                break;

                            case 309:
                                ap_.setAddress3(m3_.getText(fk1));
                                break;

                            case 310:
                                ap_.setAddress4(m3_.getText(fk1));
                                break;

                            case 282:
                                tmp_ = m3_.getString(fk1);

                                // Empty or unrecognized values give 1; "1" to "5" shift up by one,
                                // so "3" gives 4.
                                if (StringUtils.isEmpty(tmp_)) {
                                    code_ = 1;
                                } else {
                                    switch (tmp_) {
                                        case "1":
                                            code_ = 2;
                                            break;

                                        case "2":
                                            code_ = 3;
                                            break;

                                        case "3":
                                            code_ = 4;
                                            break;

                                        case "4":
                                            code_ = 5;
                                            break;

                                        case "5":
                                            code_ = 6;
                                            break;

                                        default:
                                            code_ = 1;
                                            break;
                                    }
                                }

                                // An unchanged document type sends no DocType notification.
                                if (ap_.docType == code_)
                                    continue;

                                ap_.docType = code_;
                                ap_.notifyChanged(QuoteField.DocType);

                                continue;

                            case 286:
                                tmp_ = m3_.getString(fk1);

                                // Empty or unrecognized values give 1; "1" to "3" give 2 to 4 and
                                // "S" gives 5.
                                if (StringUtils.isEmpty(tmp_)) {
                                    code_ = 1;
                                } else {
                                    switch (tmp_) {

                                        case "1":
                                            code_ = 2;
                                            break;

                                        case "2":
                                            code_ = 3;
                                            break;

                                        case "3":
                                            code_ = 4;
                                            break;

                                        case "S":
                                            code_ = 5;
                                            break;

                                        default:
                                            code_ = 1;
                                            break;
                                    }
                                }

                                if (Codes.equal(code_, ap_.accountType))
                                    continue;

                                ap_.accountType = code_;
                                ap_.notifyChanged(QuoteField.AType);

                                continue;

                            default:
                                continue;
                        }
                    }

                    // Finally, bind the person to the client!
                    clientRegistry.addAuthPerson(ap_, b1_);
                }
            }
        }

        // Notification (regardless of success or failure)
        if (ae instanceof AccountEvent) {

            AccountMessage am_ = new AccountMessage(
                    ae.accountNo,
                    m_.messageId,
                    m_.success);

            am_.requestId = ae.requestId;
            am_.userId = ae.userId;
            am_.sessionId = ae.sessionId;
            am_.channel = ae.channel;
            am_.errorCode = m_.errorCode;
            am_.errorText = m_.errorText;
            am_.clientId = ae.clientId;
            am_.status = m_.getStatus();
            // A failed response uses the current time instead of the response's timestamp.
            am_.timestamp = m_.success ? m_.getTimestamp(settings.timeZone) : StringUtils.now();
            appContext.messageBus.publish(am_);
        }
    }

    /**
     * A JSON API reply to the ticket's order request (the request's FillEvent): the consideration
     * (RESULT PRICE, QUANTITY, CHARGES of NAME and AMOUNT) as a FillMessage, or the placement
     * (RESULT SysOrderNo) as a HoldingMessage, posted as the G2 replies are (handleFill,
     * handleOrderResponse).
     */
    public final void postOrderReply(ServerMessage message, AccountEvent event) {
        if (!(event instanceof FillEvent)) {
            return;
        }
        FillEvent fillEvent = (FillEvent) event;
        JSONObject result = StringUtils.optObject(message.json(), "RESULT");
        AccountMessage reply;
        if (message.messageId.equals("CONSIDERATION_RESPONSE")) {
            FillMessage fill = new FillMessage(fillEvent.requestId, ActionKind.ConfirmOrder, message.statusOk);
            fill.isBuy = fillEvent.isBuy;
            fill.orderType = fillEvent.orderType;
            fill.price = StringUtils.optDouble(result, "PRICE", fillEvent.price);
            fill.scaledPrice = fill.price / fill.priceDivisor;
            fill.stopPrice = fillEvent.stopPrice;
            fill.scaledStopPrice = fill.stopPrice == null ? Double.NaN : fill.stopPrice / fill.priceDivisor;
            fill.limitPrice = fillEvent.limitPrice;
            fill.quantity = result != null && result.has("QUANTITY") ? StringUtils.optLong(result, "QUANTITY") : fillEvent.quantity;
            fill.onQuantityChanged();
            JSONArray charges = StringUtils.optArray(result, "CHARGES");
            for (int i = 0; charges != null && i < charges.length(); i++) {
                CommissionDetail charge = new CommissionDetail();
                charge.brokerInfo.setName(Language.English, StringUtils.optString(charges.optJSONObject(i), "NAME"));
                charge.amount = StringUtils.optDouble(charges.optJSONObject(i), "AMOUNT", Double.NaN);
                fill.charges.add(charge);
                fill.totalCharges += Double.isNaN(charge.amount) ? 0 : charge.amount;
            }
            fill.netAmount = fill.isBuy ? fill.amount + fill.totalCharges : fill.amount - fill.totalCharges;
            reply = fill;
        } else {
            HoldingMessage placed = new HoldingMessage(fillEvent.requestId, ActionKind.NewOrder, message.statusOk);
            placed.orderRef = StringUtils.optString(result, "SysOrderNo");
            placed.totalCount = 1;
            placed.successCount = message.statusOk ? 1 : 0;
            reply = placed;
        }
        reply.requester = fillEvent.requester;
        reply.tag = fillEvent.tag;
        reply.account = fillEvent.account;
        reply.errorCode = message.errorCode;
        reply.errorMessage = message.errorMessage;
        appContext.eventBus.post(reply);
    }
}
