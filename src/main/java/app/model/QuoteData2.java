/*
 * Holds what is known about one symbol's quote and tells listeners, through DataSource's
 * notifyChanged, which QuoteField changed. Many setters compare first and notify only on a change,
 * while many others just store, so a caller that needs a redraw must use a notifying setter or one
 * of the notify-only methods. setCurrentPrice and setClosePrice write their duplicate fields and
 * then run updateChange, which derives the net and percent change. Several members are aliases of
 * one object rather than copies. The item list and the time series change under a lock on
 * themselves, and the trade log lives in a concurrent map capped at TRADE_LOG_SIZE.
 */
package app.model;

import java.util.ArrayList;
import java.util.Date;

import broker.BrokerInfo;
import data.DataSource;
import lang.Language;
import types.OrderLocation;
import types.QuoteField;

/**
 * A symbol's quote as the price feed and the trade servers fill it: prices, volumes, depth,
 * brokers, ranges and the symbol's static facts. Each setter tells listeners of a changed field.
 */
public class QuoteData2 extends DataSource {
    /**
     * The key the quote was made for; code and symbolName start equal to it.
     */
    public final String symbol;
    public String code;
    /**
     * One name store shared by instrument, brokerInfo and names below; a name set through any of
     * them is seen through all.
     */
    public final BrokerInfo nameInfo = new BrokerInfo();
    public final PriceRange range = new PriceRange();
    /**
     * The same object as range, not a copy; writing through either name changes both.
     */
    public final PriceRange priceRange = range;
    public final PriceRange fundFlow = new PriceRange();
    /**
     * highlightedBrokers names this same list.
     */
    public final ArrayList<Integer> brokers = new ArrayList<>();
    public final ArrayList<RowData> rows = new ArrayList<>();
    public final ArrayList<String> relatedSymbols = new ArrayList<>();
    public final ArrayList<RowData> derivatives = new ArrayList<>();
    public final ArrayList<TimeSeriesPoint> timeSeries = new ArrayList<>();
    /**
     * NaN means not yet known; lastPrice follows the current price and previousClose the close
     * price through their setters.
     */
    public double lastPrice = Double.NaN, previousClose = Double.NaN, volume = Double.NaN;
    /**
     * prevClose and nominal are the inputs of updateChange; here only setCurrentPrice writes
     * nominal and only setClosePrice writes prevClose.
     */
    public double prevClose = Double.NaN, nominal = Double.NaN, udrlyPrevClose = Double.NaN, udrlyNominal = Double.NaN;
    /**
     * setExchange writes both with the same value.
     */
    public short exchangeId, indexCode;

    public QuoteData2(String symbol) {
        this.symbol = symbol;
        // symbolName is final and assigned just below, so it keeps the original symbol even if
        // code is changed later.
        this.code = symbol;
        this.symbolName = symbol;
    }

    /** The symbol under the name the chart reads. */
    public final String symbolName;

    public void setName(Language language, String name) {
        nameInfo.setName(language, name);
        notifyChanged(QuoteField.Name);
    }

    public void setSecurityType(String type) {
        // A text that is no number becomes type 0; the short overload stores it without notifying.
        // For "2", isWarrant then holds.
        setSecurityType((short) text.NumberParser.parseInt(0, type, false));
    }

    /** The exchange id, which also names the exchange's index (indexCode: 1 is VNIDX). */
    public void setExchange(short id) {
        // Listeners hear of the exchange only when the id differs; a repeated id changes nothing.
        if (exchangeId != id) {
            exchangeId = indexCode = id;
            notifyChanged(QuoteField.Exchange);
        }
    }

    public void setVolume(double value) {
        // NaN never equals itself, so setting NaN notifies every time, while a repeated number
        // does not; the other double setters with this check behave alike.
        if (volume != value) {
            volume = value;
            notifyChanged(QuoteField.Volume);
        }
    }

    /** A price from the trade server in the quote's price unit (the same here). */
    public double convertPrice(double raw) {
        // Returns its input unchanged.
        return raw;
    }

    /** A price as shown, adjusted by the adjust factor when one is set. */
    public double displayPrice(double raw) {
        // A factor of NaN or 0 leaves the price as is; with a factor of 0.5, 10.0 shows as 5.0.
        return Double.isNaN(adjustFactor) || adjustFactor == 0 ? raw : raw * adjustFactor;
    }

    public boolean isWarrant() { return securityType == 2; }

    /**
     * Security type 3 or any positive cbbcType makes a CBBC, whatever the other value.
     */
    public boolean isCbbc() { return securityType == 3 || cbbcType > 0; }

    public boolean isDerivative() { return isWarrant() || isCbbc(); }

    /**
     * A null symbol is never an index; any symbol starting with a dot is.
     */
    public boolean isIndex() { return symbol != null && symbol.startsWith("."); }

