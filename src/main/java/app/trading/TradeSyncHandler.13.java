package app.trading;

import app.cache.SettingsProvider;
import app.code.CodeEntry;
import app.core.AppContext;
import app.field.FieldMessage;
import app.field.FieldSeparators;
import app.format.UiUtils;
import app.info.SecurityInfo;
import lang.Language;
import app.model.GreyMarket;
import app.model.QuoteData2;
import app.order.MarketLocation;
import app.order.MatchRecord;
import app.parse.NumberParser;
import protocol.FieldKey;
import app.protocol.G2Record;
import app.protocol.G2RecordList;
import protocol.RecordType;
import app.protocol.ResponseMessage;
import types.AccountType;
import types.OrderLocation;
import types.QuoteField;
import util.StringUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

// Applies incoming field values, stock code lists, localized names, order fields
// and market status to the local quote and order records.
public final class TradeSyncHandler extends ViewTarget {
    public final int index;
    public final AppContext appContext = (AppContext) AppContext.INSTANCE;
    public final Object assetType = AccountType.Equity;

    // ─── FieldKey ↔ field message extraction ──────────────────────────────────

    // Field keys are matched by their ordinal within FieldKey.
    public final void applyFieldValue(G2Record msg, FieldKey fieldKey, MatchRecord market) {
        if ((market == null) || (fieldKey == FieldKey.None))
            return;

        // Cases match FieldKey ordinals rather than names, so inserting or reordering FieldKey
        // constants silently sends values to different fields.
        switch (fieldKey.ordinal()) {
            case 251: {
                String strViewNo = msg.getString(fieldKey);
                String strPrevViewNo = market.rejectCode;
                // A null on either side counts as a change, so a null value notifies listeners on
                // every message even if the field was already null. The other string fields below
                // follow the same rule.
                if ((strPrevViewNo == null) ||
                        (strViewNo == null) ||
                        (!strPrevViewNo.equals(strViewNo))) {
                    market.rejectCode = strViewNo;
                    market.notifyChanged(QuoteField.RejectCode);
                }
                break;
            }

            case 31: {
                String newsId = msg.getString(fieldKey);
                String newsIdPrev = market.brokerId;
                if ((newsIdPrev == null) ||
                        (newsId == null) ||
                        (!newsIdPrev.equals(newsId))) {
                    market.brokerId = newsId;
                    market.notifyChanged(QuoteField.BrokerID);
                }
                break;
            }

            case 11: {
                // The multiplier is forced to 1 before the value is stored, so this field is taken
                // unscaled. Each of the two steps refreshes the record on its own.
                if (market.multiplier != (double) 1) {
                    market.multiplier = (double) 1;
                    market.refresh();
                }

                double ask = msg.getDouble(fieldKey);
                if (market.value != ask) {
                    market.value =  ask;
                    market.refresh();
                    market.valueChanged();
                }
                break;
            }

            case 19: {
                Date dtDate = msg.getDate(fieldKey, "yyyyMMdd-HHmmss", settingsProvider.timeZone);
                market.setTimestamp(dtDate);
                break;
            }

            case 4: {
                // Long.MIN_VALUE marks an absent sequence number and is passed on unchanged.
                long ex = msg.getLong(fieldKey, Long.MIN_VALUE);
                market.setSequenceNo(ex);
                break;
            }

            case 75: {
                String desc = msg.getText(fieldKey);
                // A missing description ends the whole method, so the stored text and listeners
                // are left untouched.
                if (desc == null)
                    return;
                market.descriptions.put(Language.Vietnam, desc);
                market.notifyChanged(QuoteField.Description);
                break;
            }

            case 74: {
                String desc = msg.getText(fieldKey);
                if (desc == null)
                    return;
                market.descriptions.put(Language.English, desc);
                market.notifyChanged(QuoteField.Description);
                break;
            }
        }
    }

    // ─── LoadStockCode ────────────────────────────────────────────────────────

