/*
 * Binds one row of quote cells to a QuoteData2 and keeps the cells in step with it. setValues
 * chooses the caption and the fields the row shows. setQuote swaps the data source and registers
 * this holder as a listener for those fields. refresh and onFieldChanged then write formatted
 * values into the cells through bindField. View work that must run on the UI thread is posted as
 * ViewUpdateTask or ColumnTask runnables, which read the holder's public fields, and a theme
 * change recolors the cells and then rebinds every field.
 */
package quote.ui;

import android.view.View;
import android.widget.TextView;

import app.format.FormatType;
import app.format.StyleKind;
import app.format.UiUtils;
import app.format.ValueFormatter;
import app.format.ViewUtils;
import app.model.QuoteData2;
import g2.ColumnTask;
import data.DataSource;
import types.QuoteField;
import types.Theme;
import lang.Language;
import ui.resources.ColorRes;
import ui.resources.DimenRes;
import ui.resources.StringRes;
import ui.resources.ViewIds;
import z2.BaseRowHolder;

import java.util.ArrayList;

/**
 * 简单的集中管理。
 */
public final class QuoteRowHolder extends BaseRowHolder {

    /** 单元格视图 */
    public final QuoteCells cells;
            
    /** 附加字段列表 */
    public final ArrayList extraFields;

    /** 标题文字内容 */
    public String captionText;

    /** 标题文字资源 */
    public int captionRes;

    /** 数据源引用 */
    public QuoteData2 quote;
    
    /** 指定自绑定的主字段 */
    public QuoteField primaryField;

    /** 指定自绑定的副字段 */
    public QuoteField secondaryField;
    
    /** 绑定的数据索引标识 */
    public int dataIndex;

    /** The cell's view, and whether the row links to the underlying's quote. */
    public final View cellView;
    public boolean isUnderlyingLink;

    /**
     * 构造{@link QuoteRowHolder}。
     * */
    public QuoteRowHolder(View itemView) {
        super(itemView);
        // cellView is the same view handed to the base class, and the cell lookups below search
        // inside it.
        cellView = itemView;
        
        //--------------------------------------------------------------------
        quote = null;
        
        // Starts empty. setValues fills it and setQuote subscribes to each entry, so it must be
        // filled before a quote is attached for those fields to get change callbacks.
        extraFields = new ArrayList();

        captionText = null;
        captionRes = 0;
        
        // With both fields None, refresh leaves the value cell untouched and blanks valueExt until
        // setValues supplies real fields.
        primaryField = QuoteField.None;
        secondaryField = QuoteField.None;
        dataIndex = 0;
        
        //--------------------------------------------------------------------
        QuoteCells cells = new QuoteCells();
        this.cells = cells;
        // findViewById returns null for an id absent from the inflated layout, which is why the
        // styling methods null-check each cell.
        cells.sepLeft = (TextView) itemView.findViewById(ViewIds.lblSepL);
        cells.sepRight = (TextView) itemView.findViewById(ViewIds.lblSepR);
        
        cells.caption = (TextView) itemView.findViewById(ViewIds.lblCap);
        
        cells.value = (TextView) itemView.findViewById(ViewIds.lblVal);
        cells.valueExt = (TextView) itemView.findViewById(ViewIds.lblValEx);
    }

