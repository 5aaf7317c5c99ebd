/*
 * Keeps one order-book order as a data source. Setters store a value and, for the fields that
 * screens watch, call notifyChanged with the matching QuoteField only when the value really
 * changes. Several values are copied into second fields under the names that the order, amend and
 * cancel screens and SearchFilter read, so those copies stay current only when the setters are
 * used. Executions live in matchRecords, which setMatches and getOrCreateMatch lock on the list
 * itself. The outstanding quantity is derived: recalculate has to run after the quantity or the
 * executed quantity changes.
 */
package o2;

import app.data.InstrData;
import broker.BrokerInfo;
import data.DataSource;
import java.util.ArrayList;
import java.util.Date;
import lang.Language;
import model.MatchRecord;
import types.OrderLocation;
import types.OrderSide;
import types.OrderStatus;
import types.QuoteField;

/** An order in the order book, with its matches and instructions. */
public class Order extends DataSource {
    public String orderRef;
    public final BrokerInfo names = new BrokerInfo();

    /**
     * The constructor fills orderRef and orn together; the other copies (price1, qty, inputTime
     * and so on) keep their defaults until their setters run.
     */
    public Order(String orderRef) {
        this.orderRef = this.orn = orderRef;
    }

    public Date sentTime;
    public String gtDateTime;
    public Date stopPtTime;
    public Date updateTime;
    public String replyText;
    public OrderStatus reportStatus;
    public String stockCode;
    public ArrayList<InstrData> instructions;
    public OrderLocation location = OrderLocation.None;
    public String clientId;
    public OrderStatus lastStatus;
    public OrderStatus status = OrderStatus.Unknown;
    public Date goodTillDate;
    public long executedQuantity;
    public long quantity;
    public double price;
    public OrderSide side = OrderSide.None;
    public String symbol;
    /** The order's executions; setMatches replaces them. */
    public final ArrayList<MatchRecord> matchRecords = new ArrayList<>();
    public int matchCount;
    public void setSymbol(String symbol) {
        // Objects.equals copes with null on either side, and setting the same symbol again sends
        // no change notice.
        if (!java.util.Objects.equals(this.symbol, symbol)) {
            this.symbol = symbol;
            notifyChanged(QuoteField.Symbol);
        }
    }

    public void setSide(OrderSide side) {
        if (!java.util.Objects.equals(this.side, side)) {
            this.side = side;
            notifyChanged(QuoteField.BSType);
        }
    }

    public void setPrice(double price) {
        if (this.price != price) {
            // The != test treats NaN as a change every time, so setPrice(NaN) notifies on each
            // call; price1 carries the same value for the amend and cancel screens.
            this.price = price1 = price;
            notifyChanged(QuoteField.Price);
        }
    }

    public void setQuantity(long quantity) {
        if (this.quantity != quantity) {
            // qty carries the same value for the amend and cancel screens; outstanding is not
            // touched here and follows only after recalculate.
            this.quantity = qty = quantity;
            notifyChanged(QuoteField.Qty);
        }
    }

