/*
 * Displays one index quote as a compact box of name, price, net change and percent change. The
 * constructor inflates one of two layouts depending on BaseView.useMxLayout, stores the labels in
 * labelHolder, fills fields with the default list and draws once. setDataContext binds a
 * QuoteData2 and subscribes this view for the entries of fields. onDataUpdate then passes each
 * pushed field to updateField, which formats the value and writes the matching label. refresh
 * rewrites every listed field in list order, so fields that share a label resolve by position:
 * LongName runs after Symbol and overwrites the name label.
 */
package com.taltelin.mobilecore.tcuicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ui.resources.ColorRes;
import ui.resources.DimenRes;
import ui.resources.LayoutRes;
import ui.resources.ViewIds;

import util.StringUtils;

import g2.BrokerListener;
import data.DataSource;

import java.util.ArrayList;

import app.model.QuoteData2;

import l3.BaseView;
import l3.PriceBoxHolder;
import ui.UiTask;

import types.QuoteField;
import types.Theme;

import app.format.FormatType;
import app.format.StyleKind;
import app.format.UiUtils;
import app.format.ValueFormatter;
import app.format.ViewUtils;

/**
 * Compact index quote box showing name, price, net change and percent change. It is bound to one
 * QuoteData2 and subscribes to it for the fields listed in fields.
 */
public class UCPriceBoxView extends BaseView implements BrokerListener {
    
    public static final int DEFAULT_ZERO = 0;
    
    /* Data Context */
    public QuoteData2 dataContext;
    
    /* UI Controller */
    public final PriceBoxHolder labelHolder = new PriceBoxHolder();
    /**
     * Raw list of QuoteField values that refresh walks and that setDataContext passes when
     * subscribing; loadDefaultFields rebuilds it while holding its monitor.
     */
    public final ArrayList fields = new ArrayList();
    
    public UCPriceBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        /* Layout Inflation */
        int layoutId;
        if (BaseView.useMxLayout)
            layoutId = LayoutRes.uc_mx_pricebox_view;
        else
            layoutId = LayoutRes.uc_pricebox_view;
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflate.inflate(layoutId, this, true);
        
        /* UI Holder */
        labelHolder.nameLabel = (TextView) view.findViewById(ViewIds.lblVal_Name);
        labelHolder.priceLabel = (TextView) view.findViewById(ViewIds.lblVal_Price);
        labelHolder.netChgLabel = (TextView) view.findViewById(ViewIds.lblVal_NChg);
        labelHolder.pctChgLabel = (TextView) view.findViewById(ViewIds.lblVal_PChg);
        labelHolder.background = (RelativeLayout) view.findViewById(ViewIds.viewBG);
        
