/*
 * Shows a quote panel's detail grid as label/value pairs, filled from a main QuoteData2 context
 * and an optional underlying one. applyDataContext builds the layout for the current pairType
 * through getPairs, rebuilds the base views, then partitionPairs splits the fields into
 * detailPairs (the main data) and summaryPairs (the underlying). Those two lists are also the
 * field sets each context is subscribed with. Updates arrive through onDataFieldUpdated, which
 * routes by source to updateField or updateChangeField; both end in applyFieldValue. Call
 * setDataContext before setDataContextUdrly, because applying a main context clears the underlying
 * subscription.
 */
package com.taltelin.mobilecore.tcworkspace.info.quote;

import android.content.Context;
import android.util.AttributeSet;

import r.Codes;

import data.DataSource;

import types.QuoteField;

import app.format.FormatType;
import app.format.StyleKind;
import app.format.UiUtils;
import app.format.ValueFormatter;

import java.util.ArrayList;

import app.model.QuoteData2;

import quoteview.BaseQuoteView;
import quoteview.PairEntry;
import quoteview.QuoteListener;

import ui.resources.StringRes;

import task.PairViewTask;

/**
 *\~traditional_chinese 報價面板內部細項文字檢示檢視控制元件
 */
public class QuoteTCPairView extends BaseQuoteView implements QuoteListener
{
    // constant
    public static final int ZERO_VALUE = 0;

    // member variable
    //  - for pair member
    public final ArrayList detailPairs = new ArrayList();
    /**
     * Fields from pairs that partitionPairs sends to the underlying group; it is passed to the
     * underlying context's addListener, so only these fields come back as underlying updates.
     */
    public final ArrayList summaryPairs = new ArrayList();

    //  - control variable
    public int pairType = 1;

    //  - controller member
    public QuoteData2 dataContext = null;
    /**
     * The underlying instrument's data, or null. Beyond the subscription, it gates two values: the
     * theoretical change (ordinal 322) and the underlying percent change (ordinal 231) stay blank
     * while it is null.
     */
    public QuoteData2 udrlyDataContext = null;

    /* Methods */
    //  Constructor
    public QuoteTCPairView(Context context, AttributeSet attrs)
    {
        // The base view must be set up before the listener and column count below are assigned
        // over it.
        super(context, attrs);

        // Registers this view as the base view's QuoteListener, so base callbacks arrive in this
        // class's onDataCleared, onFieldChanged and refreshDetail.
        listener = this;

        // Sets the base view's column count to 5 for every pairType; getPairs changes only leftCol
        // and rightCol per layout.
        columnCount = 5;
    }

    /**
     * 更新標的相關欄位 (現價、漲跌幅) 及理論變化。
     */
    public final void updateSummary()
    {
        // The pending-refresh flag is cleared first, so a refresh requested while this runs sets
        // it again rather than being lost.
        needsRefresh = false;

        // 沒有標的資料時，以空資料更新
        QuoteData2 underlying = udrlyDataContext != null
                ? udrlyDataContext
                : new QuoteData2(null);

        // Every summary field is rewritten, even when no underlying is set. With no underlying,
        // updateChangeField formats from the placeholder, and the percent-change value is left
        // empty because udrlyDataContext is null.
        for (Object elem : summaryPairs)
        {
            updateChangeField((QuoteField)elem, underlying);
        }

        // Theoretical change comes from the main context, not the underlying one. When dataContext
        // is null, updateField returns at once and the pair keeps its old text.
        updateField(QuoteField.TheorePctChg, dataContext);

        // The field writes above only record values. A PairViewTask with code 1 is then queued on
        // the UI thread, while the enclosing method may run on another thread.
        UiUtils.runOnUiThread(new PairViewTask(this, 1));
    }

    /**
     * Clearing the data needs no reaction here; a new context goes through applyDataContext, which
     * rebuilds and refreshes the views.
     */
    @Override
    public final void onDataCleared()
    {
        // 不需處理
    }

    /**
     * Per-field changes are handled in onDataFieldUpdated instead, since this callback gives no
     * data source to read the value from.
     */
    @Override
    public final void onFieldChanged(QuoteField field)
    {
        // 不需處理
    }