    public final void applyStockCodeList(FieldMessage fieldMessage, Integer baseFieldE) {
        // baseFieldE is unboxed here, so a null Integer throws instead of returning. Each record
        // that parses becomes a grey market entry keyed by its list number.
        if ((fieldMessage == null) || (baseFieldE < 1))
            return;

        // Only field 451 carries English names. Every other field number is treated as Traditional
        // Chinese.
        Language lang = (baseFieldE == 451) ? Language.English : Language.TraditionalChinese;
        HashMap<Integer, String> stockCodes = null;
        String strCodeList = fieldMessage.getValue(baseFieldE, true);
        if ((strCodeList != null) && (strCodeList.length() > 0)) {
            String[] arrPieces = strCodeList.split(FieldSeparators.RECORD_SEPARATOR);
            if (arrPieces.length > 0)
                stockCodes = new HashMap<>();

            for (String piece : arrPieces) {
                // A piece needs both a key separator and a value separator after its first
                // character. Other pieces are skipped.
                int nEqualSign = piece.indexOf(FieldSeparators.KEY_SEPARATOR);
                int nSpace = piece.indexOf(FieldSeparators.VALUE_SEPARATOR);
                if ((nEqualSign > 0) && (nSpace > 0)) {
                    String numberkey = piece.substring(0, nEqualSign);
                    int number = NumberParser.parseInt(Integer.MIN_VALUE, numberkey, false);
                    // The value starts at the value separator itself, so that character is kept at
                    // its front.
                    String stockcode = piece.substring(nSpace);
                    // Keys that fail to parse are dropped. A repeated key keeps the last value.
                    if (number != Integer.MIN_VALUE)
                        stockCodes.put(number, stockcode);
                }
            }
        }

        if ((stockCodes != null) && (stockCodes.size() > 0)) {
            for (Integer nPageNo : stockCodes.keySet()) {
                String strInfo    = stockCodes.get(nPageNo).trim();
                int nSpace1  = strInfo.indexOf(" ");
                int nSpace2  = strInfo.lastIndexOf(" ");

                // The text needs at least two distinct spaces. The page number comes first, then
                // the stock code and security name, then the start date after the last space. Text
                // with fewer spaces falls to the removal branch below.
                if ((nSpace1 > 0) && (nSpace2 > nSpace1)) {
                    String strInfo2 = strInfo.substring(nSpace1, nSpace2).trim();
                    int nSpace3     = strInfo2.indexOf(" ");

                    String strPageNo    = strInfo.substring(0, nSpace1).trim();
                    // Leading zeros vanish here. For example, "0008" parses to 8 and the exchange
                    // code becomes "8.HK". A non-number gives 0, which skips the update below.
                    int nPageNo2        = NumberParser.parseInt(0, strPageNo, false);
                    String strHkexcode  = String.format(Locale.US, "%d%s", nPageNo2, ".HK");
                    String strStockcode = (nSpace3 > 0) ? strInfo2.substring(0, nSpace3).trim() : null;
                    String strSecurity  = (nSpace3 > 0) ? strInfo2.substring(nSpace3).trim() : null;
                    String strStartDate = strInfo.substring(nSpace2).trim();
                    Date dtStartDate    = NumberParser.parseDate(0, strStartDate, "dd/MM/yyyy");

                    // The grey market is looked up by the list key, not by the page number parsed
                    // from the text.
                    if ((nPageNo2 > 0) && (!StringUtils.isUnset(dtStartDate))) {
                        GreyMarket greyMarket = quoteCache.getGreyMarket(nPageNo);
                        // Page number, stock code and symbol are rewritten only when the stock
                        // code differs from the cached one. The start date and name below are
                        // applied either way.
                        if (!strStockcode.equals(greyMarket.stockCode)) {
                            if (greyMarket.pageNo != nPageNo2) {
                                greyMarket.pageNo = nPageNo2;
                                greyMarket.notifyChanged(QuoteField.PageNo);
                            }

                            if (greyMarket.stockCode != strStockcode) {
                                greyMarket.stockCode = strStockcode;
                                greyMarket.notifyChanged(QuoteField.StockCode);
                            }

                            String newSymbol = UiUtils.toSymbol(strStockcode, OrderLocation.PM, 4);
                            if (greyMarket.symbol != newSymbol) {
                                greyMarket.symbol = newSymbol;
                                greyMarket.notifyChanged(QuoteField.Symbol);
                            }
                        }

                        if (!greyMarket.firstTradeDate.equals(dtStartDate)) {
                            // The cached Date is updated in place, so every holder of that object
                            // sees the new time.
                            greyMarket.firstTradeDate.setTime(dtStartDate.getTime());
                            greyMarket.notifyChanged(QuoteField.FirstTradeDate);
                        }

                        greyMarket.setName(lang, strSecurity);
                        if (!StringUtils.isNullOrEmpty(greyMarket.symbol)) {
                            // Mapping both ways lets either the exchange code or the symbol be
                            // resolved to the other.
                            settingsProvider.mapSymbol(strHkexcode, greyMarket.symbol);
                            settingsProvider.mapSymbol(greyMarket.symbol, strHkexcode);
                        }
                    }
                } else if (quoteCache.greyMarkets.containsKey(nPageNo)) {
                    // Remove
                    quoteCache.greyMarkets.remove(nPageNo);
                    // An entry whose text lacks the page, code and date layout is removed from the
                    // cache rather than left stale.
                    quoteCache.notifyChanged(QuoteField.GreyMarkets);
                }
            } // Loop
        } // Stock codes
    }

