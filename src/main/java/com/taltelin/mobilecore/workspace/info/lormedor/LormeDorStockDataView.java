/*
 * Shows a grid of labelled quote values for one instrument and, when one is attached, for its
 * underlying instrument, with the set of rows chosen by the mode value. applyDataContext drives
 * the flow. It detaches from both quotes, builds FieldEntry rows from getPairs and splits their
 * fields into mainFields and udrlyFields. It then subscribes to the main quote for mainFields and
 * refreshes every row. Change notifications arrive in onDataChanged and are routed by source
 * identity to updateFieldValue or updateUdrlyFieldValue, which format one field and push its text
 * into that field's row. Because applyDataContext clears the underlying quote, setDataContextUdrly
 * has to be called after setDataContext for underlying values and the theoretical change to
 * appear.
 */
package com.taltelin.mobilecore.workspace.info.lormedor;

import android.content.Context;
import android.util.AttributeSet;

import data.DataSource;

import types.QuoteField;

import app.format.FormatType;
import app.format.StyleKind;
import app.format.UiUtils;
import app.format.ValueFormatter;

import java.util.ArrayList;
import java.util.Iterator;

import lang.Language;

import app.model.QuoteData2;

import ui.resources.StringRes;

import r.Codes;

import widget.BaseQuoteView;
import widget.FieldEntry;
import widget.QuoteDataListener;

public class LormeDorStockDataView extends BaseQuoteView implements QuoteDataListener
{

    /**
     * Main quote this view listens to; it stays null until applyDataContext gets a non-null quote,
     * and while it is null an empty QuoteData2 is formatted in its place.
     */
    public QuoteData2 dataContext      = null;
    /**
     * Underlying quote, set only through setDataContextUdrly and cleared at the start of every
     * applyDataContext.
     */
    public QuoteData2 udrlyDataContext = null;
    /**
     * Layout selector read by getPairs and by the premium label choice in updateFieldValue;
     * applyDataContext overwrites it on every call.
     */
    public int        mode             = 1;

    /**
     * Fields bound to dataContext, in entry order; this list is passed to addListener for the main
     * quote, so it must be filled before that call.
     */
    public final ArrayList mainFields  = new ArrayList();
    /**
     * Fields bound to udrlyDataContext; sortPairsIntoLists puts only Nominal and PctChg here.
     */
    public final ArrayList udrlyFields = new ArrayList();

    /**
     * Registers this view as the base view's quote listener and sets displayStyle 5 before any
     * quote is attached.
     */
    public LormeDorStockDataView(Context paramContext, AttributeSet attrs)
    {
        super(paramContext, attrs);
        quoteListener = this;
        displayStyle = 5;
    }

    /**
     * Re-renders every row, underlying rows first and main rows second; formatting an empty
     * QuoteData2 when no main quote is set rewrites the rows from blank data instead of leaving
     * old values.
     */
    @Override
    public final void refreshFields()
    {
        refreshUdrlyFields();

        QuoteData2 data = dataContext != null ? dataContext : new QuoteData2("");
        // The nested refreshUdrlyFields turns redraw back on at its end, so it is switched off
        // again here before the main pass.
        redrawEnabled = false;
        Iterator iter = mainFields.iterator();
        while (iter.hasNext())
        {
            updateFieldValue((QuoteField) iter.next(), data);
        }
        redrawEnabled = true;
    }

    /**
     * After the base view relabels, the four fields whose label or text is chosen inside
     * updateFieldValue are reformatted so they follow the new language: the reference price label,
     * the imbalance hint and the premium or discount label.
     */
    @Override
    public final void onLanguageChanged(Language lang)
    {
        super.onLanguageChanged(lang);
        QuoteData2 data = dataContext != null ? dataContext : new QuoteData2(null);
        updateFieldValue(QuoteField.RefPriceHK, data);
        updateFieldValue(QuoteField.ImBalQty, data);
        updateFieldValue(QuoteField.ImBalState, data);
        updateFieldValue(QuoteField.Premium, data);
    }

    @Override
    public final void onLayoutChanged()
    {
    }

    @Override
    public final void onFieldSelected(QuoteField field)
    {
    }