    /** 1 when price rose above base, -1 when it fell below, 0 otherwise or when either is missing. */
    public static short flagFor(double price, double base) {
        // With base 10: price 10.5 gives 1, 9.8 gives -1, 10 gives 0, and NaN on either side gives
        // 0.
        return (short) (Double.isNaN(price) || Double.isNaN(base) ? 0 : Double.compare(price, base) > 0 ? 1 : price < base ? -1 : 0);
    }

    /** value minus base; NaN when either is missing. */
    public static double changeOf(double value, double base) {
        // With value 10.5 and base 10 the change is 0.5.
        return Double.isNaN(value) || Double.isNaN(base) ? Double.NaN : value - base;
    }

    /**
     * Goes through displayPrice, so adjustFactor applies here too.
     */
    public double adjustPrice(double raw) { return displayPrice(raw); }
    public double openReference = Double.NaN;
    public double macdSignal = Double.NaN;
    public double macd = Double.NaN;
    public double callPrice = Double.NaN;
    public double strikePrice = Double.NaN;
    public double lowerLimit = Double.NaN;
    public double upperLimit = Double.NaN;
    public double currentPrice = Double.NaN;
    public double effectiveGearing = Double.NaN;
    public double impliedVolatility = Double.NaN;
    public double timeValue = Double.NaN;
    public double intrinsicValue = Double.NaN;
    /**
     * Trade counters and volumes by side; their setters just store and tell no listener.
     */
    public long tradeSequence;
    public int tradeCount;
    public long tradeVolumeNeutral;
    public long tradeVolumeSell;
    public long tradeVolumeBuy;
    public double percentChange1M = Double.NaN;
    public double change1M = Double.NaN;
    public double ma50 = Double.NaN;
    public double ma20 = Double.NaN;
    public double ma10 = Double.NaN;
    public double ma5 = Double.NaN;
    /**
     * The raw queues stay null until first set; the broker id lists start empty and are replaced
     * whole by setBidBrokers and setAskBrokers.
     */
    public ArrayList<String> askQueue;
    public ArrayList<String> bidQueue;
    public ArrayList<Integer> askBrokers = new ArrayList<>();
    public ArrayList<Integer> bidBrokers = new ArrayList<>();
    public double netMargin = Double.NaN;
    public double grossMargin = Double.NaN;
    public double currentRatio = Double.NaN;
    public double debtRatio = Double.NaN;
    public double profitGrowth = Double.NaN;
    public double revenueGrowth = Double.NaN;
    public double returnOnAssets = Double.NaN;
    public double returnOnEquity = Double.NaN;
    public double priceToSales = Double.NaN;
    public double dividendYield = Double.NaN;
    public double sellChange = Double.NaN;
    public double buyChange = Double.NaN;
    public double sellRatio = Double.NaN;
    public double buyRatio = Double.NaN;
    public double smallBuyValue = Double.NaN;
    public double mediumSellValue = Double.NaN;
    public double mediumBuyValue = Double.NaN;
    public double largeSellValue = Double.NaN;
    public double largeBuyValue = Double.NaN;
    public double fundFlowOut = Double.NaN;
    public double fundFlowIn = Double.NaN;
    /**
     * Session and market state codes; their setters store without notifying.
     */
    public short sessionType;
    public int marketPhase;
    public short statusChar;
    public int marketState;
    public long matchedVolume;
    public double gearing = Double.NaN;
    public double foreignRoom = Double.NaN;
    public double remainingRoom = Double.NaN;
    public Date updateTime;
    public Date expiryDate;
    public Date maturityDate;
    public String name;
    public double volatility = Double.NaN;
    public double delta = Double.NaN;
    public double beta = Double.NaN;
    public double marketCap = Double.NaN;
    public double percentChange = Double.NaN;
    public double averagePrice = Double.NaN;
    public double turnover = Double.NaN;
    public long listedShares;
    public long totalVolume;
    public short sectorCode;
    public int lotSize;
    public long lastVolume;
    public double sellPressure = Double.NaN;
    public double buyPressure = Double.NaN;
    public Date lastTradeDate;
    public short tradingStatus;
    public short tradingSession;
    public long foreignSellVolume;
    public long foreignBuyVolume;
    public Date listingDate;
    public double bookValue = Double.NaN;
    public double floorPrice = Double.NaN;
    public double ceilingPrice = Double.NaN;
    public double totalSellValue = Double.NaN;
    public double totalBuyValue = Double.NaN;
    public short statusCode;
    public short board;
    public double auctionPrice = Double.NaN;
    public long askVolume;
    public double bestAsk = Double.NaN;
    public long bidVolume;
    public double bestBid = Double.NaN;
    public double closePrice = Double.NaN;
    /**
     * isWarrant and isCbbc test securityType.
     */
    public short callPut;
    public short securityType;
    public String tradeCurrency;
    public double refPrice = Double.NaN;
    public void setRefPrice(double refPrice) {
        this.refPrice = refPrice;
    }