    /**
     * 以目前的資料內容更新所有細項欄位，再更新標的欄位。
     */
    @Override
    public final void refreshDetail()
    {
        // Same flag handling as updateSummary; that method clears the flag again when it is called
        // at the end.
        needsRefresh = false;

        // 沒有資料時，以空資料更新
        QuoteData2 dataHarmony = dataContext != null ? dataContext : new QuoteData2(null);

        // partitionPairs clears and refills detailPairs under this same lock, so the loop can't
        // see a half-rebuilt list.
        synchronized (detailPairs)
        {
            for (Object elem : detailPairs)
            {
                // When dataContext is null, each field is formatted from the placeholder, so the
                // detail pairs show empty-data values rather than stale ones.
                updateField((QuoteField)elem, dataHarmony);
            }
        }

        // Queues the detail-area UI task (code 2) before the summary update queues its own task
        // (code 1), so the two tasks run in that order.
        UiUtils.runOnUiThread(new PairViewTask(this, 2));

        // A full refresh covers both groups: detail fields above, then underlying fields and
        // theoretical change through updateSummary.
        updateSummary();
    }

    /**
     * Keeps the current pairType, so the layout is rebuilt unchanged and only the data source is
     * swapped.
     */
    public void setDataContext(QuoteData2 data)
    {
        // 設定資料內容。
        applyDataContext(data, pairType);
    }

    public void setDataContextUdrly(QuoteData2 data)
    {
        // Drops the old subscription first, so a replaced underlying context can no longer send
        // updates here.
        if (udrlyDataContext != null)
        {
            udrlyDataContext.removeListener(this);
            udrlyDataContext = null;
        }

        if (data != null)
        {
            udrlyDataContext = data;
            // Subscribes with summaryPairs, which partitionPairs has already filled, so only the
            // underlying fields are delivered for this source.
            data.addListener(this, summaryPairs);
        }

        // The null placeholder makes sure the theoretical change pair is still rewritten. With no
        // main context it is blanked, and with one it shows or hides depending on the new
        // udrlyDataContext.
        QuoteData2 dataHarmony = dataContext == null ? new QuoteData2(null) : dataContext;
        updateField(QuoteField.TheorePctChg, dataHarmony);
        // Rewrites all underlying fields and queues the summary UI task. Passing null therefore
        // clears the summary area as well as the subscription.
        updateSummary();
    }

    /**
     * Writes a formatted value into the pair that shows the field. If no pair shows the field in
     * the current layout, the call does nothing.
     */
    public final void applyFieldValue(QuoteField field, String value, StyleKind style, Double styleValue)
    {
        PairEntry pe = findPair(field);
        // StyleKind.None means the caller had no style. updateField always passes None, and
        // updateChangeField passes it for every field except ordinal 231.
        boolean hasStyle = style != StyleKind.None;

        if (pe != null)
        {
            boolean compact = pe.compact;
            // forceStyle and compact are per-entry settings read from the PairEntry and passed on
            // unchanged; forceStyle is the second argument to setPairValue.
            boolean forceStyle = pe.forceStyle;

            if (forceStyle)
            {
                if (hasStyle)
                {
                    setPairValue(field, true, value, style, styleValue, compact);
                }
                else
                {
                    // A missing style is replaced with StyleVal and a null style value. For
                    // example, the Open price from updateField is shown with StyleVal, while the
                    // underlying percent change keeps StyleUpDown with its own value.
                    setPairValue(field, true, value, StyleKind.StyleVal, null, compact);
                }
            }
            else
            {
                if (hasStyle)
                {
                    setPairValue(field, false, value, style, styleValue, compact);
                }
                else
                {
                    setPairValue(field, false, value, StyleKind.StyleVal, null, compact);
                }
            }
        }
    }

    //========================================================================//
    public final void partitionPairs()
    {
        // Local aliases for the two groups; both are rebuilt from the current pairs list every
        // time this runs.
        ArrayList bottomPairs = this.detailPairs;
        ArrayList topPairs = this.summaryPairs;

        // Nested locks are taken in the order detailPairs, summaryPairs, pairs. refreshDetail
        // holds only detailPairs and applyDataContext only pairs; any new code that nests these
        // locks should keep this order.
        synchronized (bottomPairs)
        {
            synchronized (topPairs)
            {
                // 先清空兩組 fields
                if (bottomPairs.size() > 0) bottomPairs.clear();
                // Clearing first makes the split a full rebuild, so fields from a previous layout
                // don't stay subscribed.
                if (topPairs.size() > 0)  topPairs.clear();

                // 將依據功能，參入對應群組
                synchronized (pairs)
                {
                    // Both pairs of a shared row are included, since an entry built without a
                    // label still carries its field, as the IEP and BidSpread entries are.
                    for (Object elem : pairs)
                    {
                        QuoteField f = ((PairEntry)elem).field;
                        // Entries are grouped by enum ordinal. Ordinal 0 is skipped. Ordinals 227
                        // and 231, the two cases updateChangeField formats, go to the summary
                        // group, and the rest go to the detail group. A field listed twice in
                        // pairs is added twice.
                        int ordinal = f.ordinal();

                        // 序號 0 不加入；227、231 屬標的資料，其餘屬本身資料
                        if (ordinal != 0)
                        {
                            (ordinal != 227 && ordinal != 231 ? bottomPairs : topPairs).add(f);
                        }
                    }
                }
            }
        }
    }