    /**
     * Rebuilds the whole layout with the current mode, which also drops the underlying quote; call
     * setDataContextUdrly afterwards.
     */
    public void setDataContext(QuoteData2 DataContext)
    {
        applyDataContext(DataContext, mode);
    }

    /**
     * Unsubscribes the old underlying quote, subscribes the new one for udrlyFields only, then
     * refreshes the underlying rows and the theoretical change; passing null just detaches and
     * blanks those rows.
     */
    public void setDataContextUdrly(QuoteData2 data)
    {
        if (udrlyDataContext != null)
        {
            udrlyDataContext.removeListener(this);
            udrlyDataContext = null;
        }
        if (data != null)
        {
            udrlyDataContext = data;
            udrlyDataContext.addListener(this, udrlyFields);
        }

        refreshUdrlyFields();
    }

    /**
     * Splits the current entries by source: Nominal and PctChg read the underlying quote, None
     * entries are dropped and every other field reads the main quote. Both lists are cleared first
     * so a mode change leaves no old fields behind, and the work is done under the entries lock
     * because applyDataContext refills that list.
     */
    public final void sortPairsIntoLists()
    {
        synchronized (entries)
        {
            ArrayList arr;
            mainFields.clear();
            udrlyFields.clear();
            for (int i = 0; i < entries.size(); i++)
            {
                FieldEntry pair = (FieldEntry) entries.get(i);
                QuoteField field = pair.field;
                if (field == QuoteField.Nominal || field == QuoteField.PctChg)
                {
                    arr = udrlyFields;
                }
                else if (field == QuoteField.None)
                {
                    continue;
                }
                else
                {
                    arr = mainFields;
                }
                arr.add(field);
            }
        }
    }

    /**
     * Rebuilds rows for the given mode and binds the main quote; the underlying quote is always
     * detached and has to be set again by the caller.
     */
    public final void applyDataContext(QuoteData2 DataContext, int mode)
    {
        // This runs while dataContext still holds the old quote, so refreshUdrlyFields blanks the
        // theoretical change on it now that no underlying is attached.
        setDataContextUdrly(null);

        if (dataContext != null)
        {
            dataContext.removeListener(this);
            dataContext = null;
        }

        if (this.mode != mode)
        {
            this.mode = mode;
        }

        // getPairs runs outside the lock; an empty or null result leaves entries empty and the
        // view without rows.
        ArrayList pairs = getPairs();
        synchronized (entries)
        {
            entries.clear();
            if (pairs != null && pairs.size() > 0)
            {
                entries.addAll(pairs);
            }
        }

        // Rows are built, sorted into the two lists and laid out in this order; the lists must be
        // filled before the listener is attached with mainFields and before refreshFields walks
        // them.
        super.buildRows();
        sortPairsIntoLists();
        layoutRows();

        // A null quote leaves the view detached, and refreshFields then fills the rows from an
        // empty QuoteData2.
        if (DataContext != null)
        {
            dataContext = DataContext;
            dataContext.addListener(this, mainFields);
        }
        refreshFields();
    }

    /**
     * Routes by object identity: notifications from the underlying quote use the underlying rules,
     * any other QuoteData2 uses the main rules, and sources of other types are ignored.
     */
    @Override
    public final void onDataChanged(DataSource source, QuoteField field)
    {
        if (source instanceof QuoteData2)
        {
            QuoteData2 data = (QuoteData2) source;
            if (data == udrlyDataContext)
            {
                updateUdrlyFieldValue(field, data);
            }
            else
            {
                updateFieldValue(field, data);
            }
        }
    }