    //---------------------------------------------------
    /**
     * 绑定指定字段的值到指定格子
     * */
    public final void bindField(QuoteField selector, QuoteData2 dataquote) {
        // A None field or missing data makes the call a no-op, leaving the cell as it was.
        if (selector == QuoteField.None
                || null == dataquote) {
            return;
        }
        
        QuoteCells cells = this.cells;
        // Only the secondary field writes to valueExt, and the primary field and every other field
        // write to value. If primary and secondary are the same field, that value goes to
        // valueExt. A layout without valueExt falls back to the value cell.
        TextView ui = (selector == secondaryField) ? cells.valueExt : null;
        if (null == ui) {
            ui = cells.value;
        }
        
        String valText = null;
        
        StyleKind style = StyleKind.None;
        // rateIncremental stays 0 unless a change case sets it, and both it and style are used
        // only when style ends up other than None.
        Number rateIncremental = 0;
        
        // 按字段序号选择格式及数据
        switch(selector.ordinal()) {
            case 201:
                valText = ValueFormatter.formatDateByType(FormatType.LastTradeDate, dataquote.lastTradeDate);
                break;
            case 226:
                valText = ValueFormatter.formatByType(FormatType.FormatLotsize, dataquote.lotSize, Integer.MIN_VALUE);
                break;
            case 227:
                valText = ValueFormatter.formatByType(FormatType.Nominal, dataquote.nominal, Integer.MIN_VALUE);
                break;
            case 228:
                valText = ValueFormatter.formatByType(FormatType.PrevClose, dataquote.prevClose, Integer.MIN_VALUE);
                break;
            case 230:
            case 231:
                // Both ordinals show percentChange as text, but netChange is what applyValueStyle
                // receives for the StyleUpDown style.
                style = StyleKind.StyleUpDown;
                rateIncremental = dataquote.netChange;
                valText = ValueFormatter.formatDoubleByType(FormatType.PctChg, dataquote.percentChange, Integer.MIN_VALUE);
                break;
            case 240:
                valText = ValueFormatter.formatByType(FormatType.Open, dataquote.open, Integer.MIN_VALUE);
                break;
            case 241:
                valText = ValueFormatter.formatByType(FormatType.High, dataquote.high, Integer.MIN_VALUE);
                break;
            case 243:
                valText = ValueFormatter.formatByType(FormatType.FormatMonthHigh, dataquote.high1M, Integer.MIN_VALUE);
                break;
            case 245:
                valText = ValueFormatter.formatByType(FormatType.Low, dataquote.low, Integer.MIN_VALUE);
                break;
            case 247:
                valText = ValueFormatter.formatByType(FormatType.FormatMonthLow, dataquote.low1M, Integer.MIN_VALUE);
                break;
            case 249:
                // StyleVal is applied with rateIncremental still 0.
                style = StyleKind.StyleVal;
                valText = ValueFormatter.formatDoubleByType(FormatType.Volume, dataquote.volume, Integer.MIN_VALUE);
                break;
            case 255:
                style = StyleKind.StyleVal;
                valText = ValueFormatter.formatDoubleByType(FormatType.Turnover, dataquote.turnover, Integer.MIN_VALUE);
                break;
            case 264:
                valText = ValueFormatter.formatByType(FormatType.FormatSpread, dataquote.askSpread, Integer.MIN_VALUE);
                break;
            case 265:
                valText = ValueFormatter.formatByType(FormatType.FormatSpread, dataquote.bidSpread, Integer.MIN_VALUE);
                break;
            case 284:
                valText = ValueFormatter.formatByType(FormatType.FormatMktCap, dataquote.marketCap, Integer.MIN_VALUE);
                break;
            case 285:
                valText = ValueFormatter.formatByType(FormatType.IssuedSh, dataquote.issuedShares, Integer.MIN_VALUE);
                break;
            case 293:
                valText = ValueFormatter.formatByType(FormatType.FormatYearHigh, dataquote.yearHigh, Integer.MIN_VALUE);
                break;
            case 294:
                valText = ValueFormatter.formatByType(FormatType.FormatYearLow, dataquote.yearLow, Integer.MIN_VALUE);
                break;
            case 297:
                valText = ValueFormatter.formatByType(FormatType.FormatRSI14, dataquote.rsi14, Integer.MIN_VALUE);
                break;
            case 299:
                valText = ValueFormatter.formatByType(FormatType.FormatPE, dataquote.pe, Integer.MIN_VALUE);
                break;
            case 300:
                valText = ValueFormatter.formatByType(FormatType.FormatYield, dataquote.yield, Integer.MIN_VALUE);
                break;
            case 301:
                valText = ValueFormatter.formatByType(FormatType.FormatEPS, dataquote.eps, Integer.MIN_VALUE);
                break;
            case 303:
                valText = ValueFormatter.formatByType(FormatType.FormatMA10, dataquote.ma10, Integer.MIN_VALUE);
                break;
            case 304:
                valText = ValueFormatter.formatByType(FormatType.FormatMA50, dataquote.ma50, Integer.MIN_VALUE);
                break;
            case 312:
                valText = ValueFormatter.formatByType(FormatType.FormatPBook, dataquote.pBook, Integer.MIN_VALUE);
                break;
            case 317:
                valText = ValueFormatter.formatByType(FormatType.FormatDelta, dataquote.delta, Integer.MIN_VALUE);
                break;
            case 318:
                valText = ValueFormatter.formatByType(FormatType.ExPrice, dataquote.strikePrice, Integer.MIN_VALUE);
                break;
            case 319:
                valText = ValueFormatter.formatByType(FormatType.CallPrice, dataquote.callPrice, Integer.MIN_VALUE);
                break;
            case 320:
                valText = ValueFormatter.formatByType(FormatType.FormatCVRatio, dataquote.cvRatio, Integer.MIN_VALUE);
                break;
            case 321:
                valText = ValueFormatter.formatByType(FormatType.FormatIV, dataquote.impliedVolatility, Integer.MIN_VALUE);
                break;
            case 322:
                valText = ValueFormatter.formatByType(FormatType.FormatTheorePChg, dataquote.theorePctChg, Integer.MIN_VALUE);
                break;
            case 323:
                // 负值显示为折价，正值为溢价
                setCellText(cells.caption, UiUtils.getString(
                        (dataquote.premium < 0.0) ? StringRes.LBL_DISCOUNT : StringRes.LBL_PREMIUM));
                // The caption follows the sign and the value shows the magnitude. For example, a
                // premium of -3.5 shows the discount label with 3.5 formatted, while exactly 0.0
                // counts as premium.
                valText = ValueFormatter.formatByType(FormatType.FormatPremium, Math.abs(dataquote.premium), Integer.MIN_VALUE);
                break;
            case 328:
                valText = ValueFormatter.formatByType(FormatType.OMV, dataquote.omv, Integer.MIN_VALUE);
                break;
            case 329:
                valText = ValueFormatter.formatByType(FormatType.PctOmv, dataquote.pctOmv, Integer.MIN_VALUE);
                break;
            case 330:
                valText = ValueFormatter.formatByType(FormatType.FormatEffGear, dataquote.effectiveGearing, Integer.MIN_VALUE);
                break;
            case 341:
                // A missing or empty symbol becomes an empty string, so setCellText gets a
                // non-null string for this field.
                valText = dataquote.underlyingSymbolRaw;
                if (!UiUtils.hasText(valText)) {
                    valText = "";
                }
                break;
            case 402:
            case 429: {
                // 按参考价类型选择标题文字
                int labelRes;
                // refPriceType 1, 2 and 3 pick dedicated labels, and any other value, for example
                // 0, falls back to LBL_REF_PRICE. This overwrites the caption cell until the next
                // caption refresh by ViewUpdateTask.
                switch(dataquote.refPriceType) {
                    case 1:
                        labelRes = StringRes.LBL_REF_PRICE_EST;
                        break;
                    case 2:
                        labelRes = StringRes.LBL_REF_PRICE_VCM;
                        break;
                    case 3:
                        labelRes = StringRes.LBL_REF_PRICE_CAS;
                        break;
                    default:
                        labelRes = StringRes.LBL_REF_PRICE;
                        break;
                }
                setCellText(cells.caption, UiUtils.getString(labelRes));

                valText = ValueFormatter.formatByType(FormatType.Nominal, dataquote.refPrice, Integer.MIN_VALUE);
                break;
            }
            case 404:
            case 405:
                // Both ordinals render the same imbalance state and quantity as one hint string.
                valText = ValueFormatter.getBalanceHint(dataquote.imBalState, dataquote.imBalQty);
                break;
            case 406:
                valText = ValueFormatter.formatByType(FormatType.IEV, dataquote.iev, Integer.MIN_VALUE);
                break;
            case 407:
                valText = ValueFormatter.formatByType(FormatType.IEP, dataquote.iep, Integer.MIN_VALUE);
                break;
            case 430:
                valText = ValueFormatter.formatByType(FormatType.UpperPrice, dataquote.upperPrice, Integer.MIN_VALUE);
                break;
            case 431:
                valText = ValueFormatter.formatByType(FormatType.LowerPrice, dataquote.lowerPrice, Integer.MIN_VALUE);
                break;
            default:
                break;
        }
        
        // The style is set before the text, and only the change and value cases above request one.
        if (style != StyleKind.None) {
            applyValueStyle(ui, style, rateIncremental, true);
        }
        
        setCellText(ui, valText);
    }
    