    public void setExecutedQuantity(long executedQuantity) {
        // There is no change test and no notice here, and outstanding follows only after
        // recalculate.
        this.executedQuantity = executedQuantity;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setGoodTillDate(Date goodTillDate) {
        if (!java.util.Objects.equals(this.goodTillDate, goodTillDate)) {
            // One date goes into three fields, because the screens read date and validityDate
            // rather than goodTillDate.
            this.goodTillDate = date = validityDate = goodTillDate;
            notifyChanged(QuoteField.Validity);
        }
    }

    public void setStatus(OrderStatus status) {
        if (!java.util.Objects.equals(this.status, status)) {
            this.status = status;
            notifyChanged(QuoteField.Status);
        }
    }

    public void setLastStatus(OrderStatus lastStatus) {
        this.lastStatus = lastStatus;
    }

    public void setClientId(String clientId) {
        // clientId and accountId are kept equal, and no notice is sent; SearchFilter compares
        // clientId with the searched account.
        this.clientId = accountId = clientId;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    /**
     * The names object is the same one that the name and instrument fields refer to, so a name set
     * here shows under all three.
     */
    public void setName(Language language, String name) { names.setName(language, name); }
    public String destination;
    public String marketId;
    public void setLocation(OrderLocation location) {
        if (!java.util.Objects.equals(this.location, location)) {
            // The value is copied into market; exchange is a separate field that only setExchange
            // sets.
            this.location = market = location;
            notifyChanged(QuoteField.Market);
        }
    }

    public boolean locked;
    public void refresh() { notifyChanged(QuoteField.Status); }
    public void setMatches(ArrayList<MatchRecord> list) {
        // Clearing and refilling under the list's lock means a reader that also locks matchRecords
        // never sees a half-replaced list. The entries of the given list are copied in, not the
        // list itself, and the notice goes out after the lock is released.
        synchronized (matchRecords) {
            matchRecords.clear();
            matchRecords.addAll(list);
        }
        notifyChanged(QuoteField.Matches);
    }
    public String exchangeCode;
    public String marketCode;
    public String orderType;
    public String routeCode;
    public void setInstructions(ArrayList<InstrData> instructions) {
        this.instructions = instructions;
    }

    public String subAccount;
    public String altExchange;
    /** The execution with this match number, added when missing. */
    public MatchRecord getOrCreateMatch(String matchNum) {
        synchronized (matchRecords) {
            // This is a linear search by match number. A new record is appended while the lock is
            // still held, so two callers cannot both add the same number, and adding sends no
            // change notice.
            for (MatchRecord match : matchRecords) {
                if (match.matchNum.equals(matchNum)) {
                    return match;
                }
            }
            MatchRecord match = new MatchRecord(matchNum);
            matchRecords.add(match);
            return match;
        }
    }
    public void setExchangeCode(String exchangeCode) {
        this.exchangeCode = exchangeCode;
    }

    public void setStockCode(String stockCode) {
        if (!java.util.Objects.equals(this.stockCode, stockCode)) {
            this.stockCode = stockCode;
            notifyChanged(QuoteField.StockCode);
        }
    }

    public void setSubAccount(String subAccount) {
        this.subAccount = subAccount;
    }

    public String origin;
    public void setOrderRef(String orderRef) {
        // This keeps orn equal to orderRef and sends no notice.
        this.orderRef = orn = orderRef;
    }

    /**
     * Only an English symbol is used: it sets both symbol and stockCode, each of which notifies if
     * it changed. A symbol in any other language leaves the order unchanged.
     */
    public void setSymbol(Language language, String symbol) { if (language == Language.English) { setSymbol(symbol); setStockCode(symbol); } }
    public String currency;
    public void setReportStatus(OrderStatus reportStatus) {
        if (!java.util.Objects.equals(this.reportStatus, reportStatus)) {
            // One status goes into three fields, and the amend, cancel and detail screens each
            // read a different one.
            this.reportStatus = detailStatus = statusDetail = reportStatus;
            notifyChanged(QuoteField.StatusDetail);
        }
    }

    public double avgPrice;
    public void onAvgPriceChanged() { notifyChanged(QuoteField.AvgPrice); }
    public long outstanding;
    /** The executed quantity under the name the order list reply's parser (field 348) uses. */
    public void setDoneQty(long quantity) {
        // This only forwards to setExecutedQuantity, so it sends no notice and does not update
        // outstanding either.
        setExecutedQuantity(quantity);
    }

    public void setReplyText(String replyText) {
        this.replyText = replyText;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setStopPtTime(Date stopPtTime) {
        this.stopPtTime = stopPtTime;
    }

    public void setGtDateTime(String gtDateTime) {
        this.gtDateTime = gtDateTime;
    }

    public void setSentTime(Date sentTime) {
        if (!java.util.Objects.equals(this.sentTime, sentTime)) {
            // inputTime is the time that SearchFilter tests against its date range, and an order
            // whose inputTime is still null never passes that filter.
            this.sentTime = inputTime = sentTime;
            notifyChanged(QuoteField.InputTime);
        }
    }

    public boolean forceSell;
    public void updateOrderFlags() { notifyChanged(QuoteField.Status); }
    public boolean mortgageSell;
    public boolean forceBuy;
    public boolean shortSellBuy;
    /** The server may say no (IsAllowAmend); without word an order may be amended or cancelled. */
    public boolean allowAmend = true;
    public double minCommission;
    public void onMinCommissionChanged() { notifyChanged(QuoteField.Amount); }
    public final BrokerInfo comment = new BrokerInfo();
    public void setMarketCode(String marketCode) {
        this.marketCode = marketCode;
    }

    public void setRate(double rate) {
        if (this.rate != rate) {
            // A new order's rate is 0.0, so setRate(0.0) changes nothing and exchangeRate keeps
            // its default of 1.0.
            this.rate = exchangeRate = rate;
            notifyChanged(QuoteField.Rate);
        }
    }

    public double rate;
    /** The outstanding quantity: ordered less done. */
    public void recalculate() {
        // For example, a quantity of 1000 with 300 done gives an outstanding quantity of 700;
        // nothing here stops the result from going below zero.
        outstanding = quantity - executedQuantity;
        notifyChanged(QuoteField.Outstanding);
    }
    public void refreshTotals() { notifyChanged(QuoteField.Amount); }
    public String siteNo;
    public String siteDescription;

    public String account, condition, exchangeOrderId, note, tradeCode;
    public OrderLocation exchange = OrderLocation.None;

    public void setAccount(String value) { account = value; }

    public void setCondition(String value) { condition = value; }

    public void setExchange(OrderLocation value) { exchange = value; }

    public void setExchangeOrderId(String value) { exchangeOrderId = value; }

    public void setNote(String value) { note = value; }

    public void setTradeCode(String value) { tradeCode = value; }

    // ---- what the order screens read ----
    /** The names, under the names the order screens use. */
    public final BrokerInfo name = names, instrument = names;
    /** The same report status, input time and location, under the names the order screens read (their setters keep both). */
    public OrderStatus detailStatus = OrderStatus.Unknown;
    /**
     * This stays null until setSentTime is given a non-null time.
     */
    public Date inputTime;
    public OrderLocation market = OrderLocation.None;
    /** The reference, status detail, price, quantity, validity date, account and rate under the amend and cancel screens' names. */
    public String orn, accountId;
    public OrderStatus statusDetail = OrderStatus.Unknown;
    /**
     * price1 stays NaN until setPrice receives a price other than the current one, which starts at
     * 0.0.
     */
    public double price1 = Double.NaN, exchangeRate = 1.0;
    public long qty;
    public Date date, validityDate;
    /** The limit (price 2) and stop (price 3) prices of the order types that have them; T+1 validity. */
    public double price2 = Double.NaN, price3 = Double.NaN, limitPrice = Double.NaN, triggerPrice = Double.NaN;
    /**
     * isT1 and orderT1 are plain flags that no setter here keeps in step.
     */
    public boolean isT1, orderT1;

    // The order prompt of the portfolio's order book: the order it names, its text, whether it
    // shows, and whether the order may be amended or cancelled.
    public Object detail;
    public String message;
    /**
     * showAlert decides whether the order prompt shows, and allowConfirm decides whether it lets
     * the order be amended or cancelled.
     */
    public boolean showAlert, allowConfirm;

    /** What the order details show: the average price's flag, the cancelled, original qty, the executed price, the last instruction's time. */
    public short avgPriceFlag;
    /**
     * These detail fields are written directly, and changing them sends no notice.
     */
    public long cancelledQty, originalQty;
    public double executedPrice;
    public Date lastInstrTime;
}