    /**
     * Formats one main field from data and writes the text into that field's row. Each case picks
     * the data member and FormatType; a field with no case, or a case that leaves text unset, is
     * written as an empty string. Null data or None returns without touching the view.
     */
    public final void updateFieldValue(QuoteField field, QuoteData2 data)
    {

        if (data == null || field == QuoteField.None)
        {
            return;
        }

        String text = "";

        // cases are QuoteField ordinals
        switch (field.ordinal())
        {
        case 201:
            text = ValueFormatter.formatDateTime(FormatType.LastTradeDate, data.lastTradeDate);
            break;
        // This case only reformats Value and IndexValue; its own field keeps empty text and is
        // blanked if it has a row.
        case 221:
            updateFieldValue(QuoteField.Value, data);
            updateFieldValue(QuoteField.IndexValue, data);
            break;
        case 226:
            text = ValueFormatter.formatByType(FormatType.FormatLotsize, data.lotSize, Integer.MIN_VALUE);
            break;
        // Besides its own prevClose text, this case reformats Open, High and Low through recursive
        // calls, so one notification refreshes all four rows.
        case 228:
            updateFieldValue(QuoteField.Open, data);
            updateFieldValue(QuoteField.High, data);
            updateFieldValue(QuoteField.Low, data);
            text = ValueFormatter.formatByType(FormatType.PrevClose, data.prevClose, Integer.MIN_VALUE);
            break;
        case 240:
            text = ValueFormatter.formatByType(FormatType.Open, data.open, Integer.MIN_VALUE);
            break;
        case 241:
            text = ValueFormatter.formatByType(FormatType.High, data.high, Integer.MIN_VALUE);
            break;
        case 243:
            text = ValueFormatter.formatByType(FormatType.FormatMonthHigh, data.high1M, Integer.MIN_VALUE);
            break;
        case 245:
            text = ValueFormatter.formatByType(FormatType.Low, data.low, Integer.MIN_VALUE);
            break;
        case 247:
            text = ValueFormatter.formatByType(FormatType.FormatMonthLow, data.low1M, Integer.MIN_VALUE);
            break;
        case 249:
            text = ValueFormatter.formatByType(FormatType.Volume, data.volume, Integer.MIN_VALUE);
            break;
        case 255:
            text = ValueFormatter.formatByType(FormatType.Turnover, data.turnover, Integer.MIN_VALUE);
            break;
        case 264:
            text = ValueFormatter.formatByType(FormatType.FormatSpread, data.askSpread, Integer.MIN_VALUE);
            break;
        case 265:
            text = ValueFormatter.formatByType(FormatType.FormatSpread, data.bidSpread, Integer.MIN_VALUE);
            break;
        case 284:
            text = ValueFormatter.formatByType(FormatType.FormatMktCap, data.marketCap, Integer.MIN_VALUE);
            break;
        case 285:
            text = ValueFormatter.formatByType(FormatType.IssuedSh, data.issuedShares, Integer.MIN_VALUE);
            break;
        case 293:
            text = ValueFormatter.formatByType(FormatType.FormatIndexYearHigh, data.yearHigh, Integer.MIN_VALUE);
            break;
        case 294:
            text = ValueFormatter.formatByType(FormatType.FormatYearLow, data.yearLow, Integer.MIN_VALUE);
            break;
        case 297:
            text = ValueFormatter.formatByType(FormatType.FormatRSI14, data.rsi14, Integer.MIN_VALUE);
            break;
        case 299:
            text = ValueFormatter.formatByType(FormatType.FormatPE, data.pe, Integer.MIN_VALUE);
            break;
        case 300:
            text = ValueFormatter.formatByType(FormatType.FormatYield, data.yield, Integer.MIN_VALUE);
            break;
        case 301:
            text = ValueFormatter.formatByType(FormatType.FormatEPS, data.eps, Integer.MIN_VALUE);
            break;
        case 303:
            text = ValueFormatter.formatByType(FormatType.FormatMA10, data.ma10, Integer.MIN_VALUE);
            break;
        case 304:
            text = ValueFormatter.formatByType(FormatType.FormatMA50, data.ma50, Integer.MIN_VALUE);
            break;
        case 312:
            text = ValueFormatter.formatByType(FormatType.FormatPBook, data.pBook, Integer.MIN_VALUE);
            break;
        case 317:
            text = ValueFormatter.formatByType(FormatType.FormatDelta, data.delta, Integer.MIN_VALUE);
            break;
        case 318:
            text = ValueFormatter.formatByType(FormatType.ExPrice, data.strikePrice, Integer.MIN_VALUE);
            break;
        case 319:
            text = ValueFormatter.formatByType(FormatType.CallPrice, data.callPrice, Integer.MIN_VALUE);
            break;
        case 320:
            text = ValueFormatter.formatByType(FormatType.FormatCVRatio, data.cvRatio, Integer.MIN_VALUE);
            break;
        case 321:
            text = ValueFormatter.formatByType(FormatType.FormatIV, data.impliedVolatility, Integer.MIN_VALUE);
            break;
        // The theoretical change is shown only while an underlying quote is attached, otherwise
        // the row is blanked; refreshUdrlyFields calls this after every underlying change.
        case 322:
            if (udrlyDataContext != null)
            {
                text = ValueFormatter.formatByType(FormatType.FormatTheorePChg, data.theorePctChg, Integer.MIN_VALUE);
            }
            break;
        // The label depends on mode and sign, and the value is shown unsigned: a premium of -3.5
        // in mode 7 gives LBL_DISCOUNT and a formatted 3.5, while in mode 11 the same value gives
        // LBL_IV_DISC. Because the label is set here, one layout gives this row an empty label and
        // onLanguageChanged reruns this field.
        case 323:
            int premiumLabel = mode == 11
                                            ? (data.premium < 0.0d ? StringRes.LBL_IV_DISC : StringRes.LBL_IV_PREM)
                                            : (data.premium < 0.0d ? StringRes.LBL_DISCOUNT : StringRes.LBL_PREMIUM);
            setFieldLabel(field, UiUtils.label(premiumLabel));
            double premium = data.premium < 0.0d ? data.premium * -1.0d : data.premium;
            text = ValueFormatter.formatByType(FormatType.FormatPremium, premium, Integer.MIN_VALUE);
            break;
        case 328:
            text = ValueFormatter.formatByType(FormatType.OMV, data.omv, Integer.MIN_VALUE);
            break;
        case 329:
            text = ValueFormatter.formatByType(FormatType.PctOmv, data.pctOmv, Integer.MIN_VALUE);
            break;
        case 330:
            text = ValueFormatter.formatByType(FormatType.FormatEffGear, data.effectiveGearing, Integer.MIN_VALUE);
            break;
        case 341:
            // The formatted symbol is used only when it has text; otherwise the row stays blank.
            String udrlyCode = UiUtils.formatFixed(data.underlyingSymbol, 2);

            if (UiUtils.hasText(udrlyCode))
            {
                text = udrlyCode;
            }
            break;
        // Both fields get the same refPrice text and the same label, taken from refPriceType: 1, 2
        // and 3 choose the EST, VCM and CAS labels, and any other value keeps LBL_REF_PRICE.
        case 402:
        case 429:
            int vcmType = data.refPriceType;
            int label = StringRes.LBL_REF_PRICE;
            switch (vcmType)
            {
            case 1:
                label = StringRes.LBL_REF_PRICE_EST;
                break;
            case 2:
                label = StringRes.LBL_REF_PRICE_VCM;
                break;
            case 3:
                label = StringRes.LBL_REF_PRICE_CAS;
                break;
            }
            setFieldLabel(field, UiUtils.label(label));
            text = ValueFormatter.formatByType(FormatType.RefPrice, data.refPrice, Integer.MIN_VALUE);
            break;
        // Both fields show the same hint, built from the imbalance state and quantity together.
        case 404:
        case 405:
            text = ValueFormatter.getBalanceHint(data.imBalState, data.imBalQty);
            break;
        case 406:
            text = ValueFormatter.formatByType(FormatType.IEV, data.iev, Integer.MIN_VALUE);
            break;
        case 407:
            text = ValueFormatter.formatByType(FormatType.IEP, data.iep, Integer.MIN_VALUE);
            break;
        case 430:
            text = ValueFormatter.formatByType(FormatType.UpperPrice, data.upperPrice, Integer.MIN_VALUE);
            break;
        case 431:
            text = ValueFormatter.formatByType(FormatType.LowerPrice, data.lowerPrice, Integer.MIN_VALUE);
            break;
        default:
            break;
        }

        // A field with no row in the current layout is formatted but not written. The two branches
        // differ only in the emphasis flag they pass on, and the extra value is null on both
        // paths.
        FieldEntry pair = findEntry(field);
        if (pair != null)
        {
            if (pair.emphasized)
            {
                setFieldValue(field, true, text, StyleKind.StyleVal, null, pair.signed);
            }
            else
            {
                setFieldValue(field, false, text, StyleKind.StyleVal, null, pair.signed);
            }
        }

    }

