/*
 * Renders the status bar: connection state, last query time, data mode and a refresh button. It
 * listens on the BaseView broker for a fixed set of status fields only while attached.
 * onAttachedToWindow subscribes and starts a one-second heartbeat Timer, and onDetachedFromWindow
 * undoes both. Broker pushes arrive in onDataUpdate and go to updateStatus, which rebuilds either
 * the last query label or the connection summary and its color. updateModeLabel turns the broker's
 * mode info into label text and colors and posts them to the UI thread.
 */
package com.taltelin.mobilecore.tcuicomponent;

import a3.BarHolder;
import a3.ClickAction;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.p_2;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;

import ui.resources.ColorRes;
import ui.resources.LayoutRes;
import ui.resources.StringRes;
import ui.resources.ViewIds;

import util.StringUtils;

import settings.SettingsProvider;

import g2.BrokerListener;
import data.DataSource;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

import app.model.ModeInfo;

import l3.BaseView;
import l3.ConnectionStatusTask;
import l3.ModeLabelTask;

import text.NumberParser;

import r.Codes;

import types.QuoteField;
import types.SessionStatus;

import app.format.FormatType;
import app.format.UiUtils;
import app.format.ValueFormatter;

import stream.HeartbeatTask;

public class UCStatusView extends BaseView implements BrokerListener {
    
    public static final int DEFAULT_ZERO = 0;
    
    /* Data Context */
    public RootTCViewCtrl rootCtrl;
    
    /* UI Controller */
    public boolean statusFlag;
    public final BarHolder statusHolder = new BarHolder(0);
    /**
     * Status fields subscribed on the broker between attach and detach; the constructor fills them
     * once.
     */
    public final ArrayList fields = new ArrayList();
    /**
     * Heartbeat timer; it is non-null only between attach and detach.
     */
    public Timer refreshTimer  = null;
    
    public UCStatusView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        
        /* Layout Inflation */
        int layoutId;
        if (BaseView.useMxLayout)
            layoutId = LayoutRes.uc_mx_status_view;
        else
            layoutId = LayoutRes.uc_status_view;
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflate.inflate(layoutId, this, true);
        /* BG Holder */
        statusHolder.background = view.findViewById(ViewIds.viewBG);
        /* Extra */
        statusHolder.copyrightLayout = (RelativeLayout) view.findViewById(ViewIds.viewCopyright);
        statusHolder.extraLabel = (TextView) view.findViewById(ViewIds.lbl_Extra);
        statusHolder.copyrightLabel = (TextView) view.findViewById(ViewIds.lbl_Copyright);
        /* Status */
        statusHolder.connectLabel = (TextView) view.findViewById(ViewIds.lbl_Connect);
        /* Last Update Time & Snapshot & Mode */
        statusHolder.snapLayout = (RelativeLayout) view.findViewById(ViewIds.viewSnap);
        statusHolder.modeLabel = (TextView) view.findViewById(ViewIds.lbl_Mode);
        statusHolder.lastQueryCaption = (TextView) view.findViewById(ViewIds.lblCap_LastQuery);
        statusHolder.lastQueryLabel = (TextView) view.findViewById(ViewIds.lblVal_LastQuery);
        /* Reload */
        statusHolder.refreshButton = (CustImageButton) view.findViewById(ViewIds.btnRefresh);
        