    // ─── LoadCodeDescriptions ─────────────────────────────────────────────────

    public final void loadCodeDescriptions(ResponseMessage msg) {
        if (msg == null)
            return;

        // Clear cache
        SettingsProvider settings = settingsProvider;
        // The cache is cleared under the map's own lock before loading, so codes missing from this
        // response no longer resolve. With no ORIGIN records the cache stays empty.
        synchronized (settings.codeDescriptions) {
            if (settings.codeDescriptions.size() > 0)
                settings.codeDescriptions.clear();
        }

        // Load and apply
        G2RecordList set = msg.getRecords(RecordType.ORIGIN);
        ArrayList<CodeEntry> codes = null;
        if (set != null) {
            codes = new ArrayList<>();
            for (G2Record record : set.records) {
                String strValue = record.getString(FieldKey.SYS_CODE);
                String strEN    = record.getString(FieldKey.SYS_CODE_EDESC);
                String strTC    = record.getString(FieldKey.SYS_CODE_LDESC);
                // An entry needs a code and an English description. The local description may be
                // absent.
                if ((!StringUtils.isNullOrEmpty(strValue)) &&
                        (!StringUtils.isNullOrEmpty(strEN))) {
                    CodeEntry code = new CodeEntry();
                    code.code = strValue;
                    code.englishDesc = strEN;
                    code.localDesc = strTC;
                    codes.add(code);
                }
            }
        } // Load records

        if ((codes != null) && (codes.size() > 0)) {
            // Each code is stored in three languages. A null local description is passed on as is
            // for both Chinese variants.
            for (CodeEntry code : codes) {
                settingsProvider.putCodeDescription(code.code, code.englishDesc, Language.English);
                settingsProvider.putCodeDescription(code.code, code.localDesc, Language.TraditionalChinese);

                // The Simplified Chinese text is derived from the Traditional text rather than
                // read from the record.
                String strSC = NumberParser.toSimplified(code.localDesc);
                settingsProvider.putCodeDescription(code.code, strSC, Language.SimplifiedChinese);
            } // Add code to cache
        }
    }

    // ─── FieldKey ↔ Order field extraction ───────────────────────────────────

