package app.trading;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.model.PriceRange;
import app.model.QuoteData2;
import app.format.UiUtils;
import app.ui4.PriceCalculator;
import util.StringUtils;
import app.security.SecurityInfo;
import app.parse.NumberParser;
import app.message.FieldMessage;
import types.AccountType;
import types.OrderLocation;
import types.QuoteField;
import app.context.AppContext;

// Applies quote fields from incoming messages to the matching QuoteData2.
public final class TradeSyncHandler extends BaseHandler {
   public final AppContext context = (AppContext) AppContext.current;
   public final Object calculator = AccountType.Equity;
   public Object attachment = null;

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
         updateChange(target);
         updateClose(target);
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
            applyBenchmarkField(msg, fieldId);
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
         applyDepthField(msg, fieldId, target);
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
                  mean = ((PriceCalculator) calculator).roundUp(tableCode, midPrice);
                  double rounded = ((PriceCalculator) calculator).roundToTick(tableCode, midPrice);
                  meanPriceDown = ((PriceCalculator) calculator).roundDown(tableCode, midPrice);
                  // The number of whole ticks between min and max, with the tick size taken at
                  // minPrice. The int cast truncates. Example: (10.5 - 10.0) / 0.25 = 2, and 2.9
                  // ticks would also give 2.
                  sigmaPositive = (int) ((maxPrice - minPrice) / ((PriceCalculator) calculator).tickSize(minPrice, tableCode, false));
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
         applyFlowSeries(msg, fieldId, target);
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
            QuoteData2 index = StockRegistry.find(indexSymbolOf(target.indexCode), false);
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
         applyNewsField(msg, fieldId, target);
         break;
      case 1105:
         if (UiUtils.isMarketSymbol(msg.symbol)) {
            applyIndexField(msg, fieldId);
         }
         break;
      case 1106:
         // A non-market symbol stores its listing date. A market symbol hands the field to index
         // handling.
         if (!UiUtils.isMarketSymbol(msg.symbol)) {
            target.setListingDate(msg.getDate(fieldId));
         } else {
            applyIndexField(msg, fieldId);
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
         applyTradeField(msg, fieldId, target);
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
         refreshQuote(target, true);
         refreshQuote(target, false);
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
               refreshQuote(target, true);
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
               refreshQuote(target, false);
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
         applySessionInfo(msg, fieldId);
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
            applyIndexTime(msg, fieldId);
         } else if (!msg.symbol.equals("HT")) {
            target.setUpdateTime(msg.getDate(fieldId));
         }
         break;
      case 1385:
         applyQueueField(msg, fieldId, target);
         break;
      case 1387:
         // The queue is applied only for market symbols.
         if (noTarget) {
            applyIndexQueue(msg, fieldId);
         }
         break;
      case 1813:
         applyExtraField(msg, fieldId, target);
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
         for (String symbol : (ArrayList<String>) target.relatedSymbols) {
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
         updateChange(target);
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

}