    /**
     * 执行刷新请求。
     * */
    public final void refresh() {
        // bindField returns early on null data, so a row with no quote binds against a freshly
        // built QuoteData2(null) instead, and its cells are still rewritten.
        QuoteData2 data = this.quote;
        
        //$1
        viewReady = false;
        
        //$2 值单元格的内容更新
        if (null == data) {
            data = new QuoteData2(null);
        }
        
        QuoteField field = primaryField;
        bindField(field, data);

        field = secondaryField;
        if (QuoteField.None == field) {
            // bindField ignores None, so a row without a secondary field must blank valueExt
            // explicitly.
            setCellText(cells.valueExt, "");
        } else {
            bindField(field, data);
        }

        ArrayList vList = extraFields;
        if (vList.size() > 0) {
            // Each extra field that differs from secondaryField writes to the value cell after the
            // primary field has.
            for (QuoteField extra : (ArrayList<QuoteField>) vList) {
                bindField(extra, data);
            }
        }
        
        // viewReady was cleared before binding and becomes true only when this task runs on the UI
        // thread, so it stays false while that update is pending.
        UiUtils.runOnUiThread(new ViewUpdateTask(this, 0));
    }
    
    /**
     * 设置行或格的值（源数据和设置器）。
     * */
    public final void setValues(Object captionValue, QuoteField primary, QuoteField secondary, int index, ArrayList atchList) {
        // 替换附加字段表
        synchronized (extraFields) {
            //检查是否需要清空已有的附加字段
            if (extraFields.size() > 0) {
                extraFields.clear();
            }
            
            //检查是否需要添加附加字段
            if (atchList != null && atchList.size() > 0) {
                // The new list replaces the old one rather than merging with it, and a null or
                // empty atchList leaves no extras. addAll copies the entries, so later changes to
                // atchList do not reach the row.
                extraFields.addAll(atchList);
            }
        }
        
        if (captionValue instanceof String) {
            // A resource caption clears captionText; a text caption leaves captionRes, and
            // captionText wins when both are set.
            captionText = (String) captionValue;
            
        } else if (captionValue instanceof Integer) {
            captionText = null;
            captionRes = ((Integer) captionValue).intValue();
            
        } else if (captionValue instanceof QuoteField) {
            // A QuoteField caption sets neither captionText nor captionRes. Instead it joins the
            // extra fields and is bound like one. A null or any other type leaves both caption
            // members unchanged.
            QuoteField capF = (QuoteField)captionValue;
            synchronized (extraFields) {
                //将标题字段放到附加字段表中
                if (capF != QuoteField.None
                        && !extraFields.contains(capF)) {
                    extraFields.add(capF);
                }
            }
        }
        
        // setValues registers no listeners. setQuote subscribes to whichever fields are set when
        // it attaches a quote, so setValues must come first for these fields to receive change
        // callbacks.
        dataIndex = index;
        
        //**
        primaryField = primary;
        
        //**
        secondaryField = secondary;
        
        //>>
        // 副字段是否启用
        boolean valueExtEnabled = secondary != QuoteField.None;
        // ColumnTask receives this holder, whether a secondary field is set, and the constant 6,
        // and runs on the UI thread.
        UiUtils.runOnUiThread(new ColumnTask(this, valueExtEnabled, 6));

        //>>
        // 刷新标题文字
        UiUtils.runOnUiThread(new ViewUpdateTask(this, 1));
      }
    