    //========================================================================//
    // interface QuoteListener Methods
    @Override
    public final void onDataFieldUpdated(DataSource source, QuoteField field)
    {
        // Only QuoteData2 sources carry the values the update methods read; updates from any other
        // DataSource are ignored.
        if (source instanceof QuoteData2)
        {
            QuoteData2 data = (QuoteData2)source;

            // Routing is by identity with the current underlying context. An update from any other
            // QuoteData2, including one from a context that was just replaced, is formatted as
            // main data.
            if (data == udrlyDataContext)
            {
                updateChangeField(field, data);
            }
            else
            {
                updateField(field, data);
            }
        }
    }

    /**
     * Each step depends on the one before: unsubscribe, change the layout, rebuild the views, then
     * subscribe with the newly split field lists.
     */
    public final void applyDataContext(QuoteData2 data, int pairType)
    {
        // 檢查是否有舊的資料。
        // 如果有就從舊有的取消訂閱登錄 views。
        if (dataContext != null)
        {
            // The old context stops sending updates before the layout changes, so no update can
            // target pairs that are being replaced.
            dataContext.removeListener(this);
            dataContext = null;
        }

        // 解構上一次的訂閱登記。
        setDataContextUdrly(null);

        // 更新 pair type
        this.pairType = pairType;

        // 重新設定控制項。
        ArrayList newPairs = getPairs();
        synchronized (pairs)
        {
            // 如果有舊資料就清空
            if (pairs.size() > 0) pairs.clear();

            if (newPairs != null)
            {
                if (newPairs.size() > 0)
                {
                    // An unknown pairType gives an empty list, which leaves the view with no
                    // pairs.
                    pairs.addAll(newPairs);
                }
            }
        }

        // 刷新 views
        super.rebuildPairs();

        refreshViews();

        // 設定新的訂閱登記。
        if (data != null)
        {
            dataContext = data;
            // The split happens only when there is data. With a null context, detailPairs and
            // summaryPairs keep their previous contents.
            partitionPairs();
            // Subscribes for the detail fields only; underlying fields are subscribed through
            // setDataContextUdrly.
            dataContext.addListener(this, detailPairs);
        }

        // View.post queues PairViewTask code 0 on the view's message queue, so it runs after this
        // method returns and after the rebuild above.
        post(new PairViewTask(this, 0));
    }