    /**
     * Raw and converted trade limits are separate fields; nothing in this class links them.
     */
    public long tradeLotSize;
    public String tradeExchangeRaw;
    public short tradeExchange;
    public double rawTradeCeiling = Double.NaN;
    public double tradeCeiling = Double.NaN;
    public double rawTradeFloor = Double.NaN;
    public double tradeFloor = Double.NaN;
    /** The list's items (an index's or a sector's symbols). */
    public final ArrayList<String> items = new ArrayList<>();

    /** Puts the items at position in a list of total items before; a position of 0 starts it anew. */
    public void applyList(ArrayList<String> list, int total, int position) {
        // Readers that also lock items see either the old or the new list, not a mix.
        synchronized (items) {
            // Position 0 or total 0 starts over; beyond that, total is not read.
            if (position == 0 || total == 0) {
                items.clear();
            }
            // Drops everything from position on, so a page can be resent: with 50 items, position
            // 20 and 20 new items, the first 20 stay and the list ends with 40.
            while (items.size() > position) {
                items.remove(items.size() - 1);
            }
            items.addAll(list);
        }
        // Listeners are told after the lock is released.
        notifyChanged(QuoteField.WntLink);
    }
    /** Volume and trade count by depth level (0-4 bid, 5-9 ask), for the sample or the day. */
    public final long[] levelVolumes = new long[10], sampleVolumes = new long[10];
    /**
     * setVolumeEntry writes these with no range check, so a level outside 0-9 throws
     * ArrayIndexOutOfBoundsException.
     */
    public final int[] levelCounts = new int[10], sampleCounts = new int[10];

    public void setVolumeEntry(boolean sample, int level, long volume, int count) {
        (sample ? sampleVolumes : levelVolumes)[level] = volume;
        (sample ? sampleCounts : levelCounts)[level] = count;
        // A sample or a day entry alike tells Volume listeners.
        notifyChanged(QuoteField.Volume);
    }
    public double futuresPremium = Double.NaN;
    /** The intraday series becomes points. */
    public void setTimeSeries(ArrayList<TimeSeriesPoint> points, boolean append, boolean notify) {
        // append false replaces the series and true adds after the existing points, both under the
        // series' own lock.
        synchronized (timeSeries) {
            if (!append) {
                timeSeries.clear();
            }
            timeSeries.addAll(points);
        }
        // With notify false no listener hears of the change until some later Volume notice.
        if (notify) {
            notifyChanged(QuoteField.Volume);
        }
    }
    public String underlyingSymbolRaw;
    public String underlyingSymbol;
    public OrderLocation exchange;
    public short calFlagOpen;
    public boolean atFlagBid;
    public boolean atFlagAsk;
    public void setCallPut(short callPut) {
        this.callPut = callPut;
    }

    /** A new trading session: the day's open, high, low and volume start again. */
    public void resetSession() {
        // rawOpen, rawHigh, rawLow and totalVolume are left as they are; since setTotalVolume
        // skips a repeated total, volume stays NaN until a different total or setVolume arrives.
        open = high = low = volume = Double.NaN;
        notifyChanged(QuoteField.Open);
        notifyChanged(QuoteField.High);
        notifyChanged(QuoteField.Low);
        notifyChanged(QuoteField.Volume);
    }
    public short futureState;
    /** The previous close. */
    public void setClosePrice(double price) {
        if (closePrice != price) {
            // The close is the base of the change, so the net and percent change are recomputed.
            closePrice = previousClose = prevClose = price;
            updateChange();
            notifyChanged(QuoteField.PrevClose);
            // This second run matters only if a listener changed nominal or prevClose while being
            // told; otherwise the change is equal and nothing is sent.
            updateChange();
        }
    }
    public void setBestBid(double bestBid) {
        this.bestBid = bestBid;
    }

    public void setBidVolume(long bidVolume) {
        this.bidVolume = bidVolume;
    }

    public void setBestAsk(double bestAsk) {
        this.bestAsk = bestAsk;
    }

    public void setAskVolume(long askVolume) {
        this.askVolume = askVolume;
    }

    public void setAuctionPrice(double auctionPrice) {
        this.auctionPrice = auctionPrice;
    }