    /**
     * Formats one underlying field, and only when the field has a row. PctChg is written with the
     * up/down style and also gets its raw percentChange; Nominal and any other field use StyleVal
     * with no extra value.
     */
    public final void updateUdrlyFieldValue(QuoteField field, QuoteData2 data)
    {
        if (data == null || field == QuoteField.None)
        {
            return;
        }

        FieldEntry pair = findEntry(field);

        StyleKind forecolor = StyleKind.None;
        String text = "";
        Double valuePctChg = null;

        if (pair != null)
        {
            // cases are QuoteField ordinals
            switch (field.ordinal())
            {
            case 231:
            {
                // Text stays empty when no underlying quote is attached, as when
                // refreshUdrlyFields formats its placeholder, but the up/down style and the
                // placeholder's percentChange are still passed on.
                if (udrlyDataContext != null)
                {
                    text = ValueFormatter.formatByType(FormatType.PctChg, data.percentChange, Integer.MIN_VALUE);
                }

                forecolor = StyleKind.StyleUpDown;

                valuePctChg = data.percentChange;
            }
            break;
            case 227:
            {
                text = ValueFormatter.formatByType(FormatType.Nominal, data.nominal, Integer.MIN_VALUE);
            }
            break;
            default:
                break;

            }
        }

        // Only the PctChg case sets a style, so enableStyle is true for that field alone.
        boolean enableStyle = forecolor != StyleKind.None;

        if (pair != null)
        {
            boolean sign = pair.signed;
            if (pair.emphasized)
            {
                if (enableStyle)
                {
                    setFieldValue(field, true, text, forecolor, valuePctChg, sign);
                }
                else
                {
                    setFieldValue(field, true, text, StyleKind.StyleVal, null, sign);
                }
            }
            else
            {
                if (enableStyle)
                {
                    setFieldValue(field, false, text, forecolor, valuePctChg, sign);
                }
                else
                {
                    setFieldValue(field, false, text, StyleKind.StyleVal, null, sign);
                }
            }
        }
    }

