package quote.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.a_2;

import com.taltelin.mobilecore.mxuicomponent.UCFundFlowBarView;
import com.taltelin.mobilecore.mxworkspace.quote.UCQuotePairView;
import com.taltelin.mobilecore.tcworkspace.info.quote.QuoteTCPairView;
import com.taltelin.mobilecore.workspace.info.lormedor.LormeDorStockDataView;
import com.taltelin.mobilecore.tcuicomponent.UCPriceBoxView;
import com.taltelin.mobilecore.tcuicomponent.UCQuoteBasicView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerCodeView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCGalraTixView;
import com.taltelin.mobilecore.uicomponent.wsview.UCIndexPriceChgView;

import java.util.ArrayList;
import java.util.Arrays;

import app.format.UiUtils;
import app.model.QuoteData;
import app.model.QuoteData2;
import app.subscription.Logger;
import app.trading.StockRegistry;
import base.BaseFragment;
import data.DataSource;
import model.PlanInfo;
import types.QuoteAction;
import types.QuoteField;
import types.ScreenId;
import types.Theme;
import ui.resources.LayoutRes;
import ui.resources.StringRes;
import ui.resources.ViewIds;

/**
 * The quote screen (ScreenId.Quote) of one symbol: its price box and summary, the field grids
 * of the layout style and screen mode (buildGrids) in the layouts of the kind of security (stock,
 * warrant, CBBC; a derivative's grids also show its underlying), the broker queues, the fund flow, the quote meter and, for an underlying, its
 * linked warrants. While shown it subscribes the symbol (and a derivative's underlying) on the
 * price feed; leaving ends the subscription.
 */
public class QuotePage extends BaseFragment {
    public String symbol;
    public QuoteData2 quote, udrlyData;
    public final ArrayList<String> subscribed = new ArrayList<>();
    public UCPriceBoxView priceBox;
    public UCQuoteBasicView basicView;
    public UCQuotePairView pairA, pairB;
    public QuoteTCPairView tcPairA, tcPairB;
    public LormeDorStockDataView stockData;
    /** The layout codes the grids show (gridLayouts), null before the quote is bound. */
    private int[] shownLayouts;
    public UCBrokerQueueView bidQueue, askQueue;
    public UCBrokerCodeView brokerCodes;
    public UCFundFlowBarView fundIn, fundOut;
    public UCGalraTixView meterView;
    public UCIndexPriceChgView infoBar;
    public WarrantLinkFragment warrantLinks;

    public QuotePage() {
        screenId = ScreenId.Quote;
    }

    /** The navigation's PlanInfo names the symbol. */
    @Override
    public void setData(Object data) {
        if (data instanceof PlanInfo && ((PlanInfo) data).symbol != null) {
            symbol = ((PlanInfo) data).symbol;
        }
    }

    /** The grids (UCQuotePairView layout codes) for a quote: CBBC 6 and 7, warrant 4 and 5, else 2 and 3. */
    public static int[] pairLayouts(QuoteData2 quote) {
        return quote.isCbbc() ? new int[] {6, 7} : quote.isWarrant() ? new int[] {4, 5} : new int[] {2, 3};
    }

    /** Opens another quote (the underlying link of a grid) over this one. */
    public void performAction(QuoteAction action, PlanInfo plan) {
        open(this, plan);
    }

    /** Shows the quote of the plan's symbol over the screen from, kept on the back stack. */
    public static void open(BaseFragment from, PlanInfo plan) {
        BaseFragment page = ((core.AppContext) core.AppContext.instance).fragmentFactory.create(ScreenId.Quote, plan.market, true);
        page.setData(plan);
        from.showFragment(page);
    }

    @Override
    public View n1(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View view = inflater.inflate(LayoutRes.quote_page_view, container, false);
        layoutRefs.rootView = (ViewGroup) view;
        priceBox = view.findViewById(ViewIds.viewPriceBox);
        basicView = view.findViewById(ViewIds.viewQuoteBasic);
        bidQueue = view.findViewById(ViewIds.viewBidQueue);
        askQueue = view.findViewById(ViewIds.viewAskQueue);
        brokerCodes = view.findViewById(ViewIds.viewBrokerCode);
        fundIn = view.findViewById(ViewIds.viewFundIn);
        fundOut = view.findViewById(ViewIds.viewFundOut);
        meterView = view.findViewById(ViewIds.viewMeter);
        infoBar = view.findViewById(ViewIds.viewInfoBar);
        fundOut.fundIn = false;
        fundIn.barViews.lblCapFund.setText(UiUtils.getString(StringRes.LBL_FUND_IN));
        fundOut.barViews.lblCapFund.setText(UiUtils.getString(StringRes.LBL_FUND_OUT));
        buildGrids(view.findViewById(ViewIds.viewPairs));
        return view;
    }