    public double premium = Double.NaN;
    /**
     * The premium field is written directly; this call is what tells listeners.
     */
    public void onPremiumChanged() { notifyChanged(QuoteField.Premium); }
    public double rawOpen = Double.NaN;
    public double basePrice = Double.NaN;
    public short openFlag;
    public double open = Double.NaN;
    public double rawHigh = Double.NaN;
    public short highFlag;
    public double high = Double.NaN;
    public double rawLow = Double.NaN;
    public short lowFlag;
    public double low = Double.NaN;
    public long numOfTrade;
    /**
     * numOfTrade is written directly; this call tells listeners.
     */
    public void onNumOfTradeChanged() { notifyChanged(QuoteField.NumOfTrade); }
    public short cbbcType;
    public String currencyCode;
    public double iep = Double.NaN;
    public double cvRatio = Double.NaN;
    /**
     * Setting the field redraws nothing; applyAdjustFactor then notifies PrevClose so views
     * re-read prices through displayPrice.
     */
    public double adjustFactor = Double.NaN;
    /** Prices are shown through the new adjust factor (displayPrice). */
    public void applyAdjustFactor() { notifyChanged(QuoteField.PrevClose); }
    public double iev = Double.NaN;
    public double prevVol = Double.NaN;
    public double volNetChg = Double.NaN;
    public Date lifeHighDate;
    public Date lifeLowDate;
    public Date prevCloseDate;
    public Date startTimeVcm;
    public Date endTimeVcm;
    /** The raw bid or ask side text (levels and queues) as the feed sends it. */
    public String bidSide, askSide;

    /**
     * Keeps the side text whole and tells BidPrice or AskPrice listeners; this class does not
     * parse it.
     */
    public void updateSide(String raw, boolean bid) {
        if (bid) {
            bidSide = raw;
            notifyChanged(QuoteField.BidPrice);
        } else {
            askSide = raw;
            notifyChanged(QuoteField.AskPrice);
        }
    }
    public String spreadTableCode;
    /**
     * These auction and VCM values are written directly; onRefPriceChanged, onUpperPriceChanged
     * and onLowerPriceChanged only send the notices, so a caller writes the fields first.
     */
    public double imBalQty = Double.NaN;
    public short iepvState;
    public boolean settleFlagPrevCls;
    public boolean settleFlagNominal;
    public int imBalState;
    public short vcmState;
    public void onRefPriceChanged() { notifyChanged(QuoteField.RefPriceVCM); }
    public void onUpperPriceChanged() { notifyChanged(QuoteField.UpperPrice); }
    public void onLowerPriceChanged() { notifyChanged(QuoteField.LowerPrice); }
    public double afeFundFlow = Double.NaN;
    public double lowerPriceVcm = Double.NaN;
    public double upperPriceVcm = Double.NaN;
    public double refPriceCas = Double.NaN;
    public double lowerPriceCas = Double.NaN;
    public double upperPriceCas = Double.NaN;
    public double refPriceVcm = Double.NaN;
    public double refPriceEst = Double.NaN;
    public double lowerPriceEst = Double.NaN;
    public double upperPriceEst = Double.NaN;
    public int vcmFlag;
    public void setBoard(short board) {
        this.board = board;
    }

    public OrderLocation market;
    /**
     * Stores without notifying; setSecurityType(String) parses into it.
     */
    public void setSecurityType(short securityType) {
        this.securityType = securityType;
    }

    public void setStatusCode(short statusCode) {
        this.statusCode = statusCode;
    }

    public double indexTradeBand = Double.NaN;
    public short indexType;
    public void setTotalBuyValue(double totalBuyValue) {
        this.totalBuyValue = totalBuyValue;
    }

    public void setTotalSellValue(double totalSellValue) {
        this.totalSellValue = totalSellValue;
    }

    public void setCeilingPrice(double ceilingPrice) {
        this.ceilingPrice = ceilingPrice;
    }

    public void setFloorPrice(double floorPrice) {
        this.floorPrice = floorPrice;
    }

    public void setBookValue(double bookValue) {
        this.bookValue = bookValue;
    }

    public double eps = Double.NaN;
    public void setListingDate(Date listingDate) {
        this.listingDate = listingDate;
    }

    public void setForeignBuyVolume(long foreignBuyVolume) {
        this.foreignBuyVolume = foreignBuyVolume;
    }

    public void setForeignSellVolume(long foreignSellVolume) {
        this.foreignSellVolume = foreignSellVolume;
    }

    public void setTradingSession(short tradingSession) {
        this.tradingSession = tradingSession;
    }

    public void setTradingStatus(short tradingStatus) {
        this.tradingStatus = tradingStatus;
    }

    public void setLastTradeDate(Date lastTradeDate) {
        // Objects.equals lets null dates compare, so clearing an already-null date tells no one.
        if (!java.util.Objects.equals(this.lastTradeDate, lastTradeDate)) {
            this.lastTradeDate = lastTradeDate;
            notifyChanged(QuoteField.LastTradeDate);
        }
    }

    public void setBuyPressure(double buyPressure) {
        this.buyPressure = buyPressure;
    }

    public void setSellPressure(double sellPressure) {
        this.sellPressure = sellPressure;
    }

    public void setLastVolume(long lastVolume) {
        this.lastVolume = lastVolume;
    }