    /**
     * 將資料寫入對應欄位。
     */
    public final void updateField(QuoteField field, QuoteData2 data)
    {
        // An empty string is the default. Any unhandled ordinal, or a case that skips its
        // assignment, blanks the pair when applyFieldValue runs below.
        String value = "";
        StyleKind style = StyleKind.None;

        // check data context
        if (data == null) return;

        // 不被支援的，先濾掉
        if (field.equals(QuoteField.None)) return;

        // 依欄位序號更新
        switch (field.ordinal())
        {
            // 開高低昨收
            case 240:                                               // 開
                // Integer.MIN_VALUE is passed to formatByType as the third argument in every
                // numeric case here.
                value = ValueFormatter.formatByType(FormatType.Open, data.open, Integer.MIN_VALUE);
                break;
            case 241:                                               // 高
                value = ValueFormatter.formatByType(FormatType.High, data.high, Integer.MIN_VALUE);
                break;
            case 245:                                               // 低
                value = ValueFormatter.formatByType(FormatType.Low, data.low, Integer.MIN_VALUE);
                break;
            // An update to the previous close also reformats Open, High and Low from the same
            // data. Those pairs therefore refresh even when their own field updates are not
            // received.
            case 228:                                               // 昨收
                // 一併更新開高低
                updateField(QuoteField.Open, data);
                updateField(QuoteField.High, data);
                updateField(QuoteField.Low, data);

                value = ValueFormatter.formatByType(FormatType.PrevClose, data.prevClose, Integer.MIN_VALUE);
                break;

            // This field has no pair value of its own. It reformats Value and IndexValue, then
            // falls through to applyFieldValue with an empty string for this field, which does
            // nothing unless a pair shows it.
            case 221:
                updateField(QuoteField.Value, data);
                updateField(QuoteField.IndexValue, data);
                break;

            // 年, 月 高低
            case 293:                                               // 年高
                value = ValueFormatter.formatByType(FormatType.FormatIndexYearHigh, data.yearHigh, Integer.MIN_VALUE);
                break;
            case 294:                                               // 年低
                value = ValueFormatter.formatByType(FormatType.FormatYearLow, data.yearLow, Integer.MIN_VALUE);
                break;
            case 243:                                               // 月高
                value = ValueFormatter.formatByType(FormatType.FormatMonthHigh, data.high1M, Integer.MIN_VALUE);
                break;
            case 247:                                               // 月低
                value = ValueFormatter.formatByType(FormatType.FormatMonthLow, data.low1M, Integer.MIN_VALUE);
                break;

            // 均線、rsi
            case 303:                                               // MA10
                value = ValueFormatter.formatByType(FormatType.FormatMA10, data.ma10, Integer.MIN_VALUE);
                break;
            case 304:                                               // MA50
                value = ValueFormatter.formatByType(FormatType.FormatMA50, data.ma50, Integer.MIN_VALUE);
                break;
            case 297:                                               // RSI14
                value = ValueFormatter.formatByType(FormatType.FormatRSI14, data.rsi14, Integer.MIN_VALUE);
                break;
            case 300:                                               // 殖利率
                value = ValueFormatter.formatByType(FormatType.FormatYield, data.yield, Integer.MIN_VALUE);
                break;

            // 交易資訊
            case 285:                                               // 發行股數
                value = ValueFormatter.formatByType(FormatType.IssuedSh, data.issuedShares, Integer.MIN_VALUE);
                break;
            case 284:                                               // 市值
                value = ValueFormatter.formatByType(FormatType.FormatMktCap, data.marketCap, Integer.MIN_VALUE);
                break;
            case 299:                                               // 本益比
                value = ValueFormatter.formatByType(FormatType.FormatPE, data.pe, Integer.MIN_VALUE);
                break;
            case 312:                                               // 淨值比
                value = ValueFormatter.formatByType(FormatType.FormatPBook, data.pBook, Integer.MIN_VALUE);
                break;
            case 301:                                               // 每股盈餘
                value = ValueFormatter.formatByType(FormatType.FormatEPS, data.eps, Integer.MIN_VALUE);
                break;
            case 255:                                               // 成交額
                value = ValueFormatter.formatByType(FormatType.Turnover, data.turnover, Integer.MIN_VALUE);
                break;
            case 249:                                               // 成交量
                value = ValueFormatter.formatByType(FormatType.Volume, data.volume, Integer.MIN_VALUE);
                break;
            case 201:                                               // 到期日
                value = ValueFormatter.formatDateTime(FormatType.LastTradeDate, data.lastTradeDate);
                break;
            // Ask and bid spread use the same format type. They share one layout row: AskSpread
            // carries the label and BidSpread has none.
            case 264:                                               // 價差
                value = ValueFormatter.formatByType(FormatType.FormatSpread, data.askSpread, Integer.MIN_VALUE);
                break;
            case 265:                                               // 價差
                value = ValueFormatter.formatByType(FormatType.FormatSpread, data.bidSpread, Integer.MIN_VALUE);
                break;

            // 權證
            case 321:                                               // 隱波率
                value = ValueFormatter.formatByType(FormatType.FormatIV, data.impliedVolatility, Integer.MIN_VALUE);
                break;
            case 330:                                               // 實質槓桿
                value = ValueFormatter.formatByType(FormatType.FormatEffGear, data.effectiveGearing, Integer.MIN_VALUE);
                break;
            case 226:                                               // 一手股數
                value = ValueFormatter.formatByType(FormatType.FormatLotsize, data.lotSize, Integer.MIN_VALUE);
                break;
            case 329:                                               // 價內外 %
                value = ValueFormatter.formatByType(FormatType.PctOmv, data.pctOmv, Integer.MIN_VALUE);
                break;
            case 328:                                               // 價內外
                value = ValueFormatter.formatByType(FormatType.OMV, data.omv, Integer.MIN_VALUE);
                break;
            case 323:                                               // 溢價 / 折讓
            {
                // The label flips with the sign. For example, a premium of -2.5 shows the discount
                // label, and its value is formatted from 2.5, because the sign is moved into the
                // label.
                int hint = data.premium < 0d ? StringRes.LBL_DISCOUNT : StringRes.LBL_PREMIUM;
                setPairLabel(field, UiUtils.getString(hint));

                double premium = data.premium < 0.0d ? data.premium * -1.0d : data.premium;
                value = ValueFormatter.formatByType(FormatType.FormatPremium, premium, Integer.MIN_VALUE);
                break;
            }
            case 318:                                               // 行使價
                value = ValueFormatter.formatByType(FormatType.ExPrice, data.strikePrice, Integer.MIN_VALUE);
                break;
            case 319:                                               // 認購基準價
                value = ValueFormatter.formatByType(FormatType.CallPrice, data.callPrice, Integer.MIN_VALUE);
                break;
            case 320:                                               // 轉股比例
                value = ValueFormatter.formatByType(FormatType.FormatCVRatio, data.cvRatio, Integer.MIN_VALUE);
                break;
            case 317:                                               // DELTA
                value = ValueFormatter.formatByType(FormatType.FormatDelta, data.delta, Integer.MIN_VALUE);
                break;
            // If formatSymbol returns no text, the value stays empty and the pair is blanked.
            case 341:                                               // 標的代號（原始）
            {
                String symbol = UiUtils.formatSymbol(data.underlyingSymbol, 2);
                if (UiUtils.hasText(symbol))
                {
                    value = symbol;
                }
                break;
            }
            case 322:                                               // 理論變化
                // Without an underlying context this value stays empty, so setDataContextUdrly
                // reruns this case whenever the underlying changes.
                if (udrlyDataContext != null) // 有標的的商品，才顯示
                {
                    value = ValueFormatter.formatByType(FormatType.FormatTheorePChg, data.theorePctChg, Integer.MIN_VALUE);
                }
                break;

            case 431:                                               // 跌停
                value = ValueFormatter.formatByType(FormatType.LowerPrice, data.lowerPrice, Integer.MIN_VALUE);
                break;
            case 430:                                               // 漲停
                value = ValueFormatter.formatByType(FormatType.UpperPrice, data.upperPrice, Integer.MIN_VALUE);
                break;

            // Both ordinals format the same hint from imBalState and imBalQty, so each of the two
            // pairs on that row gets the same text when either updates.
            case 404:
            case 405:
                value = ValueFormatter.getBalanceHint(data.imBalState, data.imBalQty);

                break;
            case 406:
                value = ValueFormatter.formatByType(FormatType.IEV, data.iev, Integer.MIN_VALUE);
                break;
            case 407:
                value = ValueFormatter.formatByType(FormatType.IEP, data.iep, Integer.MIN_VALUE);
                break;

            case 402:
            case 429:
                int refPriceType;
                // refPriceType 1, 2 and 3 pick the EST, VCM and CAS labels. Any other value, 0
                // included, falls back to the plain reference price label.
                switch (data.refPriceType)
                {
                    case 1:
                        refPriceType = StringRes.LBL_REF_PRICE_EST;
                        break;
                    case 2:
                        refPriceType = StringRes.LBL_REF_PRICE_VCM;
                        break;
                    case 3:
                        refPriceType = StringRes.LBL_REF_PRICE_CAS;
                        break;
                    default:
                        refPriceType = StringRes.LBL_REF_PRICE;
                        break;
                }

                // The label is rewritten on every update, so it follows the latest refPriceType;
                // the value below uses the same format for every type.
                setPairLabel(field, UiUtils.getString(refPriceType));

                value = ValueFormatter.formatByType(FormatType.RefPrice, data.refPrice, Integer.MIN_VALUE);
                break;
            default:
                break;
        }

        // style is still None at this point, so applyFieldValue always uses StyleVal for main-data
        // fields.
        applyFieldValue(field, value, style, null);
    }