    //-------------------
    /*
     * 以下为Control控制，即界面、资源相关的事件响应
     */
    @Override
    public final void onLayoutChanged(Language oldLang) {
        //>>
        // 刷新标题文字
        UiUtils.runOnUiThread(new ViewUpdateTask(this, 1));
    }

    /**
     * Every cell gets the same small font size from resources, and each one is null-checked
     * because its id may be absent from the row layout.
     */
    @Override
    public final void applyFontSize(final float density) {
        float fontSize = UiUtils.getDimension(DimenRes.fontsize_small);
        
        QuoteCells cells = this.cells;
        
        if (null != cells.caption) {
            ViewUtils.applyTextSize(cells.caption, fontSize, true);
        }
        
        if (null != cells.sepRight) {
            ViewUtils.applyTextSize(cells.sepRight, fontSize, true);
        }
        if (null != cells.sepLeft) {
            ViewUtils.applyTextSize(cells.sepLeft, fontSize, true);
        }
        
        if (null != cells.value) {
            ViewUtils.applyTextSize(cells.value, fontSize, true);
        }
        
        if (null != cells.valueExt) {
            ViewUtils.applyTextSize(cells.valueExt, fontSize, true);
        }
    }

    /**
     * Listener callback: only the field that changed is rebound, and sources that are not
     * QuoteData2 are ignored.
     */
    @Override
    public final void onFieldChanged(DataSource data, QuoteField selector) {
        if (data instanceof QuoteData2) {
            bindField(selector, (QuoteData2) data);
        }
    }