    /**
     * Re-renders the underlying rows from udrlyDataContext, or from an empty QuoteData2 so they go
     * blank when none is attached. It then reformats the theoretical change on the main quote;
     * that call returns at once when dataContext is null.
     */
    public final void refreshUdrlyFields()
    {

        QuoteData2 data = udrlyDataContext != null ? udrlyDataContext : new QuoteData2("");

        redrawEnabled = false;
        Iterator iter = udrlyFields.iterator();
        while (iter.hasNext())
        {
            updateUdrlyFieldValue((QuoteField) iter.next(), data);
        }

        //计算字段，用到标的
        updateFieldValue(QuoteField.TheorePctChg, dataContext);

        redrawEnabled = true;
    }

    /**
     * Builds the FieldEntry rows for the layout picked by Codes.ordinal(mode); an unmatched value
     * gives an empty list and so an empty view. Entries that share a row number, such as AskSpread
     * and BidSpread, sit on one row, and only the first of them carries a label.
     */
    private ArrayList getPairs()
    {
        ArrayList list = new ArrayList();
        switch (Codes.ordinal(mode))
        {
        case 1:
            list.add(new FieldEntry(StringRes.LBL_OPEN, QuoteField.Open, 0, false));
            list.add(new FieldEntry(StringRes.LBL_HIGH, QuoteField.High, 1, false));
            list.add(new FieldEntry(StringRes.LBL_VOLUME, QuoteField.Volume, 2, true));
            break;
        case 2:
            list.add(new FieldEntry(StringRes.LBL_PREV_CLOSE, QuoteField.PrevClose, 0, false));
            list.add(new FieldEntry(StringRes.LBL_LOW, QuoteField.Low, 1, false));
            list.add(new FieldEntry(StringRes.LBL_TOVER, QuoteField.Value, 2, true));
            break;
        case 4:
            list.add(new FieldEntry(StringRes.LBL_PBOOK, QuoteField.PBook, 0, false));
            list.add(new FieldEntry(StringRes.LBL_PE, QuoteField.PE, 1, false));
            list.add(new FieldEntry(StringRes.LBL_EPS, QuoteField.EPS, 2, false));
            list.add(new FieldEntry(StringRes.LBL_YIELD, QuoteField.Yield, 3, 5));
            list.add(new FieldEntry(StringRes.LBL_MARKET_CAP, QuoteField.MktCap, 4, false));
            list.add(new FieldEntry(StringRes.LBL_SPREAD, QuoteField.AskSpread, 5, 2, false));
            list.add(new FieldEntry(QuoteField.BidSpread, 5, false));
            list.add(new FieldEntry(StringRes.LBL_LOT_SIZE, QuoteField.LotSize, 6, false));
            list.add(new FieldEntry(StringRes.LBL_IMBAL_QTY, QuoteField.ImBalQty, 7, 5));
            list.add(new FieldEntry(QuoteField.ImBalState, 7, false));
            list.add(new FieldEntry(StringRes.LBL_UPPER_LOWER_PRICE, QuoteField.LowerPrice, 8, 2));
            list.add(new FieldEntry(QuoteField.UpperPrice, 8, false));
            break;
        case 3:
            list.add(new FieldEntry(StringRes.LBL_YEAR_HIGH, QuoteField.YearHigh, 0, false));
            list.add(new FieldEntry(StringRes.LBL_YEAR_LOW, QuoteField.YearLow, 1, false));
            list.add(new FieldEntry(StringRes.LBL_MONTH_HIGH, QuoteField.High1M, 2, false));
            list.add(new FieldEntry(StringRes.LBL_MONTH_LOW, QuoteField.Low1M, 3, false));
            list.add(new FieldEntry(StringRes.LBL_MA10, QuoteField.EMA10, 4, false));
            list.add(new FieldEntry(StringRes.LBL_MA50, QuoteField.EMA50, 5, false));
            list.add(new FieldEntry(StringRes.LBL_RSI14, QuoteField.Rsi14, 6, false));
            list.add(new FieldEntry(StringRes.LBL_IEP_IEV, QuoteField.IEV, 7, 2, false));
            list.add(new FieldEntry(QuoteField.IEP, 7, false));
            list.add(new FieldEntry(StringRes.LBL_REF_PRICE, QuoteField.RefPriceHK, 8, false));
            list.add(new FieldEntry(QuoteField.VCMState, 8, false));
            break;

        case 5:
            // Nominal and PctChg rows here end up in udrlyFields and show underlying values.
            list.add(new FieldEntry(StringRes.LBL_UDRLY_PRICE, QuoteField.Nominal, 0, false));
            list.add(new FieldEntry(StringRes.LBL_UDRLY_CHG_PCT, QuoteField.PctChg, 1, false));
            list.add(new FieldEntry(StringRes.LBL_THEORE_CHG, QuoteField.TheorePctChg, 2, 5));
            // The empty label is filled in at format time with a premium or discount label, based
            // on the sign of the value.
            list.add(new FieldEntry("", QuoteField.Premium, 3, false));
            list.add(new FieldEntry(StringRes.LBL_OMV, QuoteField.Omv, 4, false));
            list.add(new FieldEntry(StringRes.LBL_CV_RATIO, QuoteField.CvRatio, 5, false));
            list.add(new FieldEntry(StringRes.LBL_MONTH_HIGH, QuoteField.High1M, 6, false));
            list.add(new FieldEntry(StringRes.LBL_MONTH_LOW, QuoteField.Low1M, 7, false));
            break;

        case 6:
            list.add(new FieldEntry(StringRes.LBL_EX_PRICE, QuoteField.ExPrice, 0, false));
            list.add(new FieldEntry(StringRes.LBL_IV, QuoteField.IV, 1, false));
            list.add(new FieldEntry(StringRes.LBL_EFF_GEAR, QuoteField.EffGear, 2, false));
            list.add(new FieldEntry(StringRes.LBL_DELTA, QuoteField.Delta, 3, 5, false));
            list.add(new FieldEntry(StringRes.LBL_LAST_TRADE_DATE, QuoteField.LastTradeDate, 4, 5));
            list.add(new FieldEntry(StringRes.LBL_SPREAD, QuoteField.AskSpread, 5, 2, false));
            list.add(new FieldEntry(QuoteField.BidSpread, 5, false));
            list.add(new FieldEntry(StringRes.LBL_LOT_SIZE, QuoteField.LotSize, 6, false));
            list.add(new FieldEntry(StringRes.LBL_UDRLYING, QuoteField.UdrlySymbolRaw, 7, false));

            break;

        case 7:
            list.add(new FieldEntry(StringRes.LBL_UDRLY_PRICE, QuoteField.Nominal, 0, false));
            list.add(new FieldEntry(StringRes.LBL_UDRLY_CHG_PCT, QuoteField.PctChg, 1, false));
            list.add(new FieldEntry(StringRes.LBL_THEORE_CHG, QuoteField.TheorePctChg, 2, 5));
            list.add(new FieldEntry(StringRes.LBL_PREMIUM, QuoteField.Premium, 3, false));
            list.add(new FieldEntry(StringRes.LBL_CV_RATIO, QuoteField.CvRatio, 4, false));
            list.add(new FieldEntry(StringRes.LBL_MONTH_HIGH, QuoteField.High1M, 5, false));
            list.add(new FieldEntry(StringRes.LBL_MONTH_LOW, QuoteField.Low1M, 6, false));

            break;

        case 8:
            list.add(new FieldEntry(StringRes.LBL_EX_PRICE, QuoteField.ExPrice, 0, false));
            list.add(new FieldEntry(StringRes.LBL_CALL_PRICE, QuoteField.CallPrice, 1, false));
            list.add(new FieldEntry(StringRes.LBL_EFF_GEAR, QuoteField.EffGear, 2, false));
            list.add(new FieldEntry(StringRes.LBL_LAST_TRADE_DATE, QuoteField.LastTradeDate, 3, 5));
            list.add(new FieldEntry(StringRes.LBL_SPREAD, QuoteField.AskSpread, 4, 2, false));
            list.add(new FieldEntry(QuoteField.BidSpread, 4, false));
            list.add(new FieldEntry(StringRes.LBL_LOT_SIZE, QuoteField.LotSize, 5, false));
            list.add(new FieldEntry(StringRes.LBL_UDRLYING, QuoteField.UdrlySymbolRaw, 6, false));

            break;
        case 9:
        case 10:
        case 11:
            // These flags test the raw mode value, while the switch tests Codes.ordinal(mode).
            // stockwr replaces the underlying, premium, OMV and CV ratio rows with ratio, range
            // and moving-average rows, and adds auction and price-limit rows at the end.
            boolean stockwr = mode == 10;
            boolean updown = mode == 11;
            boolean bullbear = mode == 12;

            list.add(new FieldEntry(StringRes.LBL_OPEN_PREV, QuoteField.PrevClose, 0, 2));
            list.add(new FieldEntry(QuoteField.Open, 0, false));
            list.add(new FieldEntry(StringRes.LBL_HIGH_LOW, QuoteField.Low, 1, 2, false));
            list.add(new FieldEntry(QuoteField.High, 1, false));
            list.add(new FieldEntry(StringRes.LBL_VOL_TOVER, QuoteField.Value, 2, 2, true));
            list.add(new FieldEntry(QuoteField.Volume, 2, true));

            if (stockwr)
            {
                list.add(new FieldEntry(StringRes.LBL_PE_EPS, QuoteField.EPS, 3, 2, false));
                list.add(new FieldEntry(QuoteField.PE, 3, false));
                list.add(new FieldEntry(StringRes.LBL_PBOOK_YIELD, QuoteField.Yield, 4, 2, false));
                list.add(new FieldEntry(QuoteField.PBook, 4, false));
                list.add(new FieldEntry(StringRes.LBL_MKTCAP_RSI14, QuoteField.Rsi14, 5, 2));
                list.add(new FieldEntry(QuoteField.MktCap, 5, false));
                list.add(new FieldEntry(StringRes.LBL_MONTH_HIGH_LOW, QuoteField.Low1M, 6, 2));
                list.add(new FieldEntry(QuoteField.High1M, 6, false));
                list.add(new FieldEntry(StringRes.LBL_MA10_50, QuoteField.EMA50, 7, 2, false));
                list.add(new FieldEntry(QuoteField.EMA10, 7, false));
            }
            else
            {
                list.add(new FieldEntry(StringRes.LBL_UDRLY_ALL, QuoteField.PctChg, 3, 2));
                list.add(new FieldEntry(QuoteField.Nominal, 3, false));
                list.add(new FieldEntry(StringRes.LBL_THEORE_CHG, QuoteField.TheorePctChg, 4, 5));
                // bullbear puts call and exercise price on one row and premium on its own row;
                // otherwise premium shares a row with IV, and exercise price stands alone.
                if (bullbear)
                {
                    list.add(new FieldEntry(StringRes.LBL_CALL_EX, QuoteField.ExPrice, 5, 2));
                    list.add(new FieldEntry(QuoteField.CallPrice, 5, false));
                    list.add(new FieldEntry(StringRes.LBL_EFF_GEAR, QuoteField.EffGear, 6, false));
                    list.add(new FieldEntry(StringRes.LBL_PREMIUM, QuoteField.Premium, 7, false));
                }
                else
                {
                    list.add(new FieldEntry(StringRes.LBL_EX_PRICE, QuoteField.ExPrice, 5, false));
                    list.add(new FieldEntry(StringRes.LBL_IV_PREM, QuoteField.Premium, 6, 2, false));
                    list.add(new FieldEntry(QuoteField.IV, 6, false));
                    list.add(new FieldEntry(StringRes.LBL_EFF_GEAR, QuoteField.EffGear, 7, false));
                }
                list.add(new FieldEntry(StringRes.LBL_OMV, QuoteField.PctOmv, 8, 3, false));
                list.add(new FieldEntry(QuoteField.Omv, 8, false));
                list.add(new FieldEntry(StringRes.LBL_CV_RATIO, QuoteField.CvRatio, 9, false));
                list.add(new FieldEntry(StringRes.LBL_LAST_TRADE_DATE, QuoteField.LastTradeDate, 10, 5, false));
            }

            // The trailing rows continue after the body. With stockwr, spread is row 8, lot size
            // 9, IEP/IEV 10, imbalance 11, reference price 12 and upper/lower 13. Otherwise spread
            // is row 11, lot size 12, and the underlying symbol is row 13 when bullbear or updown
            // is set.
            int row = stockwr ? 8 : 11;
            list.add(new FieldEntry(StringRes.LBL_SPREAD, QuoteField.AskSpread, row, 2, false));
            list.add(new FieldEntry(QuoteField.BidSpread, row, false));
            list.add(new FieldEntry(StringRes.LBL_LOT_SIZE, QuoteField.LotSize, ++row, false));

            if (bullbear || updown)
            {
                // Pre-increment keeps the row numbers contiguous, so each optional group takes the
                // next free row after whatever came before it.
                list.add(new FieldEntry(StringRes.LBL_UDRLYING, QuoteField.UdrlySymbolRaw, ++row, false));
            }
            if (stockwr)
            {
                list.add(new FieldEntry(StringRes.LBL_IEP_IEV, QuoteField.IEV, ++row, 2, false));
                list.add(new FieldEntry(QuoteField.IEP, row, false));
                list.add(new FieldEntry(StringRes.LBL_IMBAL_QTY, QuoteField.ImBalQty, ++row, 5, false));
                list.add(new FieldEntry(QuoteField.ImBalState, row, false));
                list.add(new FieldEntry(StringRes.LBL_REF_PRICE, QuoteField.RefPriceHK, ++row, false));
                list.add(new FieldEntry(QuoteField.VCMState, row, false));
                list.add(new FieldEntry(StringRes.LBL_UPPER_LOWER_PRICE, QuoteField.LowerPrice, ++row, 2, false));
                list.add(new FieldEntry(QuoteField.UpperPrice, row, false));
            }

            break;
        }
        return list;
    }

}