    /**
     *\~traditional_chinese 更新標的現價及帶有漲跌樣式的欄位
     */
    public final void updateChangeField(QuoteField field, QuoteData2 data)
    {
        // Starts empty, so a field whose pair is missing or that isn't one of the two underlying
        // ordinals is blanked, if a pair exists.
        String valString = "";
        StyleKind style = StyleKind.None;
        Double styleValue = null;

        // check data context
        if (data == null) return;

        // 不被支援的，先濾掉
        if (field.equals(QuoteField.None)) return;

        // The lookup gates only the switch. applyFieldValue below repeats it and does nothing when
        // no pair exists.
        PairEntry pe = findPair(field);
        if (pe != null)
        {
            switch (field.ordinal())
            {
                case 227:                                           // 標的現價
                    valString = ValueFormatter.formatByType(FormatType.Nominal, data.nominal, Integer.MIN_VALUE);
                    break;
                case 231:                                           // 標的漲跌幅
                    // The style is set even when the text is left empty, so the up/down styling
                    // follows percentChange while no underlying context is set.
                    if (udrlyDataContext != null)
                    {
                        valString = ValueFormatter.formatByType(FormatType.PctChg, data.percentChange, Integer.MIN_VALUE);
                    }
                    styleValue = data.percentChange;
                    style = StyleKind.StyleUpDown;
                    break;
                default:
                    break;
            }
        }

        applyFieldValue(field, valString, style, styleValue);
    }

