package app.trading;
import java.util.ArrayList;

import app.model.PriceRange;
import app.model.QuoteData2;
import app.portfolio.Payee;
import types.OrderLocation;
import types.QuoteField;
import app.context.AppContext;
import util.StringUtils;
import app.security.SecurityInfo;
import app.text.NumberParser;
import app.text.TextDecoder;
import lang.Language;
import app.info.BrokerInfo;
import app.message.FieldDelimiters;
import app.message.FieldMessage;
import app.message.VolumeEntry;
import app.data.ListUpdate;
import app.order.OrderTypeItem;
import app.record.G2Record;
import protocol.FieldKey;

/** Applies incoming trade, position, account and market fields to the local models. */
public final class TradeSyncHandler extends BaseHandler {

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
                String exchage = record.getString(fieldKey);
                // The exchange id and the location come from the same raw string, so both always
                // change in one update.
                short id = TradeSyncHandler.exchangeToId(exchage);
                account.setExchangeId(id);
                OrderLocation location = TradeSyncHandler.resolveExchange(exchage, null);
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

                for(String value : (ArrayList<String>) list.items) {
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
                ArrayList<String> items = (ArrayList<String>) info.items;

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
            for(OrderTypeItem price : (ArrayList<OrderTypeItem>) orderTypes) {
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

    public final int typeCode;

    public final AppContext appContext = (AppContext) AppContext.instance;
}