        /* Add Common Fields */
        synchronized (this.fields) {
            if (this.fields.size() > 0)
                this.fields.clear();
            this.fields.add(QuoteField.TradeReqStatus);
            this.fields.add(QuoteField.InfoConnStatus);
            this.fields.add(QuoteField.FreeInfoConnStatus);
            this.fields.add(QuoteField.TradeConnStatus);
            this.fields.add(QuoteField.G2FFConnStatus);
            this.fields.add(QuoteField.LastQueryTime);
            /* For BtnRefresh */
            this.fields.add(QuoteField.IsRefreshing);
        }  
    }
    
    /**
     * Has no body; this bar changes through updateStatus and updateModeLabel instead.
     */
    @Override
    public final void refresh() {
    }
    
    /**
     * 视图被加载到窗口时调用该函数
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        
        /* Add InfoBroker Listener */
        broker.subscribe(this, this.fields);
        /* Force to Update LastQuery */
        updateStatus(QuoteField.FreeInfoConnStatus, broker);
        // Pushes the current values of these fields through updateStatus at once, rather than
        // waiting for the broker to send them.
        updateStatus(QuoteField.LastQueryTime, broker);
        
        /* Reload Button */
        if (statusHolder.refreshButton!=null) {
            ((CustImageButton) statusHolder.refreshButton).setOnClickListener(new ClickAction(7, this));
        }
        
        /* Heartbeat timer */
        if (refreshTimer == null) {
            // The timer is created only when absent, so repeated attaches without a detach never
            // start a second one. The heartbeat runs immediately and then every 1000 ms on the
            // Timer's own thread.
            refreshTimer = new Timer();
            
            HeartbeatTask hbTask = new HeartbeatTask(11, this);
            refreshTimer.scheduleAtFixedRate(
                    hbTask, 0L, 1000L);
        }
    }
    
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        
        broker.unsubscribeFields(this, this.fields);
        
        if (refreshTimer != null) {
            // A cancelled Timer cannot be scheduled again, so it is dropped and the next
            // onAttachedToWindow builds a new one.
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }
    
    /**
     * 对外接口, 用于在连接状况发生改变时进行整体更新
     */
    public final void updateStatus(final QuoteField field, final SettingsProvider broker) {
        // Dispatches on the field's ordinal; ordinals without a case return without changing
        // anything.
        if (broker == null || field == QuoteField.None)
            return;
        
        switch (field.ordinal()) {
        case 115:
            UiUtils.runOnUiThread(new p_2(this, 19, broker));
            
            break;
        // Writes the last query time formatted as a time, passing null to the formatter when the
        // stored date is invalid.
        case 194:
            /* Last Query Time */
            final Date lastQueryTime = broker.lastQueryTime;
            ((TextView) statusHolder.lastQueryLabel).setText(ValueFormatter.formatDateTime(FormatType.Time, 
                    !StringUtils.isInvalidDate(lastQueryTime) ? lastQueryTime : null));
            
            break;
        // Six ordinals share one branch that recomputes the whole connection summary from the
        // broker, whichever of them changed.
        case 26:
        case 27:
        case 28:
        case 29:
        case 30:
        case 31:
            /* Connection Status */
            final boolean onlineInfo = 
                (broker.infoConnStatus == SessionStatus.Connected) ||
                (broker.freeInfoConnStatus == SessionStatus.Connected);
            // Trade counts as online when its session has ended, or when it is connected and the
            // equity session is connected too; futures and stock options need only End or
            // Connected.
            final boolean onlineTrade = 
                (broker.tradeConnStatus == SessionStatus.End) ||
                (broker.tradeConnStatus == SessionStatus.Connected 
                    && (broker.equityStatus == SessionStatus.Connected));
            final boolean onlineFutures = 
                (broker.derivativesStatus == SessionStatus.End) ||
                (broker.derivativesStatus == SessionStatus.Connected);
            final boolean onlineStockOpts = 
                (broker.stockOptsStatus == SessionStatus.End) ||
                (broker.stockOptsStatus == SessionStatus.Connected);
            
            final boolean onlineSuccess = (onlineInfo && onlineTrade 
                    && onlineFutures && onlineStockOpts);
            // halfOnline means every group counts as online, trade is connected, and info is
            // reached only through the free info connection.
            final boolean halfOnline = onlineSuccess && 
                    ((broker.tradeConnStatus == SessionStatus.Connected) &&
                    (broker.infoConnStatus != SessionStatus.Connected) &&
                    (broker.freeInfoConnStatus == SessionStatus.Connected));
            
            final int color;
            String label = null;
            final ArrayList labels = new ArrayList();
            
            if (!onlineInfo)
                labels.add(UiUtils.getString(StringRes.LBL_ONLINE_INFO));
            if (!onlineTrade)
                labels.add(UiUtils.getString(StringRes.LBL_ONLINE_TRADE));
            if (!onlineFutures)
                labels.add(UiUtils.getString(StringRes.LBL_ONLINE_FUTURES));
            if (!onlineStockOpts)
                labels.add(UiUtils.getString(StringRes.LBL_ONLINE_STOCKOPTS));
            
            // Lists every group counted as offline after the login-progress caption. Example: with
            // info and futures offline, the result is the LBL_PROCESS_LOGIN text, a space, then
            // those two labels joined by a comma. When all groups are online, the label becomes an
            // empty string.
            if (labels.size() > 0) {
                label = String.format(Locale.US, 
                        "%s %s", UiUtils.getString(StringRes.LBL_PROCESS_LOGIN), 
                        NumberParser.join(",", labels));
            }
            
            if (label == null)
                label = "";
            setLabelText((TextView) statusHolder.connectLabel, label);
            
            // The sums give 0xFFFFA500 when halfOnline and 0xFFFF0000 otherwise: opaque ARGB
            // values that differ only in the green byte.
            if (halfOnline)
                color = 0xFF000000 + 0xFF*0x10000 + 0xA5*0x100;
            else
                color = 0xFF000000 + 0xFF*0x10000 + 0x00*0x100;
            
            // The label text is set in place, while the color and flags go to a UI-thread task.
            UiUtils.runOnUiThread(new ConnectionStatusTask(this, 
                    color, onlineSuccess, halfOnline));
            
            return;
        default:
            return;
        }
    }
    
    /**
     * 
     * 更新数据源模式
     */
    public final void updateModeLabel() {
        final int modeLbl;
        final int modeFore;
        final int modeBack;
        
        if (this.broker.hasModeInfo) {
            final ModeInfo info = this.broker.modeInfo;
            // The code passed to Codes.toIndex is 4 when the limit is exceeded. Otherwise, when
            // the free tier is disabled with no quota left, it is 1 if the chargeable tier is also
            // disabled with no quota, else 3. Every other case gives 2. Example: free disabled,
            // free quota 0 and chargeable enabled gives 3.
            final int mode = Codes.toIndex(info.limitExceeded ? 4 
                    : !info.freeEnabled && info.freeQuota <= 0 
                            ? (!info.chargeableEnabled && info.chargeableQuota <= 0 ? 1 : 3) 
                            : 2);
            
            // Only results 1 and 2 get their own label and colors; any other result shares the
            // exceeds-limit style that is also used when the broker has no mode info.
            if (mode == 1) {
                modeLbl = StringRes.LBL_FREE_MODE;
                modeFore = ColorRes.FGCOLOR_FREE_MODE;
                modeBack = ColorRes.DRAW_BG_MODE_BOARDER_GREEN;
            } else if (mode == 2) {
                modeLbl = StringRes.LBL_CHARGEABLE_MODE;
                modeFore = ColorRes.FGCOLOR_CHARGEABLE_MODE;
                modeBack = ColorRes.DRAW_BG_MODE_BOARDER_RED;
            } else {
                modeLbl = StringRes.LBL_EXCEEDS_LIMIT;
                modeFore = ColorRes.FGCOLOR_EXCEEDS_LIMIT;
                modeBack = ColorRes.DRAW_BG_MODE_BOARDER_BLACK;
            }
        } else {
            modeLbl = StringRes.LBL_EXCEEDS_LIMIT;
            modeFore = ColorRes.FGCOLOR_EXCEEDS_LIMIT;
            modeBack = ColorRes.DRAW_BG_MODE_BOARDER_BLACK;
        }
        
        String labelText = UiUtils.getString(modeLbl);
        int foreColor = UiUtils.getColor(modeFore);
        
        // Resources are resolved here and applied to the mode label on the UI thread.
        UiUtils.runOnUiThread(new ModeLabelTask(this, labelText, modeBack, foreColor));
    }
    
    @Override
    public final void onDataUpdate(final DataSource source, final QuoteField field) {
        // Only SettingsProvider pushes are handled; other sources are ignored.
        if (source instanceof SettingsProvider)
            updateStatus(field, (SettingsProvider) source);
    }
    
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
    
}