    // Field keys are matched by their ordinal within FieldKey.
    public final void applyOrderField(G2Record msg, FieldKey fieldKey, MarketLocation market) {
        if (fieldKey == FieldKey.None) return;

        SettingsProvider settings = settingsProvider;
        // As above, these numbers are FieldKey ordinals, so they break if the enum order changes.
        switch (fieldKey.ordinal()) {
            case 300: {
                String newsId = msg.getString(fieldKey);
                String userPrev = market.updatedBy;
                if ((userPrev == null) || (newsId == null) || (!userPrev.equals(newsId))) {
                    market.updatedBy = newsId;
                    market.notifyChanged(QuoteField.UpdatedBy);
                }
                break;
            }

            case 301: {
                Date dtDate = msg.getDate(fieldKey, "yyyy-MM-dd HH:mm:ss.SSS", settings.timeZone);
                if (!market.updatedOn.equals(dtDate)) {
                    // The Date object is kept and only its time changes, so references held
                    // elsewhere stay current.
                    market.updatedOn.setTime(dtDate.getTime());
                    market.notifyChanged(QuoteField.UpdatedOn);
                }
                break;
            }

            case 415: {
                market.setOrderType(msg.getString(fieldKey));
                break;
            }

            case 416: {
                String strValue = msg.getString(fieldKey);
                int nStatus;
                // Maps status codes to numeric states: "A" to 4, "C" and "PI" to 2, "D" to 8, "X"
                // to 7, "PD" to 6 and "PU" to 5. Any other code, including an empty one, becomes
                // 1.
                switch (strValue) {
                    case "A":
                        nStatus = 4;
                        break;

                    case "C":
                    case "PI":
                        nStatus = 2;
                        break;

                    case "D":
                        nStatus = 8;
                        break;

                    case "X":
                        nStatus = 7;
                        break;

                    case "PD":
                        nStatus = 6;
                        break;

                    case "PU":
                        nStatus = 5;
                        break;

                    default:
                        nStatus = 1;
                        break;
                }

                if (market.status != nStatus) {
                    market.status = nStatus;
                    market.notifyChanged(QuoteField.Status);
                }
                break;
            } // Status

            case 473: {
                String newsId = msg.getString(fieldKey);
                String n = market.settleLocateId;
                if ((n == null) || (newsId == null) || (!n.equals(newsId))) {
                    market.settleLocateId = newsId;
                    market.notifyChanged(QuoteField.SettleLocateID);
                }
                break;
            }

            case 474: {
                String newsId = msg.getString(fieldKey);
                String execPrev = market.transLocateId;
                if ((execPrev == null) || (newsId == null) || (!execPrev.equals(newsId))) {
                    market.transLocateId = newsId;
                    market.notifyChanged(QuoteField.TransLocateID);
                }
                break;
            }

            case 479: {
                Date dtDate = msg.getDate(fieldKey, "yyyy-MM-dd HH:mm:ss.SSS", settings.timeZone);
                if (!market.detailCreatedOn.equals(dtDate)) {
                    market.detailCreatedOn.setTime(dtDate.getTime());
                    market.notifyChanged(QuoteField.DetailCreatedOn);
                }
                break;
            }

            case 480: {
                Date dtDate = msg.getDate(fieldKey, "yyyy-MM-dd HH:mm:ss.SSS", settings.timeZone);
                if (!market.detailUpdatedOn.equals(dtDate)) {
                    market.detailUpdatedOn.setTime(dtDate.getTime());
                    market.notifyChanged(QuoteField.DetailUpdatedOn);
                }
                break;
            }

            case 5: {
                String strValue = msg.getString(fieldKey);
                if ((market.currency == null) || (strValue == null) || (!market.currency.equals(strValue))) {
                    market.currency = strValue;
                    market.notifyChanged(QuoteField.Currency);
                }
                break;
            }

            case 13: {
                String strValue = msg.getString(fieldKey);
                if ((market.stockCode == null) || (strValue == null) || (!market.stockCode.equals(strValue))) {
                    market.stockCode = strValue;
                    market.notifyChanged(QuoteField.StockCode);
                }
                break;
            }

            case 42: {
                String newSymbol = msg.getString(fieldKey);
                if ((market.exchange == null) || (newSymbol == null) || (!market.exchange.equals(newSymbol))) {
                    market.exchange = newSymbol;
                    market.notifyChanged(QuoteField.Exchange);
                }

                // The exchange name and its numeric id are compared separately, so one message can
                // fire the Exchange notification twice.
                short exMarketId = exchangeToId(newSymbol);
                if (market.exchangeId != exMarketId) {
                    market.exchangeId = exMarketId;
                    market.notifyChanged(QuoteField.Exchange);
                }
                break;
            }

            case 224: {
                Date dtDate = msg.getDate(fieldKey, "yyyyMMdd", settings.timeZone);
                market.setTradeDate(dtDate);
                break;
            }

            case 226: {
                Date dtDate = msg.getDate(fieldKey, "yyyyMMdd", settings.timeZone);
                if (!market.valueDate.equals(dtDate)) {
                    market.valueDate.setTime(dtDate.getTime());
                    market.notifyChanged(QuoteField.ValueDate);
                }
                break;
            }

            case 228: {
                market.setAccountId(msg.getString(fieldKey));
                break;
            }

            case 232: {
                market.setBankAccount(msg.getString(fieldKey));
                break;
            }

            case 235: {
                market.setInstrument(msg.getString(fieldKey));
                break;
            }

            case 278: {
                String strValue = msg.getString(fieldKey);
                if ((market.entId == null) || (strValue == null) || (!market.entId.equals(strValue))) {
                    market.entId = strValue;
                    market.notifyChanged(QuoteField.EntID);
                }
                break;
            }

            case 296: {
                Date dtDate = msg.getDate(fieldKey, "yyyy-MM-dd HH:mm:ss.SSS", settings.timeZone);
                if (!market.createdOn.equals(dtDate)) {
                    market.createdOn.setTime(dtDate.getTime());
                    market.notifyChanged(QuoteField.CreatedOn);
                }
                break;
            }

            case 321: {
                market.setName(Language.English, msg.getText(fieldKey));
                break;
            }

            case 326: {
                String newsId = msg.getString(fieldKey);
                if ((market.createdBy == null) || (newsId == null) || (!market.createdBy.equals(newsId))) {
                    market.createdBy = newsId;
                    market.notifyChanged(QuoteField.CreatedBy);
                }
                break;
            }

            case 396: {
                String newsId = msg.getString(fieldKey);
                if ((market.linkupId == null) || (newsId == null) || (!market.linkupId.equals(newsId))) {
                    market.linkupId = newsId;
                    market.notifyChanged(QuoteField.LinkupID);
                }
                break;
            }

            case 398: {
                double fAmount = msg.getDouble(fieldKey);
                if (market.amount != fAmount) {
                    market.amount = fAmount;
                    market.notifyChanged(QuoteField.Amount);
                }
                break;
            }

            case 432: {
                market.setRemark(msg.getString(fieldKey));
                break;
            }

            case 456: {
                // Long.MIN_VALUE stands for an absent quantity and is stored like any other value.
                long qty = msg.getLong(fieldKey, Long.MIN_VALUE);
                if (market.qty != qty) {
                    market.qty = qty;
                    market.notifyChanged(QuoteField.Qty);
                }

                break;
            }

            case 459: {
                long nExerciseQty = msg.getLong(fieldKey, Long.MIN_VALUE);
                if (market.exerciseQty != nExerciseQty) {
                    market.exerciseQty = nExerciseQty;
                    market.notifyChanged(QuoteField.ExerciseQty);
                }
                break;
            }

            case 460: {
                double fSubscriptionAmt = msg.getDouble(fieldKey);
                if (market.subscriptionAmt != fSubscriptionAmt) {
                    market.subscriptionAmt = fSubscriptionAmt;
                    market.notifyChanged(QuoteField.SubscriptionAmt);
                }
                break;
            }

            case 461: {
                int n = msg.getInt(fieldKey);
                if (market.bankId != n) {
                    market.bankId = n;
                    market.notifyChanged(QuoteField.BankID);
                }
                break;
            }

            case 462: {
                String strValue = msg.getText(fieldKey);
                market.setName(Language.TraditionalChinese, strValue);

                // The Simplified Chinese name is always derived from the Traditional one, so both
                // change together.
                String strSC = NumberParser.toSimplified(strValue);
                market.setName(Language.SimplifiedChinese, strSC);
                break;
            }

            case 463: {
                String newsId = msg.getString(fieldKey);
                String linkPrev = market.linkTypeRaw;
                if ((linkPrev == null) || (newsId == null) || (!linkPrev.equals(newsId))) {
                    market.linkTypeRaw = newsId;
                    market.notifyChanged(QuoteField.LkTypeRaw);
                }
                break;
            }
        }
    }

