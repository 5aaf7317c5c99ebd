/*
 * Shows a server-drawn chart image for one symbol with its trade log below, and lets the user
 * change period, chart type and indicator periods. n1 binds the views, picks the plan's first
 * symbol, subscribes its trades and starts the first load. Every later change ends in reloadChart,
 * which rebuilds chartUrl from the current fields and fetches it on a worker thread. tradeLogCode
 * remembers which symbol is subscribed, so showTradeLog can cancel it when the quote changes and
 * o1 can cancel it on teardown.
 */
package app.ui.update;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

import app.chart.ui.ChartType;
import app.chart.ui.MarketLocation;
import app.chart.ui.TimePeriod;
import app.format.UiUtils;
import app.model.QuoteData2;
import app.model.QuoteSubscription;
import app.orders.history.TradeHistoryViews;
import app.popup.Dialog2;
import app.trading.StockRegistry;
import app.ui4.ChartSettings;
import base.BaseFragment;
import core.AppContext;
import lang.Language;
import placement.PopupPlacement;
import popup.ValuePopupView;
import service.WatchlistManager;
import types.ScreenId;
import ui.resources.ColorRes;
import ui.resources.LayoutRes;
import ui.resources.ViewIds;

/**
 * The chart of a symbol (ScreenId.Chart): an image that the chart server draws for the symbol, the
 * chart type and the period (the address comes from the info server config's WebChartData), the
 * period tabs, the settings panel and the add-to-watchlist button.
 */
public class ChartFragment extends BaseFragment implements ValuePopupView.Listener {
    public final TradeHistoryViews views = new TradeHistoryViews();
    public QuoteData2 quote;
    public String selectedCode;
    public ChartType chartType = ChartType.Line;
    public TimePeriod timePeriod = TimePeriod.OneMonth;
    public int dayRange = TimePeriod.OneMonth.days;
    public int rsiPeriod, fastMa, slowMa, signalMa;
    /** The settings panel (a copy of the chart's settings) and its dialog. */
    public MarketLocation chartView;
    public Dialog2 settingsDialog;
    public ValuePopupView indicatorPopup;
    public Activity hostActivity;
    /** The watchlist the add button fills. */
    public QuoteSubscription payeePanel;
    public Bitmap chartBitmap;
    /** The address of the image shown. */
    public String chartUrl;
    /** The trade log of the symbol, under the chart; the symbol's quote is subscribed on the feed while shown. */
    public com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView tradeLog;
    public String tradeLogCode;

    /**
     * Indicator periods start from the shared ChartSettings defaults; onValueSet later overrides
     * them in this instance's fields.
     */
    public ChartFragment() {
        screenId = ScreenId.Chart;
        ChartSettings defaults = ChartSettings.getInstance();
        fastMa = defaults.periodShort;
        slowMa = defaults.periodMedium;
        signalMa = defaults.periodLong;
        rsiPeriod = defaults.periodXLong;
    }

