package app.trading;

import java.util.ArrayList;

import types.OrderLocation;
import types.OrderSide;
import types.QuoteField;
import core.AppContext;
import core.StringRes;
import data.CommissionDetail;
import data.MatchRecord;
import data.Order;
import event.AccountEvent;
import event.BatchEvent;
import event.FillEvent;
import app.format.UiUtils;
import message.AccountMessage;
import message.BatchMessage;
import message.FillMessage;
import message.HoldingMessage;
import app.model.QuoteData2;
import parse.NumberParser;
import protocol.FieldKey;
import protocol.G2Record;
import protocol.RecordList;
import protocol.RecordType;
import protocol.ResponseMessage;
import util.StringUtils;

/**
 * Turns trading responses into messages posted on the app event bus and keeps cached orders and
 * quotes in step. Every handler returns without posting when the response is null or the event has
 * the wrong type.
 */
public final class TradeSyncHandler extends BaseHandler {
    public final int index;
    public final AppContext appContext = (AppContext) AppContext.INSTANCE;
    /**
     * Holds the worker Thread while running and null otherwise.
     */
    public Object idList = null;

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
            RecordList recordList = response.getRecordList(RecordType.COMMISSION_DETAIL);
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
                        applyTrade(data, qApp, midAskBidBQuote);
                        if (askBidAQuote != null) {
                            applyTrade(data, qApp, askBidAQuote);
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
            for (RecordList recordList : response.getRecordLists(RecordType.STOCK_INSTRUMENT)) {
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
                            applyTrade(data, qApp, midAskBidBQuote);
                            if (eApp != null) {
                                applyTrade(data, qApp, eApp);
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
            RecordList recordList = response.getRecordList(RecordType.ORDER_RESP);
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
        RecordList recordList = response.getRecordList(RecordType.ORDER_RESP);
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
        // than replaced.
        if (response.success && !StringUtils.isEmpty(holdMessage.exchangeOrderId)) {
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
            RecordList recordList = response.getRecordList(RecordType.ORDER);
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
            RecordList recordList = response.getRecordList(RecordType.ORDER_DETAIL);
            if (orderObj != null && recordList != null && recordList.hasRecords()) {
                ArrayList<MatchRecord> matchList = new ArrayList<MatchRecord>();
                for (G2Record detailRecord : recordList.records) {
                    String matchNum = detailRecord.getString(FieldKey.MATCH_NUM);
                    if (!StringUtils.isEmpty(matchNum)) {
                        MatchRecord matchRecord = new MatchRecord(matchNum);
                        for (FieldKey tag : detailRecord.fields.keySet()) {
                            applyMatchField(detailRecord, tag, matchRecord);
                        }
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
}
