/*
 * Shows the quote panel of one instrument: price, net and percent change, open, high, low,
 * previous close, volume, a last cell holding turnover or open interest, and an embedded mini
 * trade log. The constructor inflates one of two layouts depending on BaseView.useMxLayout, binds
 * the views into viewHolder and fills fields. Values are drawn only when refresh runs, on attach
 * or in setDataContext. setDataContext subscribes this view to a QuoteData2 for fields, and
 * onDataUpdate sends each pushed field through updateField. showOpenInterest picks the last cell
 * in loadDefaultFields and its caption in applyLabels, so set it before binding and labeling.
 */
package com.taltelin.mobilecore.tcuicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.uicomponent.wsview.UCTLogMiniView;

import ui.resources.ColorRes;
import ui.resources.LayoutRes;
import ui.resources.StringRes;
import ui.resources.ViewIds;

import util.StringUtils;

import app.portfolio.PortfolioViews;

import g2.BrokerListener;
import data.DataSource;

import java.util.ArrayList;

import app.model.QuoteData2;

import l3.BaseView;
import app.ui.ViewTask;

import lang.Language;

import types.QuoteField;
import types.Theme;

import app.format.FormatType;
import app.format.StyleKind;
import app.format.UiUtils;
import app.format.ValueFormatter;

public class UCQuoteBasicView extends BaseView implements BrokerListener {
    
    public static final int DEFAULT_ZERO = 0;
    
    /* UI Controller */
    public final PortfolioViews viewHolder = new PortfolioViews();
    /**
     * Fields that are both subscribed on the bound quote and redrawn by refresh; loadDefaultFields
     * and refresh each hold the list's own monitor while using it.
     */
    public final ArrayList fields = new ArrayList();
    public QuoteData2 dataContext = null;
    public boolean pendingUpdate = false;
    /**
     * When true, the last cell shows open interest instead of turnover. It is read only by
     * loadDefaultFields and applyLabels, so a change takes effect at the next binding or labeling.
     */
    public boolean showOpenInterest = false;
    
    public UCQuoteBasicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        /* Layout Inflation */
        int layoutId;
        if (BaseView.useMxLayout)
            layoutId = LayoutRes.uc_mx_quote_basic_view;
        else
            layoutId = LayoutRes.uc_quote_basic_view;
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflate.inflate(layoutId, this, true);
        
        /* UI Holder */
        viewHolder.pairLayout = (RelativeLayout) view.findViewById(ViewIds.viewPairQB);
        // The embedded trade log; setDataContext and applyTheme cast it to UCTLogMiniView and skip
        // it when the layout lacks it.
        viewHolder.tlogView = (UCTLogMiniView) view.findViewById(ViewIds.viewTlog);
        viewHolder.upDownImage = (ImageView) view.findViewById(ViewIds.imgUD);
        viewHolder.separator = view.findViewById(ViewIds.viewSep);
        
        viewHolder.priceLabel = (TextView) view.findViewById(ViewIds.lblVal_Price);
        viewHolder.netChgLabel = (TextView) view.findViewById(ViewIds.lblVal_NChg);
        viewHolder.pctChgLabel = (TextView) view.findViewById(ViewIds.lblVal_PChg);
        
        viewHolder.openCaption = (TextView) view.findViewById(ViewIds.lblCap_Open);
        viewHolder.openLabel = (TextView) view.findViewById(ViewIds.lblVal_Open);
        
        viewHolder.prevCloseCaption = (TextView) view.findViewById(ViewIds.lblCap_PrevClose);
        viewHolder.prevCloseLabel = (TextView) view.findViewById(ViewIds.lblVal_PrevClose);
        
        viewHolder.highCaption = (TextView) view.findViewById(ViewIds.lblCap_High);
        viewHolder.highLabel = (TextView) view.findViewById(ViewIds.lblVal_High);
        
        viewHolder.lowCaption = (TextView) view.findViewById(ViewIds.lblCap_Low);
        viewHolder.lowLabel = (TextView) view.findViewById(ViewIds.lblVal_Low);
        