    @Override
    public View n1(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.chart_view, parent, false);
        layoutRefs.rootView = (ViewGroup) view;
        // The inflater's context must be an Activity; hostActivity then parents the settings
        // dialog and each popup dialog.
        hostActivity = (Activity) inflater.getContext();
        views.chartImage = view.findViewById(ViewIds.img_Chart);
        views.progressView = view.findViewById(ViewIds.progress_Chart);
        views.webView = view.findViewById(ViewIds.webView_Chart);
        views.previewImage = view.findViewById(ViewIds.img_Preview);
        views.closeButton = view.findViewById(ViewIds.btnClosePreview);
        views.toolbarButton = view.findViewById(ViewIds.btnSetting);
        views.firstTab = view.findViewById(ViewIds.tab_1);
        views.secondTab = view.findViewById(ViewIds.tab_2);
        views.thirdTab = view.findViewById(ViewIds.tab_3);
        views.fourthTab = view.findViewById(ViewIds.tab_4);
        views.fifthTab = view.findViewById(ViewIds.tab_5);
        // Tab i is tagged with the i-th TimePeriod constant, so the five tabs follow the enum's
        // declaration order and the enum needs at least five constants.
        TextView[] tabs = {views.firstTab, views.secondTab, views.thirdTab, views.fourthTab, views.fifthTab};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTag(TimePeriod.values()[i]);
            tabs[i].setOnClickListener(new ButtonClickHandler(this, 0));
        }
        ((android.widget.ImageButton) views.toolbarButton).setImageResource(UiUtils.getResId(ColorRes.DRAW_BTN_CHART_LINE));
        views.toolbarButton.setOnClickListener(new ButtonClickHandler(this, 6));
        view.findViewById(ViewIds.btnAddWatchlist).setOnClickListener(new ButtonClickHandler(this, 4));
        // The settings panel gets a back reference to this fragment and lives inside
        // settingsDialog, which is built once per view and not shown here.
        chartView = new MarketLocation(hostActivity);
        chartView.chartFragment = this;
        settingsDialog = new Dialog2(hostActivity);
        settingsDialog.setContentView(chartView);
        payeePanel = WatchlistManager.current().getProfile("LocalProfileID", 4, true);
        // Only the plan's first symbol is charted; with no plan or no symbols, quote stays null,
        // the title is blank, no trade subscription is sent and buildUrl returns null, so nothing
        // loads.
        String symbol = plan != null && !plan.symbols.isEmpty() ? plan.symbols.get(0) : null;
        quote = symbol == null ? null : StockRegistry.find(symbol, true);
        ((TextView) view.findViewById(ViewIds.lblTitle)).setText(quote == null ? "" : UiUtils.formatCode(quote.code, 2) + " " + quote.getLongName(settings.language));
        tradeLog = view.findViewById(ViewIds.tlogTable);
        showTradeLog();
        updateTabs();
        reloadChart();
        return view;
    }

    /** The trade log follows the quote: its trades come on the feed once its symbol is subscribed. */
    public void showTradeLog() {
        // Compares the new code with tradeLogCode: an old code that changed is cancelled and a new
        // code that changed is requested, so the same symbol twice sends nothing. For example,
        // going from A to B cancels A and then subscribes B; going from A to null only cancels A.
        String code = quote == null ? null : quote.code;
        if (tradeLogCode != null && !tradeLogCode.equals(code)) {
            app.subscription.Logger.send(app.subscription.Logger.buildCancelRequest(new java.util.ArrayList<>(java.util.List.of(tradeLogCode))));
        }
        if (code != null && !code.equals(tradeLogCode)) {
            app.subscription.Logger.send(app.subscription.Logger.buildRequest(new java.util.ArrayList<>(java.util.List.of(code))));
        }
        tradeLogCode = code;
        tradeLog.setDataContext(quote);
    }

    @Override
    public void o1() {
        // Clearing quote first makes showTradeLog cancel the current subscription before the base
        // class tears down.
        quote = null;
        showTradeLog();
        super.o1();
    }

    /** The chart server's address for the symbol, type and period. */
    public String buildUrl() {
        AppContext app = (AppContext) AppContext.instance;
        app.connect();
        // Returns null when the info config or its WebChartData is missing, or when no quote is
        // set; reloadChart then loads nothing.
        String base = app.infoConfig == null ? null : app.infoConfig.webChartData;
        if (base == null || quote == null) return null;
        // Locale.US keeps the digits ASCII and lower-cases the type name the same way on every
        // device. For code X, Line, dayRange d, moving-average periods a, b and c, and RSI r, the
        // result is base?symbol=X&type=line&days=d&ma=a,b,c&rsi=r.
        return String.format(Locale.US, "%s?symbol=%s&type=%s&days=%d&ma=%d,%d,%d&rsi=%d", base, quote.code,
                chartType.name().toLowerCase(Locale.US), dayRange, fastMa, slowMa, signalMa, rsiPeriod);
    }

    /** Loads the chart image anew, off the main thread. */
    public void reloadChart() {
        chartUrl = buildUrl();
        if (chartUrl == null) return;
        setLoading(true);
        // Each call starts a new thread; chartUrl holds the latest address requested.
        new Thread(new BitmapOrUrlLoader(this, chartUrl, 0), "ChartLoader").start();
    }

    @Override
    public void setLoading(boolean loading) {
        super.setLoading(loading);
        // The view change is posted through UiUtils.runOnUi, so callers need not be on the UI
        // thread; it receives the inverse of loading.
        UiUtils.runOnUi(new VisibilityUpdater(this, !loading, 1));
    }

    /** The image shown is dropped before another type or period loads. */
    public void resetChart() {
        UiUtils.runOnUi(new DeferredUiAction(this, 1));
    }

    public void applyTimePeriod() {
        // dayRange is copied from the period here, so a new timePeriod reaches the URL only after
        // this runs.
        dayRange = timePeriod.days;
        updateTabs();
        reloadChart();
    }

    public void applyChartType() {
        reloadChart();
    }

    private void updateTabs() {
        int active = UiUtils.getColor(ColorRes.FGCOLOR_UP), inactive = UiUtils.getColor(ColorRes.FGCOLOR_TEXT_CAP);
        // Passes one flag per tab, in tab order, telling which tab matches timePeriod; the colours
        // are read on the calling thread and the view work runs on the UI thread.
        UiUtils.runOnUi(new ActivatedTextUpdater(this, timePeriod == TimePeriod.OneMonth, active, inactive, timePeriod == TimePeriod.TwoMonth,
                timePeriod == TimePeriod.ThreeMonth, timePeriod == TimePeriod.SixMonth, timePeriod == TimePeriod.OneYear));
    }

    /** A period tab (its tag the period). */
    public static void onTimeframeClick(ChartFragment host, View view) {
        // The tag must be a TimePeriod that differs from the current one, so a tap on the active
        // tab neither clears nor reloads the chart.
        if (view.getTag() instanceof TimePeriod && view.getTag() != host.timePeriod) {
            host.timePeriod = (TimePeriod) view.getTag();
            host.resetChart();
            host.applyTimePeriod();
        }
    }

    public static void onIndicatorClick(ChartFragment host, View view) {
        host.reloadChart();
    }

    /** The range buttons: 2 a shorter period, 3 a longer one. */
    public void onRangeClick(View view) {
        // btn_1M steps one period back and any other id steps forward. The index is clamped to the
        // enum's range, so at the first period a step back stays at 0, and at the last period a
        // step forward stays there.
        int step = view.getId() == ViewIds.btn_1M ? -1 : 1;
        int at = Math.max(0, Math.min(TimePeriod.values().length - 1, timePeriod.ordinal() + step));
        timePeriod = TimePeriod.values()[at];
        applyTimePeriod();
    }

    /** Charts another symbol. */
    public void selectCode(String code, int kind) {
        // showTradeLog runs before reloadChart, so the old symbol's trades are cancelled as the
        // new one's are requested.
        quote = StockRegistry.find(code, true);
        showTradeLog();
        reloadChart();
    }

    /** The watchlist changed: the add button follows. */
    public void showPayee(QuoteSubscription panel) {
    }

    public void showPopup(View popup, View anchor, int width, int height, PopupPlacement placement, boolean modal) {
        Dialog2 dialog = new Dialog2(hostActivity);
        dialog.setContentView(popup);
        dialog.show();
    }

    /** An indicator period set in its popup. */
    @Override
    public void onValueSet(String code, int value) {
        // SMA1, SMA2 and SMA3 set the fast, slow and signal moving-average periods, and RSI sets
        // the RSI period; any other code changes nothing, yet the chart is still reloaded.
        if ("SMA1".equals(code)) fastMa = value;
        else if ("SMA2".equals(code)) slowMa = value;
        else if ("SMA3".equals(code)) signalMa = value;
        else if ("RSI".equals(code)) rsiPeriod = value;
        reloadChart();
    }
}