        /* UI Handler */
        loadDefaultFields();
        // Runs before any context is bound, so this first pass writes values formatted from an
        // empty quote into every label.
        refresh();
    }
    
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
    
    /**
     * 将报价数据显示到视图中
     */
    @Override
    public final void refresh() {
        /* Refresh for IndexQuote */
        this.highlightChanges = false;
        
        // With no context an empty QuoteData2 is used, so every label is still rewritten and none
        // keeps text from an earlier quote.
        final QuoteData2 currentQuote;
        if (this.dataContext != null)
            currentQuote = this.dataContext;
        else
            currentQuote = new QuoteData2("");
        
        for (QuoteField field : (ArrayList<QuoteField>) this.fields) {
            updateField(field, currentQuote);
        }
        
        UiUtils.runOnUiThread(new UiTask(0, this));
    }
    
    public final void loadDefaultFields() {
        synchronized (this.fields) {
            this.fields.clear();
            this.fields.add(QuoteField.Symbol);
            this.fields.add(QuoteField.LongName);
            this.fields.add(QuoteField.Nominal);
            this.fields.add(QuoteField.NetChg);
            this.fields.add(QuoteField.PctChg);
        }
    }
    
    /**
     * 显示指定域数据
     * @param field 域
     * @param quote 报价数据
     */
    public final void updateField(final QuoteField field, final QuoteData2 quote) {
        // A null quote is ignored, which is why applyTheme leaves the labels untouched while no
        // context is bound.
        if (quote == null || field == QuoteField.None)
            return;
        
        final TextView label;
        String value;
        
        switch (field) {
        case Nominal:
            label = labelHolder.priceLabel;
            // In the non-Mx layout the price label is forced to 100 dp, converted to pixels, on
            // every price update.
            if (!useMxLayout)
                StringUtils.setWidth(labelHolder.priceLabel, 
                        UiUtils.screen.dpToPx(100));
            value = ValueFormatter.formatByType(FormatType.FormatIndexNominal, quote.nominal, 
                    Integer.MIN_VALUE);
            setLabelText(label, value);
            
            return;
        case Symbol:
            value = ValueFormatter.formatField(FormatType.FormatIndexRic, quote.ric);
            
            label = labelHolder.nameLabel;
            setLabelText(label, value);
            
            return;
        case LongName:
            label = labelHolder.nameLabel;
            /* Value */
            value = quote.getName(settings.language);
            // Fallback chain: the localized name, then the formatted ric; if both come back empty,
            // the Symbol branch writes the ric format to the same label instead.
            boolean textEmpty = StringUtils.isNullOrEmpty(value);
            if (textEmpty) 
                value = ValueFormatter.formatField(FormatType.FormatIndexRic, quote.ric);
            /* Fall back to the symbol when no name is available */
            if (StringUtils.isNullOrEmpty(value)) {
                this.updateField(QuoteField.Symbol, quote);
                return;
            }
            setLabelText(label, value);
            
            return;
        case PctChg:
            label = labelHolder.pctChgLabel;
            value = ValueFormatter.formatByType(FormatType.PctChg, 
                    quote.percentChange, Integer.MIN_VALUE);
            setLabelText(label, value);
            
            return;
        case NetChg:
            /* For IndexNetChg & IndexPctChg */
            value = ValueFormatter.formatByType(FormatType.IndexNChg, 
                    quote.netChange, Integer.MIN_VALUE);
            // Net change sets its own text and also drives the style of the percent and price
            // labels, so their colors follow quote.netChange rather than their own values. The
            // price label uses StyleKind.PctChg in the standard layout and StyleUpDown in the Mx
            // layout.
            setChangeText(labelHolder.netChgLabel, value, 
                    StyleKind.StyleUpDown, quote.netChange);
            applyChangeStyle(labelHolder.pctChgLabel, 
                    StyleKind.StyleUpDown, quote.netChange, false);
            /* For IndexNominal */
            applyChangeStyle(labelHolder.priceLabel, 
                    (!useMxLayout) ? StyleKind.PctChg : StyleKind.StyleUpDown, 
                            quote.netChange, false);
            return;
        default:
            return;
        }
    }
    
    /**
     * 设置配色模板
     * @param theme 配色模板对象
     */
    public final void applyTheme(final Theme theme) {
        if (labelHolder.nameLabel!=null) 
            labelHolder.nameLabel.setTextColor(
                    UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL));
        
        if (labelHolder.background!=null) 
            labelHolder.background.setBackgroundResource(
                    UiUtils.getResourceId(ColorRes.IMG_BG_BOX));
        
        // Re-runs only the NetChg branch so the change-driven colors follow the new theme; with no
        // dataContext the call returns early and those colors are not reapplied.
        this.updateField(QuoteField.NetChg, this.dataContext);
    }
    
    /**
     * 设置字体大小
     */
    public final void applyFontSizes(final float ratio) {
        // The Mx layout gets the smaller sizes: x-small change labels, an x-large price and a
        // small name, against medium, xx-large and medium in the standard layout. Each label is
        // skipped when the inflated layout lacks it.
        float xsmallFontSize = UiUtils.getDimension(DimenRes.fontsize_x_small);
        float mediumFontSize = UiUtils.getDimension(DimenRes.fontsize_medium);
        
        /* 
         * For chgLabel & pctLabel 
         */
        if (labelHolder.netChgLabel != null) {
            ViewUtils.setTextSize(labelHolder.netChgLabel, 
                    useMxLayout ? xsmallFontSize : mediumFontSize, true);
        }
        if (labelHolder.pctChgLabel != null) {
            ViewUtils.setTextSize(labelHolder.pctChgLabel, 
                    !useMxLayout ? mediumFontSize : xsmallFontSize, true);
        }
        
        /* For valueLabel */
        if (labelHolder.priceLabel != null) {
            ViewUtils.setTextSize(labelHolder.priceLabel, 
                    UiUtils.getDimension(useMxLayout ? 
                            DimenRes.fontsize_x_large : DimenRes.fontsize_xx_large), true);
        }
        
        /* For name label */
        if (labelHolder.nameLabel != null) {
            ViewUtils.setTextSize(labelHolder.nameLabel, 
                    useMxLayout ? UiUtils.getDimension(DimenRes.fontsize_small) : mediumFontSize, true);
        }
    }
    
    /**
     * 设置数据上下文对象
     * @param dataContext 数据上下文对象
     */
    public void setDataContext(final QuoteData2 dataContext) {
        // The previous context is unsubscribed first, so at most one quote pushes into this view;
        // passing the same object again unsubscribes it and subscribes it anew.
        if (this.dataContext != null) {
            
            this.dataContext.unsubscribe(this);
            this.dataContext = null;
        }
        if (dataContext != null) {
            this.dataContext = dataContext;
            // Fields are reset to the defaults before subscribing, so the subscription covers the
            // same fields that refresh then redraws.
            loadDefaultFields();
                
            this.dataContext.subscribe(this, this.fields);
        }
        
        /* Refresh View */
        refresh();
    }
    
    /**
     * 实现BrokerListener接口
     */
    @Override
    public final void onDataUpdate(final DataSource source, final QuoteField field) {
        if (source instanceof QuoteData2) {
            final QuoteData2 data = (QuoteData2) source;
            // Only the currently bound quote is drawn; pushes from any other QuoteData2 source are
            // ignored.
            if (data.equals(this.dataContext))
                updateField(field, data);
        }
    }
    
}