    /** Prices by depth level, best first. */
    public final double[] bidPrices = new double[10], askPrices = new double[10];

    public void setDepthPrice(double price, int level, boolean bid) {
        // A level outside 0-9 is ignored without any notice.
        if (level >= 0 && level < 10) {
            (bid ? bidPrices : askPrices)[level] = price;
            // Level 0 is the best price and is mirrored into bidPrice or askPrice; bestBid and
            // bestAsk are separate fields left untouched.
            if (level == 0) {
                if (bid) {
                    bidPrice = price;
                } else {
                    askPrice = price;
                }
            }
            // Every accepted level notifies, even when the price is unchanged.
            notifyChanged(bid ? QuoteField.BidPrice : QuoteField.AskPrice);
        }
    }
    public void setLotSize(int lotSize) {
        if (this.lotSize != lotSize) {
            this.lotSize = lotSize;
            notifyChanged(QuoteField.LotSize);
        }
    }

    public void setSectorCode(short sectorCode) {
        this.sectorCode = sectorCode;
    }

    public void setTotalVolume(long totalVolume) {
        // totalVolume is compared, not volume; a new total also overwrites volume as a double and
        // tells Volume listeners.
        if (this.totalVolume != totalVolume) {
            this.totalVolume = totalVolume;
            volume = totalVolume;
            notifyChanged(QuoteField.Volume);
        }
    }

    public void setListedShares(long listedShares) {
        this.listedShares = listedShares;
    }

    /**
     * Written directly; no setter here.
     */
    public long openInterest;
    public void setTurnover(double turnover) {
        if (this.turnover != turnover) {
            this.turnover = turnover;
            notifyChanged(QuoteField.Value);
        }
    }

    public void setAveragePrice(double averagePrice) {
        this.averagePrice = averagePrice;
    }

    public double pBook = Double.NaN;
    public void setPercentChange(double percentChange) {
        this.percentChange = percentChange;
    }

    public void setMarketCap(double marketCap) {
        // Notifies only on change; setBeta and setVolatility nearby just store.
        if (this.marketCap != marketCap) {
            this.marketCap = marketCap;
            notifyChanged(QuoteField.MktCap);
        }
    }

    public void setBeta(double beta) {
        this.beta = beta;
    }

    public void setDelta(double delta) {
        if (this.delta != delta) {
            this.delta = delta;
            notifyChanged(QuoteField.Delta);
        }
    }

    public void setVolatility(double volatility) {
        this.volatility = volatility;
    }

    public void setName(String name) {
        // The feed's plain name, apart from nameInfo; getLongName falls back to it and getName
        // prefers it.
        if (!java.util.Objects.equals(this.name, name)) {
            this.name = name;
            notifyChanged(QuoteField.Name);
        }
    }

    public void setMaturityDate(Date maturityDate) {
        this.maturityDate = maturityDate;
    }

