package quote.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.a_2;

import com.taltelin.mobilecore.mxuicomponent.UCFundFlowBarView;
import com.taltelin.mobilecore.mxworkspace.quote.UCQuotePairView;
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
 * The quote screen (ScreenId.Quote) of one symbol: its price box and summary, two field grids
 * chosen by the kind of security (stock, warrant, CBBC; a derivative's grids also show its
 * underlying), the broker queues, the fund flow, the quote meter and, for an underlying, its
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
        pairA = view.findViewById(ViewIds.viewPairA);
        pairB = view.findViewById(ViewIds.viewPairB);
        bidQueue = view.findViewById(ViewIds.viewBidQueue);
        askQueue = view.findViewById(ViewIds.viewAskQueue);
        brokerCodes = view.findViewById(ViewIds.viewBrokerCode);
        fundIn = view.findViewById(ViewIds.viewFundIn);
        fundOut = view.findViewById(ViewIds.viewFundOut);
        meterView = view.findViewById(ViewIds.viewMeter);
        infoBar = view.findViewById(ViewIds.viewInfoBar);
        fundOut.fundIn = false;
        ((TextView) fundIn.barViews.lblCapFund).setText(UiUtils.getString(StringRes.LBL_FUND_IN));
        ((TextView) fundOut.barViews.lblCapFund).setText(UiUtils.getString(StringRes.LBL_FUND_OUT));
        for (UCQuotePairView pair : new UCQuotePairView[] {pairA, pairB}) {
            pair.parentPage = this;
            pair.compactLayout = true;
        }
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
        pairA.setDataContext(null);
        pairB.setDataContext(null);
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
        udrlyData = underlying == null ? null : StockRegistry.find(underlying, true);
        subscribe(underlying);
        int[] layouts = pairLayouts(quote);
        pairA.layoutType = layouts[0];
        pairB.layoutType = layouts[1];
        for (UCQuotePairView pair : new UCQuotePairView[] {pairA, pairB}) {
            pair.buildItems();
            pair.setDataContextUdrly(udrlyData);
            pair.setDataContext(quote);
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
}
