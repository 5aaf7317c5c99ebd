package app.trading;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.model.PriceRange;
import app.model.QuoteData2;
import quote.XLabel;

import selection.OrderSide;
import app.ui4.PriceCalculator;

import context.AppContext;
import util.StringUtils;
import settings.SettingsProvider;
import symbol.SymbolInfo;
import text.NumberParser;
import lang.Language;
import broker.BrokerInfo;
import order.CommissionDetail;
import order.MatchRecord;
import order.Order;
import message.FieldDelimiters;
import message.FieldMessage;
import message.ParsedEntry;
import types.AccountType;
import model.ItemId;
import types.OrderLocation;
import types.OrderStatus;
import types.QuoteField;
import core.SignalCluster;
import protocol.FieldKey;
import fields.G2Record;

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
        this.appContext = (AppContext) AppContext.INSTANCE;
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
            this.refresh();
            return;
        }
        idList  = OrderSide.current();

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
        for(MatchRecord mr : (ArrayList<MatchRecord>) order.matchRecords)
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

        cd.fee = TradeSyncHandler.roundToPrecision(gFee, cd.roundingType, cd.decimalPlaces);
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
                        for (SymbolInfo pr : (ArrayList<SymbolInfo>) settings.symbols)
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
        
        boolean deligated = true;

        final PriceRange values = target.range;
        ArrayList series = null;
        Object obj = null;
        obj = labels.get(2);
        // Series entries are added as they are, without conversion.
        series = (obj != null) ? (ArrayList)obj : null;
        synchronized (values.pricePoints)
        {
            boolean vb = false;
            if (values.pricePoints.size() > 0)
            {
                values.pricePoints.clear();
                vb = true;
            }
            if (series != null && series.size() > 0)
            {
                values.pricePoints.addAll(series);
            }
            else
            {
                // With an empty or missing series the old points are still cleared, and the event
                // fires only if there were points to clear.
                deligated = vb;
            }
        }
        
        if (deligated) values.fireChanged(QuoteField.PricePoints);
    }
    
}
