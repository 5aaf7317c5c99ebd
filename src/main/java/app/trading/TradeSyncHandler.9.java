package app.trading;

import app.context.AppContext;
import app.data.InstrData;
import app.data.Order;
import app.data.Payee;
import app.data.PendingTransaction;
import app.data.RightsEntry;
import app.data.TransferType;
import app.event.AccountEvent;
import lang.Language;
import app.message.DefaultInfoMessage;
import app.message.HoldingMessage;
import app.message.OrderUpdateEvent;
import app.ui4.PriceCalculator;
import protocol.ActionKind;
import protocol.FieldKey;
import app.protocol.G2Record;
import app.protocol.G2RecordList;
import protocol.RecordType;
import app.protocol.ResponseMessage;
import app.store.ClientDataStore;
import types.AccountType;
import types.QuoteField;
import types.OrderLocation;
import util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;

/**
 * Turns response record lists into client-store updates and event-bus posts. Each public send
 * method returns without posting only when the response is null or the account event is absent.
 * Otherwise it posts exactly one event, even when the response failed.
 */
public final class TradeSyncHandler extends BaseHandler {
    public final int mode;
    public final AppContext appContext = (AppContext) AppContext.instance;
    public final Object priceCalculator = AccountType.Equity;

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
                ArrayList<G2Record> records = (ArrayList<G2Record>) ((G2RecordList) recordList).records;
                for (G2Record record : records) {
                    String stockCode = record.getString(FieldKey.STOCK_CODE);
                    String clientID = record.getString(FieldKey.CLIENT_ID);
                    String marketID = toMarketId(record.getString(FieldKey.EXCHANGE_ID));

                    if (StringUtils.isEmpty(clientID) || StringUtils.isEmpty(stockCode)) {
                        continue;
                    }

                    Payee payee = new Payee(clientID, stockCode, marketID);
                    // Fields are applied in whatever order the record's key set yields, so no
                    // field handler may rely on another field having been applied first.
                    for (FieldKey next : (Set<FieldKey>) record.fields.keySet()) {
                        applyHoldingField(record, next, payee);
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
                for (G2Record record : (ArrayList<G2Record>) records.records) {
                    String entitlementId = record.getString(FieldKey.ENTITLEMENT_ID);
                    String clientId = record.getString(FieldKey.CLIENT_ID);

                    if (StringUtils.isEmpty(clientId) || StringUtils.isEmpty(entitlementId)) {
                        continue;
                    }

                    RightsEntry floorData = new RightsEntry(clientId, entitlementId);
                    for (FieldKey fieldKey : (Set<FieldKey>) record.fields.keySet()) {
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
                            ((RightsEntry) clientDataStore.rightsEntries.get(indexOf)).update(rightsEntry);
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
        switch (mode) {
            case 0: {
                Thread thread = workerThread;
                if (thread != null) {
                    thread.interrupt();
                    workerThread = null;
                }
                super.finalize();
                return;
            }
            case 1:
                super.finalize();
                close(false);
                return;
            default: {
                Thread thread = workerThread;
                if (thread != null) {
                    thread.interrupt();
                    workerThread = null;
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
                ArrayList<G2Record> array = (ArrayList<G2Record>) ((G2RecordList) recordList).records;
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
                        for (FieldKey fieldKey : (Set<FieldKey>) record.fields.keySet()) {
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
                ArrayList<G2Record> array = (ArrayList<G2Record>) records.records;
                for (G2Record record : array) {
                    String refNum = record.getString(FieldKey.REF_NUM);
                    String clientID = record.getString(FieldKey.CLIENT_ID);

                    if (!StringUtils.isEmpty(refNum) && !StringUtils.isEmpty(clientID)) {
                        PendingTransaction transaction = new PendingTransaction(refNum, clientID);

                        for (FieldKey next : (Set<FieldKey>) record.fields.keySet()) {
                            applyPendingTransactionField(record, next, transaction);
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

                        for (FieldKey fieldKey : (Set<FieldKey>) record.fields.keySet()) {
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
            for (G2Record next : (ArrayList<G2Record>) recordList.records) {
                tableCode = next.getString(FieldKey.SPREAD_TABLE_CODE).trim();
                // Rows with a blank code after trimming are skipped entirely.
                if (!StringUtils.isEmpty(tableCode)) {
                    if (!codes.contains(tableCode)) {
                        ((PriceCalculator) this.priceCalculator).addTable(tableCode);
                        codes.add(tableCode);
                    }

                    double spreadValue = next.getDouble(FieldKey.SPREAD_VALUE);
                    double priceFrom = next.getDouble(FieldKey.SPREAD_PRICE_FROM);
                    double priceTo = next.getDouble(FieldKey.SPREAD_PRICE_TO);

                    // A row registers its table even when its spread is rejected. The spread needs
                    // a positive value and 0 <= from < to. For example, 0.05 over 10 to 20 is
                    // accepted, while 0.05 over 20 to 20 or over -1 to 5 is not.
                    if (spreadValue > 0.0d && priceFrom >= 0.0d && priceFrom < priceTo) {
                        ((PriceCalculator) this.priceCalculator).addSpread(tableCode, spreadValue, priceFrom, priceTo);
                    }
                }
            }

            ((PriceCalculator) this.priceCalculator).commit();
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

        if (res.success) {
            G2Record record = res.getRecord(RecordType.DEFAULT);
            if (record != null) {
                for (FieldKey field : (Set<FieldKey>) record.fields.keySet()) {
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

                for (G2Record record : (ArrayList<G2Record>) recordList.records) {
                    Date insertTime = record.getDate(FieldKey.INSERT_TIME, "yyyyMMdd-HHmmss", this.settingsProvider.timeZone);
                    // Records whose insert time is StringUtils.emptyDate() are skipped.
                    if (insertTime != StringUtils.emptyDate()) {
                        InstrData instructionData = new InstrData(insertTime);

                        for (FieldKey field : (Set<FieldKey>) record.fields.keySet()) {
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

}