        viewHolder.volumeCaption = (TextView) view.findViewById(ViewIds.lblCap_Volume);
        viewHolder.volumeLabel = (TextView) view.findViewById(ViewIds.lblVal_Volume);
        
        viewHolder.turnoverCaption = (TextView) view.findViewById(ViewIds.lblCap_Tover);
        viewHolder.turnoverLabel = (TextView) view.findViewById(ViewIds.lblVal_Tover);
        
        /* UI Handler */
        loadDefaultFields();
        // The percent change label is held at 100 dp, converted to pixels, in both layouts.
        StringUtils.setWidth(viewHolder.pctChgLabel, UiUtils.screen.dpToPx(100));
    }
    
    /**
     * 将标题行高度设为报价区域高度的三分之一
     */
    @Override
    public final void resizeCaptionHeight() {
        /* From Layout */
        final RelativeLayout vg = viewHolder.pairLayout;
        // The height is read from the measured pair layout; before the first measure pass it is 0
        // and nothing changes. Example: a measured height of 100 px sets the high caption to 33 px
        // by integer division.
        final int viewHeight = (vg != null) ? 
                vg.getMeasuredHeight() : 0;
        if (viewHeight > 0) {
            ViewGroup.LayoutParams spl = viewHolder.highCaption.getLayoutParams();
            spl.height = viewHeight / 3;
            viewHolder.highCaption.setLayoutParams(spl);
        }
    }
    
    /**
     * 将报价数据显示到视图中
     */
    @Override
    public final void refresh() {
        /* Refresh for Quote */
        this.highlightChanges = false;
        
        // When unbound, an empty QuoteData2 is used so that every label is rewritten.
        final QuoteData2 currentQuote;
        if (this.dataContext != null)
            currentQuote = this.dataContext;
        else
            currentQuote = new QuoteData2(null);
        
        // Walking under the list's monitor keeps loadDefaultFields from clearing it in the middle
        // of the loop.
        synchronized (this.fields) {
            for (QuoteField field : (ArrayList<QuoteField>) this.fields) {
                updateField(field, currentQuote);
            }
        }
        
        UiUtils.runOnUiThread(new ViewTask(this, 0));
    }
    
    /**
     * Rebuilds the nine default fields under the list's monitor; setDataContext calls this before
     * subscribing, so the subscription reflects the current showOpenInterest choice.
     */
    public final void loadDefaultFields() {
        synchronized (this.fields) {
            if (this.fields.size() > 0)
                this.fields.clear();
            this.fields.add(QuoteField.Nominal);
            this.fields.add(QuoteField.NetChg);
            this.fields.add(QuoteField.PctChg);
            this.fields.add(QuoteField.Open);
            this.fields.add(QuoteField.High);
            this.fields.add(QuoteField.Low);
            this.fields.add(QuoteField.PrevClose);
            this.fields.add(QuoteField.Volume);
            // Value and OpenInterest both write turnoverLabel, so the default list holds exactly
            // one of them.
            this.fields.add(this.showOpenInterest ? 
                    QuoteField.OpenInterest : QuoteField.Value);
        }
    }
    
    /**
     * 显示指定域数据
     * @param field 域
     * @param quote 报价数据
     */
    public final void updateField(final QuoteField field, final QuoteData2 quote) {
        // None and a null quote are ignored; fields without a case here reach the empty default
        // branch.
        if (field.equals(QuoteField.None) || quote == null)
            return;
        
        final TextView label; 
        final String value;
        
        switch (field) {
        case Nominal:
            label = viewHolder.priceLabel;
            value = ValueFormatter.formatByType(FormatType.Nominal, quote.nominal, Integer.MIN_VALUE);
            setLabelText(label, value);
            
            break;
        case NetChg:
            UiUtils.runOnUiThread(new androidx.activity.p_2(this, 18, quote));
            
            /* 
             * For NetChg & Nominal & PctChg 
             */
            value = ValueFormatter.formatByType(FormatType.NetChg, quote.netChange, Integer.MIN_VALUE);
            
            // Net change writes its own text and then styles the price and percent labels from
            // quote.netChange, not from their own values; applyTheme relies on this by re-running
            // only NetChg.
            setChangeText(viewHolder.netChgLabel, value, StyleKind.UpDownVal, quote.netChange);
            applyChangeStyle(viewHolder.priceLabel, StyleKind.UpDownVal, quote.netChange, true);
            
            applyChangeStyle(viewHolder.pctChgLabel, StyleKind.PctChg, quote.netChange, false);
            
            break;
        case PctChg:
            value = ValueFormatter.formatByType(FormatType.PctChg, quote.percentChange, Integer.MIN_VALUE);
            
            setLabelText(viewHolder.pctChgLabel, value);
            
            break;
        case High:
            label = viewHolder.highLabel;
            value = ValueFormatter.formatByType(FormatType.Nominal, quote.high, Integer.MIN_VALUE);  
            setLabelText(label, value);
            
            break;
        case Low:
            label = viewHolder.lowLabel;
            value = ValueFormatter.formatByType(FormatType.Nominal, quote.low, Integer.MIN_VALUE);
            setLabelText(label, value);
            
            break;
        case Open:
            label = viewHolder.openLabel;
            value = ValueFormatter.formatByType(FormatType.Nominal, quote.open, Integer.MIN_VALUE);
            setLabelText(label, value);
            
            break;
        case PrevClose:
            label = viewHolder.prevCloseLabel;
            value = ValueFormatter.formatByType(FormatType.Nominal, quote.prevClose, Integer.MIN_VALUE);
            setLabelText(label, value);
            
            break;
        case Volume:
            value = ValueFormatter.formatByType(FormatType.Volume, quote.volume, Integer.MIN_VALUE);
            // Volume and turnover go through setStyledText with highlightChanges, which refresh
            // sets to false before its pass.
            setStyledText(viewHolder.volumeLabel, value, 
               StyleKind.StyleVal, highlightChanges);
            
            break;
        case Value:
            value = ValueFormatter.formatByType(FormatType.Turnover, quote.turnover, Integer.MIN_VALUE);
            setStyledText(viewHolder.turnoverLabel, value, 
               StyleKind.StyleVal, highlightChanges);
            
            break;
        case OpenInterest:
            // Shares turnoverLabel with Value; applyLabels switches that row's caption to match.
            label = viewHolder.turnoverLabel;
            value = ValueFormatter.formatByType(FormatType.FuturesQty, 
                    quote.openInterest, Integer.MIN_VALUE);
            setLabelText(label, value);
            
            break;
        default:
            break;
        }
    }
    
    /**
     * 设置文字
     */
    public final void applyLabels(final Language language) {
        // Captions are reloaded from string resources, each skipped when absent from the inflated
        // layout; the last caption depends on showOpenInterest.
        if (viewHolder.openCaption!=null) 
            viewHolder.openCaption.setText(UiUtils.getString(StringRes.LBL_OPEN));
        if (viewHolder.prevCloseCaption!=null) 
            viewHolder.prevCloseCaption.setText(UiUtils.getString(StringRes.LBL_PREV_CLOSE));
        if (viewHolder.highCaption!=null) 
            viewHolder.highCaption.setText(UiUtils.getString(StringRes.LBL_HIGH));
        if (viewHolder.lowCaption!=null) 
            viewHolder.lowCaption.setText(UiUtils.getString(StringRes.LBL_LOW));
        if (viewHolder.volumeCaption!=null) 
            viewHolder.volumeCaption.setText(UiUtils.getString(StringRes.LBL_VOLUME));
        if (viewHolder.turnoverCaption!=null) 
            viewHolder.turnoverCaption.setText(UiUtils.getString(showOpenInterest ? 
                    StringRes.LBL_OI : StringRes.LBL_TOVER));
    }
    
    /**
     * 设置数据上下文对象
     * @param dataContext 数据上下文对象
     */
    public void setDataContext(QuoteData2 dataContext) {
        // Binding the same object again skips the unsubscribe and subscribe, but the trade log
        // setup and refresh below still run. Passing null unsubscribes the old quote and leaves
        // the view unbound.
        final boolean sameWithLastCtx = dataContext == this.dataContext;
        if (!sameWithLastCtx) {
            if (this.dataContext != null) {
                
                this.dataContext.unsubscribe(this);
                this.dataContext = null;
            }
            if (dataContext != null) {
                this.dataContext = dataContext;
                loadDefaultFields();
                
                this.dataContext.subscribe(this, this.fields);
            }
        }
        // On every call the mini trade log is pointed at the same quote as this view, or at null
        // when unbound.
        if (viewHolder.tlogView != null) {
            ((UCTLogMiniView) viewHolder.tlogView).setDisplayCount(5, 5);
            ((UCTLogMiniView) viewHolder.tlogView).setDataContext(this.dataContext);
        }
        
        /* Refresh View */
        refresh();
    }
    
    /**
     * 设置配色模板
     * @param theme 配色模板对象
     */
    public final void applyTheme(final Theme theme) {
        /* Caption Separator */
        if (viewHolder.separator!=null) {
            viewHolder.separator.setBackgroundColor(
                    UiUtils.getColor(ColorRes.BDCOLOR_SEP_DEF));
        }
        
        /* For Caption & Value Color */
        int captionColor = UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL);
        
        if (viewHolder.openCaption!=null) 
            viewHolder.openCaption.setTextColor(captionColor);
        if (viewHolder.prevCloseCaption!=null) 
            viewHolder.prevCloseCaption.setTextColor(captionColor);
        if (viewHolder.highCaption!=null) 
            viewHolder.highCaption.setTextColor(captionColor);
        if (viewHolder.lowCaption!=null) 
            viewHolder.lowCaption.setTextColor(captionColor);
        if (viewHolder.volumeCaption!=null) 
            viewHolder.volumeCaption.setTextColor(captionColor);
        if (viewHolder.turnoverCaption!=null) 
            viewHolder.turnoverCaption.setTextColor(captionColor);
        
        // The value labels for open, high, low, previous close, volume and turnover share the
        // caption color; the price and change labels are left to the NetChg styling below.
        if (viewHolder.openLabel!=null) 
            viewHolder.openLabel.setTextColor(captionColor);
        if (viewHolder.highLabel!=null) 
            viewHolder.highLabel.setTextColor(captionColor);
        if (viewHolder.lowLabel!=null) 
            viewHolder.lowLabel.setTextColor(captionColor);
        if (viewHolder.prevCloseLabel!=null) 
            viewHolder.prevCloseLabel.setTextColor(captionColor);
        if (viewHolder.volumeLabel!=null) 
            viewHolder.volumeLabel.setTextColor(captionColor);
        if (viewHolder.turnoverLabel!=null) 
            viewHolder.turnoverLabel.setTextColor(captionColor);
        
        /* For TransLog */
        if (viewHolder.tlogView!=null)
            ((UCTLogMiniView) viewHolder.tlogView).resizeCaptionHeight();
        /* For NetChg */
        QuoteData2 currentQuote = this.dataContext;
        // When unbound, an empty QuoteData2 is passed so updateField does not return early and the
        // NetChg branch still restyles the price, net and percent labels after a theme switch.
        if (currentQuote == null)
            currentQuote = new QuoteData2(null);
        this.updateField(QuoteField.NetChg, currentQuote);
    }
    
    /**
     * 实现BrokerListener接口
     */
    @Override
    public final void onDataUpdate(final DataSource source, final QuoteField field) {
        if (source instanceof QuoteData2) {
            final QuoteData2 data = (QuoteData2) source;
            // Any QuoteData2 source is drawn; updateField reads the quote that sent the push, not
            // dataContext.
            updateField(field, data);
        }
    }
    
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        
        // Draws the current context, or empty values when unbound, each time the view joins a
        // window.
        refresh();
    }
    
    /**
     * Called when this view is being detached from its view hierarchy
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
    
}
