package app.trading;

import account.ClientInfo;
import app.format.UiUtils;
import app.model.QuoteData2;
import app.model.TimeSeriesPoint;
import asset.AssetInfo;
import asset.ClientRecord;
import collection.FieldVector;
import core.AppContext;
import types.OrderLocation;
import types.QuoteField;
import lang.Language;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;
import message.FieldMessage;
import message.Separators;
import message.TradeTick;
import protocol.FieldKey;
import protocol.G2Record;
import protocol.G2RecordList;
import protocol.RecordType;
import protocol.ResponseMessage;
import security.SecurityInfo;
import session.SessionManager;
import util.StringUtils;
import util.NumberParser;

// Applies quote, subscription and broker-info payloads to the local caches.
public final class TradeSyncHandler extends BaseHandler {

    public final int mode;
    public final AppContext appContext = (AppContext) AppContext.instance;
    /**
     * This must hold an ArrayList of Integer field ids before refreshSubscriptions runs, because
     * it is cast there without a check.
     */
    public Object idList = null;

    public final void updateFuturesPremium(QuoteData2 f1) {
        final String code = f1.code;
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
                indexQuote = f1;
                futuresQuote = quoteCache.getQuote(UiUtils.toCode("HSIc1", none, market), false);
                break;
            case ".HSCE":
                indexQuote = f1;
                futuresQuote = quoteCache.getQuote(UiUtils.toCode("HCEIc1", none, market), false);
                break;
            case "HSIc1":
                indexQuote = quoteCache.getQuote(UiUtils.toCode(".HSI", none, market), false);
                futuresQuote = f1;
                break;
            case "HCEIc1":
                indexQuote = quoteCache.getQuote(UiUtils.toCode(".HSCE", none, market), false);
                futuresQuote = f1;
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

    public final void loadTimeSeries(FieldMessage in_fm, Integer fid, QuoteData2 f1) {
        if (in_fm == null || f1 == null || fid.intValue() == Integer.MIN_VALUE) return;
        // Only fids 2700 and 2715 carry seconds in their times. All other fids are parsed as
        // hh:mm.
        boolean isTMH = fid == 2700 || fid == 2715;
        int defYear = settings.defaultYear;

        String packageString = in_fm.getString(fid, true);

        ArrayList<TradeTick> timeSeriesList = null;
        String[] levels = null;
        String[] items = null;
        TradeTick tmp = null;

        if (packageString != null && packageString.length() > 0) {
            timeSeriesList = new ArrayList<>();
            levels = packageString.split(Separators.levelSeparator);
            for (String level : levels) {
                tmp = null;
                items = level.split(Separators.itemSeparator);
                // Entries with fewer than three items are dropped. An unparseable sequence becomes
                // Integer.MIN_VALUE rather than skipping the entry.
                if (items.length > 2) {
                    int aseq = NumberParser.parseInt(Integer.MIN_VALUE, items[0], false);
                    Date tradeTime = NumberParser.parseDate(defYear, FieldMessage.formatTime(items[1], ":"), isTMH ? "hh:mm:ss" : "hh:mm");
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
            f1.setTimeSeries(quoteTimeSeries, false, false);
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
            for (FieldKey key : (Set<FieldKey>) record.fields.keySet()) {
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
                                SecurityInfo info = settings.getSecurity(parseLocation(location, null), true);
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
                            bs = (byte[]) record.fields.get(key);
                        }
                        applyAssets(ResponseMessage.parseAssets(bs));
                        break;
                    case 324: {
                        if (record.has(key)) {
                            bs = (byte[]) record.fields.get(key);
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
                            String accountType = settings.accountTypes.size() > 0 ? (String) settings.accountTypes.get(0) : "04";
                            settings.setAccountType(accountType);
                        }
                        applyOrderTypes(orderTypes);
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
                                OrderLocation location = parseLocation(entry, null);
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
        updateClientInfo(response);

        ArrayList<ClientRecord> clients = new ArrayList<>();
        // The single client from the simple record comes first, followed by any group clients.
        G2Record clientRecord = response.getRecord(simpleType);
        if (clientRecord != null) {
            String clientId = clientRecord.getString(FieldKey.CLIENT_ID);
            if (!StringUtils.isEmpty(clientId)) {
                ClientRecord client = new ClientRecord(clientId);
                for (FieldKey key : (Set<FieldKey>) clientRecord.fields.keySet()) {
                    ResponseMessage.copyField(clientRecord, key, client);
                }
                clients.add(client);
            }
        }
        G2RecordList groupList = response.getRecordList(RecordType.GROUP_CLIENT_LIST);
        if (groupList != null) {
            for (G2Record groupRecord : (ArrayList<G2Record>) groupList.records) {
                String clientId = groupRecord.getString(FieldKey.CLIENT_ID);
                if (!StringUtils.isEmpty(clientId)) {
                    ClientRecord client = new ClientRecord(clientId);
                    for (FieldKey key : (Set<FieldKey>) groupRecord.fields.keySet()) {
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
                info.setAccountType(parseAccountType(client.accountType));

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
            OrderLocation location = parseLocation(entry, null);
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
}