    @Override
    public void applyTheme(Theme theme) {
        if (fundIn != null) {
            fundIn.applyTheme(theme);
            fundOut.applyTheme(theme);
            basicView.applyLabels(settings.language);
        }
    }

    @Override
    public void t1() {
        super.t1();
        if (symbol == null) {
            return;
        }
        quote = StockRegistry.find(symbol, true);
        quote.addListener(this, Arrays.asList(QuoteField.UdrlySymbol, QuoteField.CBBCType, QuoteField.WntLink));
        quote.fundFlow.addListener(this, QuoteField.FundFlowPoints);
        dataCenter.galraTix.addListener(this, Arrays.asList(QuoteField.Accumulate, QuoteField.FreeLeft, QuoteField.ChargeUsed));
        priceBox.setDataContext(quote);
        basicView.setDataContext(quote);
        bidQueue.setDataContext(quote, true);
        askQueue.setDataContext(quote, false);
        brokerCodes.setDataContext(quote);
        meterView.setDataContext(dataCenter.galraTix);
        subscribe(symbol);
        UiUtils.runOnMain(this::applyLayout);
        UiUtils.runOnMain(this::showFundFlow);
        UiUtils.runOnMain(this::showQuota);
    }

    @Override
    public void w1() {
        super.w1();
        if (quote == null) {
            return;
        }
        quote.removeListener(this);
        quote.fundFlow.removeListener(this);
        dataCenter.galraTix.removeListener(this);
        priceBox.setDataContext(null);
        basicView.setDataContext(null);
        bidQueue.setDataContext(null, true);
        askQueue.setDataContext(null, false);
        brokerCodes.setDataContext(null);
        meterView.setDataContext(null);
        shownLayouts = null;
        udrlyData = null;
        bindGrids();
        showWarrantLinks(false);
        Logger.send(Logger.buildCancelRequest(subscribed));
        subscribed.clear();
        quote = udrlyData = null;
    }

    private void subscribe(String code) {
        if (code != null && !subscribed.contains(code)) {
            subscribed.add(code);
            Logger.send(Logger.buildRequest(new ArrayList<>(Arrays.asList(code))));
        }
    }

    /** The grids for the kind of security, with the underlying of a derivative. */
    public void applyLayout() {
        if (quote == null) {
            return;
        }
        String underlying = quote.isDerivative() ? quote.underlyingSymbol : null;
        QuoteData2 udrly = underlying == null ? null : StockRegistry.find(underlying, true);
        subscribe(underlying);
        int[] layouts = gridLayouts();
        // The full updates repeat the underlying field; the grids are rebuilt only when it changes.
        if (!Arrays.equals(layouts, shownLayouts) || udrly != udrlyData) {
            shownLayouts = layouts;
            udrlyData = udrly;
            bindGrids();
        }
        showWarrantLinks(!quote.isDerivative() && !quote.rows.isEmpty());
    }

    /** The fund-flow summary: inflows XL, L, M, S, then outflows, against the largest of them. */
    public void showFundFlow() {
        ArrayList summary = quote == null ? null : quote.fundFlow.summary;
        ArrayList<Double> in = new ArrayList<>(), out = new ArrayList<>();
        double max = 0;
        for (int i = 0; summary != null && i < summary.size() && i < 8; i++) {
            double value = text.NumberParser.parseDouble(Double.NaN, String.valueOf(summary.get(i)), false);
            (i < 4 ? in : out).add(value);
            max = Double.isNaN(value) ? max : Math.max(max, value);
        }
        fundIn.setValues(in, max);
        fundOut.setValues(out, max);
    }

    /** The quota bar: quotes left, and those used (an excess once past the quota). */
    public void showQuota() {
        QuoteData meter = dataCenter.galraTix;
        int quota = meter.freeMax + meter.chargeMax;
        infoBar.setRemain(meter.freeLeft + meter.chargeLeft);
        infoBar.setUsed(meter.accumulated <= quota ? meter.accumulated : quota - meter.accumulated);
    }