    /**
     * The caption and both separators take the caption color, and both value cells the value
     * color. The refresh() call at the end then rebinds every field, so any style that bindField
     * applies comes after these plain colors.
     */
    @Override
    public final void applyTheme(Theme theme) {
        //$1 值文字颜色
        int cValue = UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL);
        int cCaption = UiUtils.getColor(ColorRes.FGCOLOR_TEXT_CAP);
                
        QuoteCells cells = this.cells;
        
        //$1
        TextView capw = cells.caption;
        if (null != capw) {
            capw.setTextColor(cCaption);
        }
        
        //$1
        TextView valw = cells.value;
        if (null != valw) {
            valw.setTextColor(cValue);
        }
        
        //$2
        TextView valExw = cells.valueExt;
        if (null != valExw) {
            valExw.setTextColor(cValue);
        }


        //$3 sepRight、sepLeft
        TextView sep0 = cells.sepLeft;
        if (null != sep0) {
            sep0.setTextColor(cCaption);
        }
        TextView sep1 = cells.sepRight;
        if (null != sep1) {
            sep1.setTextColor(cCaption);
        }
        
        //$4
        refresh();
    }
    
    /**
     * 设置“浏览什么的数据”。
     * */
    public final void setQuote(QuoteData2 data) {
        //$1 解除旧数据的关联
        DataSource backData = this.quote;
        // Attaching the same quote again changes no listeners but still refreshes. A different
        // quote, or null, first detaches this holder from the old one.
        if (backData != data) {
            if (null != backData) {
                backData.removeListener(this);
                quote = null;
            }
            
            if (null != data) {
                quote = data;
                
                //$2 主、副字段的关联
                QuoteField field = primaryField;
                if (field != QuoteField.None) {
                    // Only non-None fields are subscribed, matching bindField's early return for
                    // None.
                    data.addListener(this, field);
                }
                
                //* 副字段位置无内容时，该绑定不发生
                field = secondaryField;
                if (field != QuoteField.None) {
                    quote.addListener(this, field);
                }
                
                //* extraFields
                ArrayList vList = extraFields;
                if (vList.size() > 0) {
                    // This one call subscribes all extra fields, including any QuoteField caption
                    // that setValues added.
                    quote.addListeners(this, vList);
                }
            }
        }
        
        //>>
        refresh();
    }
}