    public void setExpiryDate(Date expiryDate) {
        if (!java.util.Objects.equals(this.expiryDate, expiryDate)) {
            this.expiryDate = expiryDate;
            notifyChanged(QuoteField.ExpiryDate);
        }
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setRemainingRoom(double remainingRoom) {
        this.remainingRoom = remainingRoom;
    }

    public void setForeignRoom(double foreignRoom) {
        this.foreignRoom = foreignRoom;
    }

    public void setGearing(double gearing) {
        this.gearing = gearing;
    }

    public void setMatchedVolume(long matchedVolume) {
        this.matchedVolume = matchedVolume;
    }

    public void setMarketState(int marketState) {
        this.marketState = marketState;
    }

    public void setStatusChar(short statusChar) {
        this.statusChar = statusChar;
    }

    public void setMarketPhase(int marketPhase) {
        this.marketPhase = marketPhase;
    }

    public int mktStatus;
    public void setSessionType(short sessionType) {
        this.sessionType = sessionType;
    }

    public void setFundFlowIn(double fundFlowIn) {
        this.fundFlowIn = fundFlowIn;
    }

    public void setFundFlowOut(double fundFlowOut) {
        this.fundFlowOut = fundFlowOut;
    }

    public void setLargeBuyValue(double largeBuyValue) {
        this.largeBuyValue = largeBuyValue;
    }

    public void setLargeSellValue(double largeSellValue) {
        this.largeSellValue = largeSellValue;
    }

    public void setMediumBuyValue(double mediumBuyValue) {
        this.mediumBuyValue = mediumBuyValue;
    }

    public void setMediumSellValue(double mediumSellValue) {
        this.mediumSellValue = mediumSellValue;
    }

    public void setSmallBuyValue(double smallBuyValue) {
        this.smallBuyValue = smallBuyValue;
    }

    public void setBuyRatio(double buyRatio) {
        this.buyRatio = buyRatio;
    }

    public void setSellRatio(double sellRatio) {
        this.sellRatio = sellRatio;
    }

    public void setBuyChange(double buyChange) {
        this.buyChange = buyChange;
    }

    public void setSellChange(double sellChange) {
        this.sellChange = sellChange;
    }

    public void setDividendYield(double dividendYield) {
        this.dividendYield = dividendYield;
    }

    public void setPriceToSales(double priceToSales) {
        this.priceToSales = priceToSales;
    }

    public void setReturnOnEquity(double returnOnEquity) {
        this.returnOnEquity = returnOnEquity;
    }

    public void setReturnOnAssets(double returnOnAssets) {
        this.returnOnAssets = returnOnAssets;
    }

    public void setRevenueGrowth(double revenueGrowth) {
        this.revenueGrowth = revenueGrowth;
    }

    public void setProfitGrowth(double profitGrowth) {
        this.profitGrowth = profitGrowth;
    }

    public void setDebtRatio(double debtRatio) {
        if (this.debtRatio != debtRatio) {
            this.debtRatio = debtRatio;
            notifyChanged(QuoteField.DebtRatio);
        }
    }

    public void setCurrentRatio(double currentRatio) {
        this.currentRatio = currentRatio;
    }

    public void setGrossMargin(double grossMargin) {
        this.grossMargin = grossMargin;
    }

    public void setNetMargin(double netMargin) {
        this.netMargin = netMargin;
    }

    public void setBidBrokers(ArrayList<String> brokers) {
        ArrayList<Integer> ids = brokerIds(brokers);
        // ArrayList equality compares ids in order, so resending the same queue notifies no one; a
        // change replaces the list object, so a reference taken earlier keeps the old ids.
        if (!java.util.Objects.equals(bidBrokers, ids)) {
            bidBrokers = ids;
            notifyChanged(QuoteField.BidBrokers);
        }
    }
    public void setAskBrokers(ArrayList<String> brokers) {
        ArrayList<Integer> ids = brokerIds(brokers);
        if (!java.util.Objects.equals(askBrokers, ids)) {
            askBrokers = ids;
            notifyChanged(QuoteField.AskBrokers);
        }
    }
    public void setBidQueue(ArrayList<String> bidQueue) {
        this.bidQueue = bidQueue;
    }

    public void setAskQueue(ArrayList<String> askQueue) {
        this.askQueue = askQueue;
    }

    public void setMa5(double ma5) {
        this.ma5 = ma5;
    }

    public void setMa10(double ma10) {
        // Listeners of QuoteField.EMA10 hear of ma10 changes; setMa50 uses EMA50 the same way,
        // while setMa5 and setMa20 just store.
        if (this.ma10 != ma10) {
            this.ma10 = ma10;
            notifyChanged(QuoteField.EMA10);
        }
    }

    public void setMa20(double ma20) {
        this.ma20 = ma20;
    }

    public void setMa50(double ma50) {
        if (this.ma50 != ma50) {
            this.ma50 = ma50;
            notifyChanged(QuoteField.EMA50);
        }
    }

    public void setChange1M(double change1M) {
        this.change1M = change1M;
    }

    public void setPercentChange1M(double percentChange1M) {
        this.percentChange1M = percentChange1M;
    }

    /**
     * The one-month high and low, raw and shown, are written directly.
     */
    public double rawHigh1M = Double.NaN;
    public double high1M = Double.NaN;
    public double rawLow1M = Double.NaN;
    public double low1M = Double.NaN;
    public void setTradeVolumeBuy(long tradeVolumeBuy) {
        this.tradeVolumeBuy = tradeVolumeBuy;
    }

    public void setTradeVolumeSell(long tradeVolumeSell) {
        this.tradeVolumeSell = tradeVolumeSell;
    }

    public void setTradeVolumeNeutral(long tradeVolumeNeutral) {
        this.tradeVolumeNeutral = tradeVolumeNeutral;
    }

    public void setTradeCount(int tradeCount) {
        this.tradeCount = tradeCount;
    }

    public void setTradeSequence(long tradeSequence) {
        this.tradeSequence = tradeSequence;
    }

    public void setIntrinsicValue(double intrinsicValue) {
        this.intrinsicValue = intrinsicValue;
    }

    public void setTimeValue(double timeValue) {
        this.timeValue = timeValue;
    }

    public void setImpliedVolatility(double impliedVolatility) {
        if (this.impliedVolatility != impliedVolatility) {
            this.impliedVolatility = impliedVolatility;
            notifyChanged(QuoteField.IV);
        }
    }

    public void setEffectiveGearing(double effectiveGearing) {
        if (this.effectiveGearing != effectiveGearing) {
            this.effectiveGearing = effectiveGearing;
            notifyChanged(QuoteField.EffGear);
        }
    }

    /** The current (nominal) price, which is also the last price. */
    public void setCurrentPrice(double price) {
        if (currentPrice != price) {
            // The price is copied to lastPrice and nominal, and updateChange runs before and after
            // the Nominal notice, as in setClosePrice.
            currentPrice = lastPrice = nominal = price;
            updateChange();
            notifyChanged(QuoteField.Nominal);
            updateChange();
        }
    }
    public void setUpperLimit(double upperLimit) {
        // Stores without notifying, while setLowerLimit notifies LowerLimit on change.
        this.upperLimit = upperLimit;
    }

    public void setLowerLimit(double lowerLimit) {
        if (this.lowerLimit != lowerLimit) {
            this.lowerLimit = lowerLimit;
            notifyChanged(QuoteField.LowerLimit);
        }
    }

    public void setStrikePrice(double strikePrice) {
        if (this.strikePrice != strikePrice) {
            this.strikePrice = strikePrice;
            notifyChanged(QuoteField.ExPrice);
        }
    }

    public void setCallPrice(double callPrice) {
        if (this.callPrice != callPrice) {
            this.callPrice = callPrice;
            notifyChanged(QuoteField.CallPrice);
        }
    }

    public double rsi14 = Double.NaN;
    public void setMacd(double macd) {
        this.macd = macd;
    }

    public void setMacdSignal(double macdSignal) {
        this.macdSignal = macdSignal;
    }

    public void setOpenReference(double openReference) {
        this.openReference = openReference;
    }

    public double dps = Double.NaN;
    public double pe = Double.NaN;
    public double yield = Double.NaN;
    public String marketCode;
    public int spreadCode;
    /**
     * Mirror level 0 of the depth arrays through setDepthPrice.
     */
    public double bidPrice = Double.NaN;
    public double askPrice = Double.NaN;
    /** The nine prices above the bid (bid set) or below the ask, one tick apart, by step 1-9. */
    public final double[] bidSteps = new double[10], askSteps = new double[10];

    /**
     * Stores without notifying or range check; a step outside 0-9 throws, and index 0 is not one
     * of the steps 1-9.
     */
    public void setPriceStep(double price, int step, boolean bid) {
        (bid ? bidSteps : askSteps)[step] = price;
    }
    /** The underlying changed: a derivative's view redraws. */
    public void invalidate() { notifyChanged(QuoteField.UdrlySymbol); }
    /** The underlying's prices changed: the derivative's figures that follow them are redrawn. */
    public void recalc() { notifyChanged(QuoteField.Premium); }
    /**
     * invalidate and recalc only notify; the underlying's values such as these are written
     * directly first.
     */
    public double udrlyPrevCloseAdj = Double.NaN;
    public double udrlyNominalAdj = Double.NaN;

    // ---- the market lists ----

    /** The change from the previous close, by value and in percent; NaN until both prices are known. */
    public double netChg = Double.NaN, pctChg = Double.NaN, netChange = Double.NaN, pctChange = Double.NaN;
    /**
     * Market-list figures written directly; no method here notifies for them.
     */
    public double vcmPrice = Double.NaN, indexPctChg = Double.NaN, estPremium = Double.NaN, indexVolume = Double.NaN,
            indexTurnover = Double.NaN, bidRatio = Double.NaN;
    public long prevBidQty, prevAskQty;
    public double pctFluct = Double.NaN, relVolume = Double.NaN;
    public int sessionFlag, premiumType;
    public short ceFlFlag, bidPriceFlag, askPriceFlag;


    /** The name in the language, else the English one, else the feed's name. */
    public String getLongName(Language language) {
        // Tries the name for the language with English as fallback, then the feed's name, then an
        // empty string, so the result is never null.
        String text = nameInfo.getText(language, Language.English);
        return text == null || text.isEmpty() ? (name == null ? "" : name) : text;
    }
    public String nameFor(Language language) {
        return getLongName(language);
    }
    /** The count that RecordComparator kinds 1 and 3 sort by. */
    public int count;
    /** The name, under the names the order screens use. */
    public final BrokerInfo instrument = nameInfo, brokerInfo = nameInfo;
    public final BrokerInfo names = nameInfo;
    /** Price units per quoted unit; the price format key (PriceRounder) and decimals, when the server gives them. */
    public double multiplier = 1.0;
    /**
     * priceFormat stays null and decimals Integer.MIN_VALUE when the server gives none.
     */
    public String priceFormat;
    public int decimals = Integer.MIN_VALUE;
    /** The ids of a broker queue (a negative id marks a spread step); an id that is no number is 0. */
    static ArrayList<Integer> brokerIds(ArrayList<String> items) {
        ArrayList<Integer> ids = new ArrayList<>();
        // A null list gives an empty one; ["1234", "-2", "x"] gives [1234, -2, 0].
        if (items != null) for (String item : items) ids.add(text.NumberParser.parseInt(0, item, false));
        return ids;
    }
    /** The brokers the feed highlights (its HLBrokers list). */
    public final ArrayList<Integer> highlightedBrokers = brokers;
    /** The change and percent change of the nominal against the previous close. */
    public void updateChange() {
        // With nominal 10.5 and prevClose 10 the change is 0.5 and the percent 0.5 * 100 / 10 =
        // 5.0; a prevClose of 0 gives a NaN percent.
        double change = changeOf(nominal, prevClose);
        // Double.compare treats NaN as equal to NaN, so an unknown change that stays unknown sends
        // nothing.
        if (Double.compare(change, netChange) != 0) {
            netChg = netChange = change;
            // percentChange is overwritten too, so a value from setPercentChange lasts only until
            // the change moves here.
            pctChg = pctChange = percentChange = Double.isNaN(change) || prevClose == 0 ? Double.NaN : change * 100 / prevClose;
            notifyChanged(QuoteField.NetChg);
            notifyChanged(QuoteField.PctChg);
        }
    }
    /**
     * Further market-list values, written directly with no notice.
     */
    public double askSpread = Double.NaN, bidSpread = Double.NaN, omv = Double.NaN, pctOmv = Double.NaN;
    public double yearHigh = Double.NaN, yearLow = Double.NaN, theorePctChg = Double.NaN;
    public double upperPrice = Double.NaN, lowerPrice = Double.NaN;
    public long issuedShares;
    public int refPriceType;
    public String ric;
    /**
     * The opposite order from getLongName: the feed's name wins, then nameInfo's name for the
     * language with English as fallback.
     */
    public String getName(Language language) { return name != null ? name : nameInfo.getName(language, Language.English); }

    /** The code this quote links to (a warrant's underlying), and the code a watch list keeps. */
    public String linkedCode, itemCode;

    /** The order status the order details show in the error colour. */
    public static final types.OrderStatus ORDER_STATUS_UF = types.OrderStatus.RJ;

    /** A copy of the quote (the quote itself where it can't be copied). */
    @Override
    public QuoteData2 clone() {
        // If the runtime class is not Cloneable, super.clone throws and the same quote comes back,
        // so a caller cannot count on a separate object.
        try { return (QuoteData2) super.clone(); } catch (CloneNotSupportedException e) { return this; }
    }

    // ---- what the auto portfolio's row reads of its quote ----
    public short securityId;

    // ---- what the futures quote list shows ----
    /** The contract month's name. */
    public final broker.BrokerInfo contractMonth = new broker.BrokerInfo();
    /** The previous price each price is coloured against, and the settlement and calculated-open flags. */
    public Double nominalStyleValue, settleNominalStyleValue, lastPrice1StyleValue, lastPrice2StyleValue, lastPrice3StyleValue;
    /**
     * Futures-list flags and values, written directly; nothing here notifies for them.
     */
    public boolean settleNominalFlag, settlePrevCloseFlag, bidAtAuction, askAtAuction;
    /**
     * Holds a character code; the default is a space (32).
     */
    public short openCalcFlag = ' ';
    public double prevVolume = Double.NaN, volumeChange = Double.NaN, volumePerTrade = Double.NaN, lifeHigh = Double.NaN, lifeLow = Double.NaN;
    public double lastPrice1 = Double.NaN, lastPrice2 = Double.NaN, lastPrice3 = Double.NaN;
    public long bidQty, askQty, openInterestChange, lastQty0, lastQty1, lastQty2, lastQty3;

    /** The trade log by sequence: keys firstIndex..lastIndex, the newest last; at most TRADE_LOG_SIZE are kept. */
    public final java.util.concurrent.ConcurrentHashMap<Integer, OrderSide> entries = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * 0 marks an empty log; volatile so other threads read the latest bounds.
     */
    public volatile int firstIndex, lastIndex;
    public static final int TRADE_LOG_SIZE = 100;

    /** A trade the feed reported: kept once (by its sequence), the oldest dropped past the log's size. */
    public void addTrade(OrderSide trade) {
        // Sequences of 0 or below are dropped, and putIfAbsent drops a sequence already kept,
        // leaving the log and its listeners untouched.
        if (trade.sequence <= 0 || entries.putIfAbsent(trade.sequence, trade) != null) return;
        // A trade older than all kept ones lowers firstIndex; if the log is then over its size,
        // the loop below removes it at once.
        if (firstIndex == 0 || trade.sequence < firstIndex) firstIndex = trade.sequence;
        lastIndex = Math.max(lastIndex, trade.sequence);
        // Trims from firstIndex upward: with trades 1-100 kept, trade 101 removes 1 and firstIndex
        // becomes 2. A key not in the map removes nothing, so across gaps firstIndex just advances
        // until the size fits.
        while (entries.size() > TRADE_LOG_SIZE) {
            entries.remove(firstIndex++);
        }
        // Sent only for a trade that was kept.
        notifyChanged(QuoteField.TradeLog);
    }
}
