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
    public final String symbol;
    public String code;
    public final BrokerInfo nameInfo = new BrokerInfo();
    public final PriceRange range = new PriceRange();
    public final PriceRange priceRange = range;
    public final PriceRange fundFlow = new PriceRange();
    public final ArrayList<Integer> brokers = new ArrayList<>();
    public final ArrayList<RowData> rows = new ArrayList<>();
    public final ArrayList<String> relatedSymbols = new ArrayList<>();
    public final ArrayList<RowData> derivatives = new ArrayList<>();
    public final ArrayList<TimeSeriesPoint> timeSeries = new ArrayList<>();
    public double lastPrice = Double.NaN, previousClose = Double.NaN, volume = Double.NaN;
    public double prevClose = Double.NaN, nominal = Double.NaN, udrlyPrevClose = Double.NaN, udrlyNominal = Double.NaN;
    public short exchangeId, indexCode;

    public QuoteData2(String symbol) {
        this.symbol = symbol;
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
        setSecurityType((short) text.NumberParser.parseInt(0, type, false));
    }

    /** The exchange id, which also names the exchange's index (indexCode: 1 is VNIDX). */
    public void setExchange(short id) {
        if (exchangeId != id) {
            exchangeId = indexCode = id;
            notifyChanged(QuoteField.Exchange);
        }
    }

    public void setVolume(double value) {
        if (volume != value) {
            volume = value;
            notifyChanged(QuoteField.Volume);
        }
    }

    /** A price from the trade server in the quote's price unit (the same here). */
    public double convertPrice(double raw) {
        return raw;
    }

    /** A price as shown, adjusted by the adjust factor when one is set. */
    public double displayPrice(double raw) {
        return Double.isNaN(adjustFactor) || adjustFactor == 0 ? raw : raw * adjustFactor;
    }

    public boolean isWarrant() { return securityType == 2; }

    public boolean isCbbc() { return securityType == 3 || cbbcType > 0; }

    public boolean isDerivative() { return isWarrant() || isCbbc(); }

    public boolean isIndex() { return symbol != null && symbol.startsWith("."); }

    /** 1 when price rose above base, -1 when it fell below, 0 otherwise or when either is missing. */
    public static short flagFor(double price, double base) {
        return (short) (Double.isNaN(price) || Double.isNaN(base) ? 0 : Double.compare(price, base) > 0 ? 1 : price < base ? -1 : 0);
    }

    /** value minus base; NaN when either is missing. */
    public static double changeOf(double value, double base) {
        return Double.isNaN(value) || Double.isNaN(base) ? Double.NaN : value - base;
    }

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
    public short callPut;
    public short securityType;
    public String tradeCurrency;
    public double refPrice = Double.NaN;
    public void setRefPrice(double a0) { if (!(refPrice == a0)) { refPrice = a0; } }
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
        synchronized (items) {
            if (position == 0 || total == 0) {
                items.clear();
            }
            while (items.size() > position) {
                items.remove(items.size() - 1);
            }
            items.addAll(list);
        }
        notifyChanged(QuoteField.WntLink);
    }
    /** Volume and trade count by depth level (0-4 bid, 5-9 ask), for the sample or the day. */
    public final long[] levelVolumes = new long[10], sampleVolumes = new long[10];
    public final int[] levelCounts = new int[10], sampleCounts = new int[10];

    public void setVolumeEntry(boolean sample, int level, long volume, int count) {
        (sample ? sampleVolumes : levelVolumes)[level] = volume;
        (sample ? sampleCounts : levelCounts)[level] = count;
        notifyChanged(QuoteField.Volume);
    }
    public double futuresPremium = Double.NaN;
    /** The intraday series becomes points. */
    public void setTimeSeries(ArrayList<TimeSeriesPoint> points, boolean append, boolean notify) {
        synchronized (timeSeries) {
            if (!append) {
                timeSeries.clear();
            }
            timeSeries.addAll(points);
        }
        notifyChanged(QuoteField.Volume);
    }
    public String underlyingSymbolRaw;
    public String underlyingSymbol;
    public OrderLocation exchange;
    public short calFlagOpen;
    public boolean atFlagBid;
    public boolean atFlagAsk;
    public void setCallPut(short a0) { if (!(callPut == a0)) { callPut = a0; } }
    /** A new trading session: the day's open, high, low and volume start again. */
    public void resetSession() {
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
            closePrice = previousClose = prevClose = price;
            updateChange();
            notifyChanged(QuoteField.PrevClose);
            updateChange();
        }
    }
    public void setBestBid(double a0) { if (!(bestBid == a0)) { bestBid = a0; } }
    public void setBidVolume(long a0) { if (!(bidVolume == a0)) { bidVolume = a0; } }
    public void setBestAsk(double a0) { if (!(bestAsk == a0)) { bestAsk = a0; } }
    public void setAskVolume(long a0) { if (!(askVolume == a0)) { askVolume = a0; } }
    public void setAuctionPrice(double a0) { if (!(auctionPrice == a0)) { auctionPrice = a0; } }
    public double premium = Double.NaN;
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
    public void onNumOfTradeChanged() { notifyChanged(QuoteField.NumOfTrade); }
    public short cbbcType;
    public String currencyCode;
    public double iep = Double.NaN;
    public double cvRatio = Double.NaN;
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
    public void setBoard(short a0) { if (!(board == a0)) { board = a0; } }
    public OrderLocation market;
    public void setSecurityType(short a0) { if (!(securityType == a0)) { securityType = a0; } }
    public void setStatusCode(short a0) { if (!(statusCode == a0)) { statusCode = a0; } }
    public double indexTradeBand = Double.NaN;
    public short indexType;
    public void setTotalBuyValue(double a0) { if (!(totalBuyValue == a0)) { totalBuyValue = a0; } }
    public void setTotalSellValue(double a0) { if (!(totalSellValue == a0)) { totalSellValue = a0; } }
    public void setCeilingPrice(double a0) { if (!(ceilingPrice == a0)) { ceilingPrice = a0; } }
    public void setFloorPrice(double a0) { if (!(floorPrice == a0)) { floorPrice = a0; } }
    public void setBookValue(double a0) { if (!(bookValue == a0)) { bookValue = a0; } }
    public double eps = Double.NaN;
    public void setListingDate(Date a0) { if (!(java.util.Objects.equals(listingDate, a0))) { listingDate = a0; } }
    public void setForeignBuyVolume(long a0) { if (!(foreignBuyVolume == a0)) { foreignBuyVolume = a0; } }
    public void setForeignSellVolume(long a0) { if (!(foreignSellVolume == a0)) { foreignSellVolume = a0; } }
    public void setTradingSession(short a0) { if (!(tradingSession == a0)) { tradingSession = a0; } }
    public void setTradingStatus(short a0) { if (!(tradingStatus == a0)) { tradingStatus = a0; } }
    public void setLastTradeDate(Date a0) { if (!(java.util.Objects.equals(lastTradeDate, a0))) { lastTradeDate = a0; notifyChanged(QuoteField.LastTradeDate); } }
    public void setBuyPressure(double a0) { if (!(buyPressure == a0)) { buyPressure = a0; } }
    public void setSellPressure(double a0) { if (!(sellPressure == a0)) { sellPressure = a0; } }
    public void setLastVolume(long a0) { if (!(lastVolume == a0)) { lastVolume = a0; } }
    /** Prices by depth level, best first. */
    public final double[] bidPrices = new double[10], askPrices = new double[10];

    public void setDepthPrice(double price, int level, boolean bid) {
        if (level >= 0 && level < 10) {
            (bid ? bidPrices : askPrices)[level] = price;
            if (level == 0) {
                if (bid) {
                    bidPrice = price;
                } else {
                    askPrice = price;
                }
            }
            notifyChanged(bid ? QuoteField.BidPrice : QuoteField.AskPrice);
        }
    }
    public void setLotSize(int a0) { if (!(lotSize == a0)) { lotSize = a0; notifyChanged(QuoteField.LotSize); } }
    public void setSectorCode(short a0) { if (!(sectorCode == a0)) { sectorCode = a0; } }
    public void setTotalVolume(long a0) { if (!(totalVolume == a0)) { totalVolume = a0; volume = a0; notifyChanged(QuoteField.Volume); } }
    public void setListedShares(long a0) { if (!(listedShares == a0)) { listedShares = a0; } }
    public long openInterest;
    public void setTurnover(double a0) { if (!(turnover == a0)) { turnover = a0; notifyChanged(QuoteField.Value); } }
    public void setAveragePrice(double a0) { if (!(averagePrice == a0)) { averagePrice = a0; } }
    public double pBook = Double.NaN;
    public void setPercentChange(double a0) { if (!(percentChange == a0)) { percentChange = a0; } }
    public void setMarketCap(double a0) { if (!(marketCap == a0)) { marketCap = a0; notifyChanged(QuoteField.MktCap); } }
    public void setBeta(double a0) { if (!(beta == a0)) { beta = a0; } }
    public void setDelta(double a0) { if (!(delta == a0)) { delta = a0; notifyChanged(QuoteField.Delta); } }
    public void setVolatility(double a0) { if (!(volatility == a0)) { volatility = a0; } }
    public void setName(String a0) { if (!(java.util.Objects.equals(name, a0))) { name = a0; notifyChanged(QuoteField.Name); } }
    public void setMaturityDate(Date a0) { if (!(java.util.Objects.equals(maturityDate, a0))) { maturityDate = a0; } }
    public void setExpiryDate(Date a0) { if (!(java.util.Objects.equals(expiryDate, a0))) { expiryDate = a0; notifyChanged(QuoteField.ExpiryDate); } }
    public void setUpdateTime(Date a0) { if (!(java.util.Objects.equals(updateTime, a0))) { updateTime = a0; } }
    public void setRemainingRoom(double a0) { if (!(remainingRoom == a0)) { remainingRoom = a0; } }
    public void setForeignRoom(double a0) { if (!(foreignRoom == a0)) { foreignRoom = a0; } }
    public void setGearing(double a0) { if (!(gearing == a0)) { gearing = a0; } }
    public void setMatchedVolume(long a0) { if (!(matchedVolume == a0)) { matchedVolume = a0; } }
    public void setMarketState(int a0) { if (!(marketState == a0)) { marketState = a0; } }
    public void setStatusChar(short a0) { if (!(statusChar == a0)) { statusChar = a0; } }
    public void setMarketPhase(int a0) { if (!(marketPhase == a0)) { marketPhase = a0; } }
    public int mktStatus;
    public void setSessionType(short a0) { if (!(sessionType == a0)) { sessionType = a0; } }
    public void setFundFlowIn(double a0) { if (!(fundFlowIn == a0)) { fundFlowIn = a0; } }
    public void setFundFlowOut(double a0) { if (!(fundFlowOut == a0)) { fundFlowOut = a0; } }
    public void setLargeBuyValue(double a0) { if (!(largeBuyValue == a0)) { largeBuyValue = a0; } }
    public void setLargeSellValue(double a0) { if (!(largeSellValue == a0)) { largeSellValue = a0; } }
    public void setMediumBuyValue(double a0) { if (!(mediumBuyValue == a0)) { mediumBuyValue = a0; } }
    public void setMediumSellValue(double a0) { if (!(mediumSellValue == a0)) { mediumSellValue = a0; } }
    public void setSmallBuyValue(double a0) { if (!(smallBuyValue == a0)) { smallBuyValue = a0; } }
    public void setBuyRatio(double a0) { if (!(buyRatio == a0)) { buyRatio = a0; } }
    public void setSellRatio(double a0) { if (!(sellRatio == a0)) { sellRatio = a0; } }
    public void setBuyChange(double a0) { if (!(buyChange == a0)) { buyChange = a0; } }
    public void setSellChange(double a0) { if (!(sellChange == a0)) { sellChange = a0; } }
    public void setDividendYield(double a0) { if (!(dividendYield == a0)) { dividendYield = a0; } }
    public void setPriceToSales(double a0) { if (!(priceToSales == a0)) { priceToSales = a0; } }
    public void setReturnOnEquity(double a0) { if (!(returnOnEquity == a0)) { returnOnEquity = a0; } }
    public void setReturnOnAssets(double a0) { if (!(returnOnAssets == a0)) { returnOnAssets = a0; } }
    public void setRevenueGrowth(double a0) { if (!(revenueGrowth == a0)) { revenueGrowth = a0; } }
    public void setProfitGrowth(double a0) { if (!(profitGrowth == a0)) { profitGrowth = a0; } }
    public void setDebtRatio(double a0) { if (!(debtRatio == a0)) { debtRatio = a0; notifyChanged(QuoteField.DebtRatio); } }
    public void setCurrentRatio(double a0) { if (!(currentRatio == a0)) { currentRatio = a0; } }
    public void setGrossMargin(double a0) { if (!(grossMargin == a0)) { grossMargin = a0; } }
    public void setNetMargin(double a0) { if (!(netMargin == a0)) { netMargin = a0; } }
    public void setBidBrokers(ArrayList<String> a0) { ArrayList<Integer> ids = brokerIds(a0); if (!(java.util.Objects.equals(bidBrokers, ids))) { bidBrokers = ids; notifyChanged(QuoteField.BidBrokers); } }
    public void setAskBrokers(ArrayList<String> a0) { ArrayList<Integer> ids = brokerIds(a0); if (!(java.util.Objects.equals(askBrokers, ids))) { askBrokers = ids; notifyChanged(QuoteField.AskBrokers); } }
    public void setBidQueue(ArrayList<String> a0) { if (!(java.util.Objects.equals(bidQueue, a0))) { bidQueue = a0; } }
    public void setAskQueue(ArrayList<String> a0) { if (!(java.util.Objects.equals(askQueue, a0))) { askQueue = a0; } }
    public void setMa5(double a0) { if (!(ma5 == a0)) { ma5 = a0; } }
    public void setMa10(double a0) { if (!(ma10 == a0)) { ma10 = a0; notifyChanged(QuoteField.EMA10); } }
    public void setMa20(double a0) { if (!(ma20 == a0)) { ma20 = a0; } }
    public void setMa50(double a0) { if (!(ma50 == a0)) { ma50 = a0; notifyChanged(QuoteField.EMA50); } }
    public void setChange1M(double a0) { if (!(change1M == a0)) { change1M = a0; } }
    public void setPercentChange1M(double a0) { if (!(percentChange1M == a0)) { percentChange1M = a0; } }
    public double rawHigh1M = Double.NaN;
    public double high1M = Double.NaN;
    public double rawLow1M = Double.NaN;
    public double low1M = Double.NaN;
    public void setTradeVolumeBuy(long a0) { if (!(tradeVolumeBuy == a0)) { tradeVolumeBuy = a0; } }
    public void setTradeVolumeSell(long a0) { if (!(tradeVolumeSell == a0)) { tradeVolumeSell = a0; } }
    public void setTradeVolumeNeutral(long a0) { if (!(tradeVolumeNeutral == a0)) { tradeVolumeNeutral = a0; } }
    public void setTradeCount(int a0) { if (!(tradeCount == a0)) { tradeCount = a0; } }
    public void setTradeSequence(long a0) { if (!(tradeSequence == a0)) { tradeSequence = a0; } }
    public void setIntrinsicValue(double a0) { if (!(intrinsicValue == a0)) { intrinsicValue = a0; } }
    public void setTimeValue(double a0) { if (!(timeValue == a0)) { timeValue = a0; } }
    public void setImpliedVolatility(double a0) { if (!(impliedVolatility == a0)) { impliedVolatility = a0; notifyChanged(QuoteField.IV); } }
    public void setEffectiveGearing(double a0) { if (!(effectiveGearing == a0)) { effectiveGearing = a0; notifyChanged(QuoteField.EffGear); } }
    /** The current (nominal) price, which is also the last price. */
    public void setCurrentPrice(double price) {
        if (currentPrice != price) {
            currentPrice = lastPrice = nominal = price;
            updateChange();
            notifyChanged(QuoteField.Nominal);
            updateChange();
        }
    }
    public void setUpperLimit(double a0) { if (!(upperLimit == a0)) { upperLimit = a0; } }
    public void setLowerLimit(double a0) { if (!(lowerLimit == a0)) { lowerLimit = a0; notifyChanged(QuoteField.LowerLimit); } }
    public void setStrikePrice(double a0) { if (!(strikePrice == a0)) { strikePrice = a0; notifyChanged(QuoteField.ExPrice); } }
    public void setCallPrice(double a0) { if (!(callPrice == a0)) { callPrice = a0; notifyChanged(QuoteField.CallPrice); } }
    public double rsi14 = Double.NaN;
    public void setMacd(double a0) { if (!(macd == a0)) { macd = a0; } }
    public void setMacdSignal(double a0) { if (!(macdSignal == a0)) { macdSignal = a0; } }
    public void setOpenReference(double a0) { if (!(openReference == a0)) { openReference = a0; } }
    public double dps = Double.NaN;
    public double pe = Double.NaN;
    public double yield = Double.NaN;
    public String marketCode;
    public int spreadCode;
    public double bidPrice = Double.NaN;
    public double askPrice = Double.NaN;
    /** The nine prices above the bid (bid set) or below the ask, one tick apart, by step 1-9. */
    public final double[] bidSteps = new double[10], askSteps = new double[10];

    public void setPriceStep(double price, int step, boolean bid) {
        (bid ? bidSteps : askSteps)[step] = price;
    }
    /** The underlying changed: a derivative's view redraws. */
    public void invalidate() { notifyChanged(QuoteField.UdrlySymbol); }
    /** The underlying's prices changed: the derivative's figures that follow them are redrawn. */
    public void recalc() { notifyChanged(QuoteField.Premium); }
    public double udrlyPrevCloseAdj = Double.NaN;
    public double udrlyNominalAdj = Double.NaN;

    // ---- the market lists (issue 10) ----

    /** The change from the previous close, by value and in percent; NaN until both prices are known. */
    public double netChg = Double.NaN, pctChg = Double.NaN, netChange = Double.NaN, pctChange = Double.NaN;
    public double vcmPrice = Double.NaN, indexPctChg = Double.NaN, estPremium = Double.NaN, indexVolume = Double.NaN,
            indexTurnover = Double.NaN, bidRatio = Double.NaN;
    public long prevBidQty, prevAskQty;
    public double pctFluct = Double.NaN, relVolume = Double.NaN;
    public int sessionFlag, premiumType;
    public short ceFlFlag, bidPriceFlag, askPriceFlag;


    /** The name in the language, else the English one, else the feed's name. */
    public String getLongName(Language language) {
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
    public String priceFormat;
    public int decimals = Integer.MIN_VALUE;
    /** The ids of a broker queue (a negative id marks a spread step); an id that is no number is 0. */
    static ArrayList<Integer> brokerIds(ArrayList<String> items) {
        ArrayList<Integer> ids = new ArrayList<>();
        if (items != null) for (String item : items) ids.add(text.NumberParser.parseInt(0, item, false));
        return ids;
    }
    /** The brokers the feed highlights (its HLBrokers list). */
    public final ArrayList<Integer> highlightedBrokers = brokers;
    /** The change and percent change of the nominal against the previous close. */
    public void updateChange() {
        double change = changeOf(nominal, prevClose);
        if (Double.compare(change, netChange) != 0) {
            netChg = netChange = change;
            pctChg = pctChange = percentChange = Double.isNaN(change) || prevClose == 0 ? Double.NaN : change * 100 / prevClose;
            notifyChanged(QuoteField.NetChg);
            notifyChanged(QuoteField.PctChg);
        }
    }
    public double askSpread = Double.NaN, bidSpread = Double.NaN, omv = Double.NaN, pctOmv = Double.NaN;
    public double yearHigh = Double.NaN, yearLow = Double.NaN, theorePctChg = Double.NaN;
    public double upperPrice = Double.NaN, lowerPrice = Double.NaN;
    public long issuedShares;
    public int refPriceType;
    public String ric;
    public String getName(Language language) { return name != null ? name : nameInfo.getName(language, Language.English); }

    /** The code this quote links to (a warrant's underlying), and the code a watch list keeps. */
    public String linkedCode, itemCode;

    /** The order status the order details show in the error colour. */
    public static final types.OrderStatus ORDER_STATUS_UF = types.OrderStatus.RJ;

    /** A copy of the quote (the quote itself where it can't be copied). */
    @Override
    public QuoteData2 clone() {
        try { return (QuoteData2) super.clone(); } catch (CloneNotSupportedException e) { return this; }
    }

    // ---- what the auto portfolio's row reads of its quote (issue 7) ----
    public short securityId;

    // ---- what the futures quote list shows (issue 10) ----
    /** The contract month's name. */
    public final broker.BrokerInfo contractMonth = new broker.BrokerInfo();
    /** The previous price each price is coloured against, and the settlement and calculated-open flags. */
    public Double nominalStyleValue, settleNominalStyleValue, lastPrice1StyleValue, lastPrice2StyleValue, lastPrice3StyleValue;
    public boolean settleNominalFlag, settlePrevCloseFlag, bidAtAuction, askAtAuction;
    public short openCalcFlag = ' ';
    public double prevVolume = Double.NaN, volumeChange = Double.NaN, volumePerTrade = Double.NaN, lifeHigh = Double.NaN, lifeLow = Double.NaN;
    public double lastPrice1 = Double.NaN, lastPrice2 = Double.NaN, lastPrice3 = Double.NaN;
    public long bidQty, askQty, openInterestChange, lastQty0, lastQty1, lastQty2, lastQty3;
}