    // ─── Localized names → Description ──────────────────────────────────────

    public final void applyLocalizedName(FieldMessage msg, Integer n, QuoteData2 stock) {
        if ((msg == null) || (n == Integer.MIN_VALUE) || (stock == null))
            return;

        Language lang = Language.None;
        // Only these four field numbers carry a name. Any other number leaves lang as None, and
        // nothing is stored.
        switch (n) {
            case 1933:
                lang = Language.Vietnam;
                break;

            case 402:
                lang = Language.TraditionalChinese;
                break;

            case 423:
                lang = Language.SimplifiedChinese;
                break;

            case 401:
                lang = Language.English;
                break;
        } // Language

        if (lang != Language.None) {
            String strDesc = msg.getString(n, true);
            if (strDesc.length() > 0) {
                // U+3000 is the ideographic full-width space. String.trim does not remove it
                // because it lies above U+0020, so it is stripped from both ends by hand.
                while (strDesc.indexOf("\u3000") == 0)
                    strDesc = strDesc.substring(1, strDesc.length());

                while ((strDesc.length() > 0) && (strDesc.lastIndexOf("\u3000") == (strDesc.length() - 1)))
                    strDesc = strDesc.substring(0, strDesc.length() - 1);
            }

            // Format description
            if (!UiUtils.isBlankCode(stock.marketCode)) {
                // Name format 2 drops everything from the first "(". For example, "ABC Holdings
                // (HK)" becomes "ABC Holdings " with the trailing space kept. This applies only
                // when the stock has a market code.
                if ((viewConfig.nameFormat == 2) &&
                        (!StringUtils.isNullOrEmpty(strDesc))) {
                    int nLeft = strDesc.indexOf("(");
                    if (nLeft > -1)
                        strDesc = strDesc.substring(0, nLeft);
                }
            }

            stock.setName(lang, strDesc);
        } // Valid language
    }