    private void showWarrantLinks(boolean show) {
        if (show && warrantLinks == null) {
            warrantLinks = new WarrantLinkFragment();
            warrantLinks.listener = listener;
            new a_2(Y0()).i(ViewIds.viewWntLink, warrantLinks).e(false);
            warrantLinks.bindData(quote, true);
        } else if (!show && warrantLinks != null) {
            new a_2(Y0()).h(warrantLinks).e(false);
            warrantLinks = null;
        }
    }

    @Override
    public void onDataChanged(DataSource source, QuoteField field) {
        if (field == QuoteField.FundFlowPoints) {
            UiUtils.runOnUi(this::showFundFlow);
        } else if (source == dataCenter.galraTix) {
            UiUtils.runOnUi(this::showQuota);
        } else {
            UiUtils.runOnUi(this::applyLayout);
        }
    }

    /**
     * The grids of the layout style and screen mode: the mx layouts (BaseView.useMxLayout) stack two
     * UCQuotePairViews; the TC layout of the root (RootTCViewCtrl) sets two QuoteTCPairViews side by
     * side, their leftCol and rightCol padding the outer edges; screen mode 3 (the compact screens
     * of one-line rows) shows one LormeDorStockDataView, its full list two values a row. The price
     * box and basic view show open, high, low, previous close, volume and turnover, so the pair
     * grids leave those rows out.
     */
    private void buildGrids(LinearLayout box) {
        android.content.Context context = box.getContext();
        if (l3.BaseView.useMxLayout) {
            box.setOrientation(LinearLayout.VERTICAL);
            pairA = new UCQuotePairView(context, null);
            pairB = new UCQuotePairView(context, null);
            for (UCQuotePairView pair : new UCQuotePairView[] {pairA, pairB}) {
                pair.parentPage = this;
                pair.compactLayout = true;
            }
            addGrid(box, pairA, ViewIds.viewPairA, -1, 0);
            addGrid(box, pairB, ViewIds.viewPairB, -1, 0);
        } else if (!(hostActivity instanceof rootui.BaseActivity) || ((rootui.BaseActivity) hostActivity).screenMode != 3) {
            tcPairA = new QuoteTCPairView(context, null);
            tcPairB = new QuoteTCPairView(context, null);
            tcPairA.compactMode = tcPairB.compactMode = true;
            addGrid(box, tcPairA, ViewIds.viewPairA, 0, 1f);
            addGrid(box, tcPairB, ViewIds.viewPairB, 0, 1f);
        } else {
            stockData = new LormeDorStockDataView(context, null);
            addGrid(box, stockData, ViewIds.viewPairA, -1, 0);
        }
    }

    private static void addGrid(LinearLayout box, View grid, int id, int width, float weight) {
        grid.setId(id);
        box.addView(grid, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
    }

    /**
     * The layout codes of the shown grids for the quote: pairLayouts for the mx grids, the same
     * layouts one lower for QuoteTCPairView (its pairType 1 is the mx grid's 2), and
     * LormeDorStockDataView's full lists, mode 10 stock, 11 warrant, 12 CBBC.
     */
    public int[] gridLayouts() {
        int[] codes = pairLayouts(quote);
        return pairA != null ? codes : tcPairA != null ? new int[] {codes[0] - 1, codes[1] - 1}
                : new int[] {quote.isCbbc() ? 12 : quote.isWarrant() ? 11 : 10};
    }

    /** Binds the grids to the quote and its underlying in the shown layouts (none: unbinds them). */
    private void bindGrids() {
        QuoteData2 data = shownLayouts == null ? null : quote;
        if (pairA != null) {
            UCQuotePairView[] pairs = {pairA, pairB};
            for (int i = 0; i < pairs.length; i++) {
                pairs[i].layoutType = data == null ? pairs[i].layoutType : shownLayouts[i];
                pairs[i].buildItems();
                pairs[i].setDataContextUdrly(udrlyData);
                pairs[i].setDataContext(data);
            }
        } else if (tcPairA != null) {
            QuoteTCPairView[] pairs = {tcPairA, tcPairB};
            for (int i = 0; i < pairs.length; i++) {
                pairs[i].pairType = data == null ? pairs[i].pairType : shownLayouts[i];
                pairs[i].setDataContext(data);
                pairs[i].setDataContextUdrly(udrlyData);
            }
        } else {
            stockData.mode = data == null ? stockData.mode : shownLayouts[0];
            stockData.setDataContext(data);
            stockData.setDataContextUdrly(udrlyData);
        }
    }
}
