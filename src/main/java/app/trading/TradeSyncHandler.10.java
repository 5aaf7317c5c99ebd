package app.trading;

import java.util.ArrayList;

import e2.AppContext;
import util.StringUtils;
import f2.ClientDataStore;
import m2.AccountMessage;
import lang.Language;
import n2.AccountEvent;
import o2.CashStatement;
import o2.MatchRecord;
import o2.Order;
import o2.Payee;
import model.ItemId;
import types.OrderLocation;
import types.QuoteField;
import protocol.FieldKey;
import z1.G2Record;
import z1.G2RecordList;
import protocol.RecordType;
import z1.ResponseMessage;

/**
 * Applies trading responses (cash statements, holdings, rebuilt orders, match details and order
 * updates) to the shared client data store.
 */
public final class TradeSyncHandler extends BaseHandler {
    public final int index;
    public final AppContext appContext = (AppContext) AppContext.INSTANCE;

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
                                    statement.setTradeDate(record.getDate(key, "yyyyMMdd-HHmmss", settings.locale));
                                    break;
                                }
                                case PAYMENT_DATE:{
                                    statement.setSettleDate(record.getDate(key, "yyyyMMdd-HHmmss", settings.locale));
                                    break;
                                }
                                case SECURITY_TYPE: {
                                    String code1 = record.getString(key);
                                    ItemId cnt = parseSecurityType(code1);
                                    // Reference comparison, so the change mark depends on the
                                    // parsed ItemId being the same instance.
                                    if (statement.itemId != cnt) {
                                        statement.itemId = cnt;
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

        AccountMessage message = new AccountMessage(event.code, response.sessionId, response.success);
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

                        OrderLocation location = resolveExchange(order.exchangeCode, order.subAccount);
                        OrderLocation location1 = OrderLocation.None;
                        if (order.routeCode == "012" && location == OrderLocation.Local) {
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

                OrderLocation location = resolveExchange(order.exchangeCode, order.subAccount);
                OrderLocation location1 = OrderLocation.None;

                if (location == OrderLocation.Local) {
                    location1 = resolveExchange(order.altExchange, null);
                }
                if (order.routeCode != "012" || location1 != OrderLocation.None) {
                    location = location1;
                }

                order.setLocation(location);

                // The transaction time is applied last, after all other order fields
                applyOrderField(record, FieldKey.LAST_TXN_TIME, order);
            }
        }
    }
}