    // ─── Market status → signals ─────────────────────────────────────────────

    public final void applyMarketStatus(FieldMessage fieldNews, Integer n) {
        // Only the "MAIN.HKG" feed carries market status. Messages from other feeds are ignored.
        boolean bValidStatus = UiUtils.isSame(fieldNews.feedName, "MAIN.HKG");
        if (bValidStatus) {
            String strStatus = fieldNews.getString(n, true);
            if (strStatus == null)
                return;

            // Save market status
            SettingsProvider settings = settingsProvider;
            SecurityInfo info = settings.findSecurityInfo("SI_InfoSCS");
            if (info != null) {
                String strStatus2 = info.marketStatusRaw;
                // The raw status is written and notified only when it changes. An empty status is
                // still saved here, though it sets neither flag below.
                if ((strStatus2 == null) || (!strStatus2.equals(strStatus))) {
                    info.marketStatusRaw = strStatus;
                    info.notifyChanged(QuoteField.MktStatusRaw);
                }
            }

            // Flag the status if it is in the primary list
            if (!StringUtils.isNullOrEmpty(strStatus)) {
                ArrayList primary = settings.primaryStatuses;
                // The seen flags are only ever set to true here. Nothing in this method clears
                // them, so they stay set once a listed status arrives.
                if ((primary.size() > 0) && primary.contains(strStatus))
                    settings.primaryStatusSeen = true;
            }

            // Flag the status if it is in the secondary list
            if (!StringUtils.isNullOrEmpty(strStatus)) {
                ArrayList secondary = settings.secondaryStatuses;
                if ((secondary.size() > 0) && secondary.contains(strStatus))
                    settings.secondaryStatusSeen = true;
            }
        }
    }
}