    //========================================================================//
    // 依 pair type 建立欄位配置；非精簡模式時前三列另放開高低或昨收低額
    private ArrayList getPairs()
    {
        // Rows count from 0. In non-compact mode the first three rows are taken by the fixed price
        // rows and row becomes 3; in compact mode those rows are omitted and the rest start at row
        // 0.
        ArrayList list = new ArrayList();
        int row = 0;

        switch (Codes.ordinalOf(pairType))
        {
            case 0:
                // Even layouts set leftCol to 25 and rightCol to 0, and odd layouts swap the two.
                // Together with the row content, this pairs each even layout with the odd one
                // after it, which show the Open/High/Volume side and the PrevClose/Low/Turnover
                // side.
                leftCol = 25;
                rightCol = 0;

                if (!compactMode)
                {
                    list.add(new PairEntry(StringRes.LBL_OPEN, QuoteField.Open, 0, false));
                    list.add(new PairEntry(StringRes.LBL_HIGH, QuoteField.High, 1, false));
                    list.add(new PairEntry(StringRes.LBL_VOLUME, QuoteField.Volume, 2, true));
                    row = 3;
                }

                // Non-compact example: YearHigh lands on row 3 and Rsi14 on row 9, and IEV and IEP
                // share row 10.
                list.add(new PairEntry(StringRes.LBL_YEAR_HIGH, QuoteField.YearHigh, row, false));
                list.add(new PairEntry(StringRes.LBL_YEAR_LOW, QuoteField.YearLow, row + 1, false));

                list.add(new PairEntry(StringRes.LBL_MONTH_HIGH, QuoteField.High1M, row + 2, false));
                list.add(new PairEntry(StringRes.LBL_MONTH_LOW, QuoteField.Low1M, row + 3, false));

                list.add(new PairEntry(StringRes.LBL_MA10, QuoteField.EMA10, row + 4, false));
                list.add(new PairEntry(StringRes.LBL_MA50, QuoteField.EMA50, row + 5, false));
                list.add(new PairEntry(StringRes.LBL_RSI14, QuoteField.Rsi14, row + 6, false));

                // The labelled entry carries an extra argument (2) that the entry for the second
                // field on the same row lacks.
                list.add(new PairEntry(StringRes.LBL_IEP_IEV, QuoteField.IEV, row + 7, 2, false));
                list.add(new PairEntry(QuoteField.IEP, row + 7, false));

                // RefPriceHK and VCMState share the last row. updateField rewrites the label for
                // ordinals 402 and 429 from refPriceType.
                list.add(new PairEntry(StringRes.LBL_REF_PRICE, QuoteField.RefPriceHK, row + 8, false));
                list.add(new PairEntry(QuoteField.VCMState, row + 8, false));
                break;

            case 1:
                leftCol = 0;
                rightCol = 25;

                if (!compactMode)
                {
                    list.add(new PairEntry(StringRes.LBL_PREV_CLOSE, QuoteField.PrevClose, 0, false));
                    list.add(new PairEntry(StringRes.LBL_LOW, QuoteField.Low, 1, false));
                    list.add(new PairEntry(StringRes.LBL_TOVER, QuoteField.Value, 2, true));
                    row = 3;
                }

                list.add(new PairEntry(StringRes.LBL_PBOOK, QuoteField.PBook, row, false));
                list.add(new PairEntry(StringRes.LBL_PE, QuoteField.PE, row + 1, false));

                list.add(new PairEntry(StringRes.LBL_EPS, QuoteField.EPS, row + 2, false));
                list.add(new PairEntry(StringRes.LBL_YIELD, QuoteField.Yield, row + 3, false));

                list.add(new PairEntry(StringRes.LBL_MARKET_CAP, QuoteField.MktCap, row + 4, false));
                list.add(new PairEntry(StringRes.LBL_SPREAD, QuoteField.AskSpread, row + 5, 2, false));
                list.add(new PairEntry(QuoteField.BidSpread, row + 5, false));
                list.add(new PairEntry(StringRes.LBL_LOT_SIZE, QuoteField.LotSize, row + 6, false));

                list.add(new PairEntry(StringRes.LBL_IMBAL_QTY, QuoteField.ImBalState, row + 7, 5, false));
                list.add(new PairEntry(QuoteField.ImBalQty, row + 7, false));

                list.add(new PairEntry(StringRes.LBL_UPPER_LOWER_PRICE, QuoteField.LowerPrice, row + 8, 2, false));
                list.add(new PairEntry(QuoteField.UpperPrice, row + 8, false));
                break;

            case 2:
                leftCol = 25;
                rightCol = 0;

                if (!compactMode)
                {
                    list.add(new PairEntry(StringRes.LBL_OPEN, QuoteField.Open, 0, false));
                    list.add(new PairEntry(StringRes.LBL_HIGH, QuoteField.High, 1, false));
                    list.add(new PairEntry(StringRes.LBL_VOLUME, QuoteField.Volume, 2, true));
                    row = 3;
                }

                list.add(new PairEntry(StringRes.LBL_UDRLY_PRICE, QuoteField.Nominal, row, false)); // 現價
                list.add(new PairEntry(StringRes.LBL_UDRLY_CHG_PCT, QuoteField.PctChg, row + 1, false));

                list.add(new PairEntry(StringRes.LBL_THEORE_CHG, QuoteField.TheorePctChg, row + 2, false));
                // Premium starts with an empty label here, because updateField sets it to premium
                // or discount from the sign of each value.
                list.add(new PairEntry("", QuoteField.Premium, row + 3, false));

                list.add(new PairEntry(StringRes.LBL_OMV, QuoteField.Omv, row + 4, false));
                list.add(new PairEntry(StringRes.LBL_CV_RATIO, QuoteField.CvRatio, row + 5, false));

                list.add(new PairEntry(StringRes.LBL_MONTH_HIGH, QuoteField.High1M, row + 6, false));
                list.add(new PairEntry(StringRes.LBL_MONTH_LOW, QuoteField.Low1M, row + 7, false));
                break;

            case 3:
                leftCol = 0;
                rightCol = 25;

                if (!compactMode)
                {
                    list.add(new PairEntry(StringRes.LBL_PREV_CLOSE, QuoteField.PrevClose, 0, false));
                    list.add(new PairEntry(StringRes.LBL_LOW, QuoteField.Low, 1, false));
                    list.add(new PairEntry(StringRes.LBL_TOVER, QuoteField.Value, 2, true));
                    row = 3;
                }

                list.add(new PairEntry(StringRes.LBL_EX_PRICE, QuoteField.ExPrice, row, false));
                list.add(new PairEntry(StringRes.LBL_IV, QuoteField.IV, row + 1, false));

                list.add(new PairEntry(StringRes.LBL_EFF_GEAR, QuoteField.EffGear, row + 2, false));
                list.add(new PairEntry(StringRes.LBL_DELTA, QuoteField.Delta, row + 3, false));

                list.add(new PairEntry(StringRes.LBL_LAST_TRADE_DATE, QuoteField.LastTradeDate, row + 4, 5));
                list.add(new PairEntry(StringRes.LBL_SPREAD, QuoteField.AskSpread, row + 5, 2, false));
                list.add(new PairEntry(QuoteField.BidSpread, row + 5, false));

                list.add(new PairEntry(StringRes.LBL_LOT_SIZE, QuoteField.LotSize, row + 6, false));
                list.add(new PairEntry(StringRes.LBL_UDRLYING, QuoteField.UdrlySymbolRaw, row + 7, false));
                break;

            case 4:
                leftCol = 25;
                rightCol = 0;

                if (!compactMode)
                {
                    list.add(new PairEntry(StringRes.LBL_OPEN, QuoteField.Open, 0, false));
                    list.add(new PairEntry(StringRes.LBL_HIGH, QuoteField.High, 1, false));
                    list.add(new PairEntry(StringRes.LBL_VOLUME, QuoteField.Volume, 2, true));
                    row = 3;
                }

                list.add(new PairEntry(StringRes.LBL_UDRLY_PRICE, QuoteField.Nominal, row, false)); // 現價
                list.add(new PairEntry(StringRes.LBL_UDRLY_CHG_PCT, QuoteField.PctChg, row + 1, false));

                list.add(new PairEntry(StringRes.LBL_THEORE_CHG, QuoteField.TheorePctChg, row + 2, false));

                // This layout gives Premium a fixed label, but updateField still replaces it on
                // the first update by the same sign rule.
                list.add(new PairEntry(StringRes.LBL_PREMIUM, QuoteField.Premium, row + 3, false));
                list.add(new PairEntry(StringRes.LBL_CV_RATIO, QuoteField.CvRatio, row + 4, false));

                list.add(new PairEntry(StringRes.LBL_MONTH_HIGH, QuoteField.High1M, row + 5, false));
                list.add(new PairEntry(StringRes.LBL_MONTH_LOW, QuoteField.Low1M, row + 6, false));
                break;

            case 5:
                leftCol = 0;
                rightCol = 25;

                if (!compactMode)
                {
                    list.add(new PairEntry(StringRes.LBL_PREV_CLOSE, QuoteField.PrevClose, 0, false));
                    list.add(new PairEntry(StringRes.LBL_LOW, QuoteField.Low, 1, false));
                    list.add(new PairEntry(StringRes.LBL_TOVER, QuoteField.Value, 2, true));
                    row = 3;
                }

                list.add(new PairEntry(StringRes.LBL_EX_PRICE, QuoteField.ExPrice, row, false));
                list.add(new PairEntry(StringRes.LBL_CALL_PRICE, QuoteField.CallPrice, row + 1, false));

                list.add(new PairEntry(StringRes.LBL_EFF_GEAR, QuoteField.EffGear, row + 2, false));
                list.add(new PairEntry(StringRes.LBL_LAST_TRADE_DATE, QuoteField.LastTradeDate, row + 3, 5));

                list.add(new PairEntry(StringRes.LBL_SPREAD, QuoteField.AskSpread, row + 4, 2, false));
                list.add(new PairEntry(QuoteField.BidSpread, row + 4, false));

                list.add(new PairEntry(StringRes.LBL_LOT_SIZE, QuoteField.LotSize, row + 5, false));
                list.add(new PairEntry(StringRes.LBL_UDRLYING, QuoteField.UdrlySymbolRaw, row + 6, false));
                break;

            case 6:
                leftCol = 25;
                rightCol = 0;

                // Layouts 6 and 7 ignore compactMode. Their rows 0 to 3 are fixed, and each entry
                // is built with an extra argument of 5.
                list.add(new PairEntry(StringRes.LBL_OPEN, QuoteField.Open, 0, 5, false));
                list.add(new PairEntry(StringRes.LBL_HIGH, QuoteField.High, 1, 5, false));
                list.add(new PairEntry(StringRes.LBL_VOLUME, QuoteField.Volume, 2, 5, true));

                list.add(new PairEntry(StringRes.LBL_PCTFLUCT, QuoteField.PctFluct, 3, false));

                break;

            case 7:
                leftCol = 0;
                rightCol = 25;

                list.add(new PairEntry(StringRes.LBL_PREV_CLOSE, QuoteField.PrevClose, 0, 5, false));
                list.add(new PairEntry(StringRes.LBL_LOW, QuoteField.Low, 1, 5, false));
                list.add(new PairEntry(StringRes.LBL_TOVER, QuoteField.Value, 2, 5, true));

                list.add(new PairEntry(StringRes.LBL_LOT_SIZE, QuoteField.LotSize, 3, 5, false));

                break;

            default:
                // An unrecognised code adds no pairs and leaves leftCol and rightCol as they were.
                break;
        }

        return list;
    }

    public int getTotal()
    {
        // items comes from the base view; an empty list still counts as 1. For example, 0 items
        // returns 1 and 4 items returns 4.
        int size = items.size();
        if (size <= 0)
        {
            return 1;
        }

        return size;
    }
}
