package base;

import types.MarketType;
import app.contract.MarketData;
import app.trading.StockRegistry;
import android.view.View;
import android.view.LayoutInflater;
import android.os.Bundle;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import androidx.fragment.app.v_2;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

import app.format.UiUtils;
import config.AppConfig;
import h2.OtpController;

import g2.BrokerListener;
import lang.Language;
import settings.SettingsProvider;
import types.Theme;
import types.ScreenId;
import views.NavigationListener;
import app.model.QuoteSubscription;
import app.ui4.AccountStore;
import model.PlanInfo;
import types.QuoteAction;
import core.AppContext;
import event.AccountEvent;
import message.AccountMessage;
import message.Event;
import protocol.ResponseMessage;
import java.util.function.Consumer;
import app.message.FieldMessage;

/**
 * The base of the app's screens: each time it resumes it applies the user's language, theme and
 * font scale through the hooks that each screen overrides.
 */
public abstract class BaseFragment extends v_2 implements BrokerListener {
    /** The views a screen keeps. */
    public static class LayoutRefs {
        public ViewGroup rootView;
    }

    public Context context;
    public final LayoutRefs layoutRefs = new LayoutRefs();
    public final SettingsProvider settings = SettingsProvider.getInstance();

    @Override
    public void l1(Context context) {
        super.l1(context);
        this.context = context;
    }

    @Override
    public void t1() {
        super.t1();
        applyLanguage(settings.language);
        applyTheme(settings.theme);
        applyFontScale(settings.fontScale);
        markResumed();
        onResumeView();
    }

    public void applyLanguage(Language lang) {
    }

    public void applyTheme(Theme theme) {
    }

    public void applyFontScale(float zoomFactor) {
    }

    public void refreshContent() {
    }

    public void updateCommonLabels() {
    }

    /** The navigation controller that shows this screen. */
    public NavigationListener listener;
    public ScreenId screenId = ScreenId.None;
    /** The address the screen opens, for the web screens. */
    public String url;

    public void setUrl(String url) {
        this.url = url;
    }

    /** Selector images for the screens' image buttons, else plain images. */
    public static boolean useSelectorImages;
    public final AppServices services = AppServices.instance;
    public final AccountStore accountStore = AccountStore.getInstance();
    public final AppConfig appConfig = AppConfig.getInstance();
    /** The same views, under the name some screens use. */
    public final LayoutRefs host = layoutRefs;
    /** The screens this one passes its data events on to. */
    public final ArrayList<Object> activeSubscribers = new ArrayList<>();
    /** Set while the screen waits for the server (setLoading, onVisibilityChanged). */
    public boolean loading;

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /** Opens the action, through the navigation controller. */
    public void navigate(QuoteAction action, PlanInfo info) {
        if (listener != null) {
            listener.onNavigate(action, info);
        }
    }

    /** Shows another screen over this one, kept on the back stack. */
    public void showFragment(BaseFragment fragment) {
        if (listener != null) {
            fragment.listener = listener;
            listener.showFragment(fragment, true, false);
        }
    }

    /** Shows a watchlist profile. */
    public void showProfile(QuoteSubscription profile) {
    }

    public void updateLayout(boolean animate) {
    }

    /** Asks the server for the screen's data. */
    public void requestData() {
    }

    public void applyLanguage() {
        updateCommonLabels();
    }

    // ---- what the OTP screen uses of its base (issue 5) ----

    public final SettingsProvider dataSource = settings;
    public final ArrayList<CustButton> buttonList = new ArrayList<>();
    public boolean active;
    public boolean cleanupRequested;

    public void onSetUserVisible(boolean visible) {
    }

    /** The screen waits for the server (busy) or not: its loading state. */
    public void onVisibilityChanged(boolean busy) {
        setLoading(busy);
    }

    public void styleButtons(Theme theme) {
    }

    public void onAttachCleanup() {
    }

    public void bindLabels() {
    }

    public void setLabel(TextView view, int resId) {
        setTextSafe(view, UiUtils.getLabel(resId));
    }

    /** Sets the text on the main thread; a missing view is skipped. */
    public void setTextSafe(TextView view, String text) {
        if (view != null) {
            UiUtils.runOnMain(() -> view.setText(text));
        }
    }

    // The callbacks of the screen's text fields (CustEditText.listener).

    public void setFocusedField(CustEditText field) {
    }

    public void clearFocus(CustEditText field) {
    }

    public void clearHighlight(CustEditText field) {
    }

    public void onFieldDone(CustEditText field) {
    }

    public void onTextChanged(CustEditText field, String text) {
    }

    public void onTextCleared(CustEditText field) {
    }

    /** The OTP request of controller ended without a code. */
    public void resetCallback(OtpController controller) {
    }

    // ---- requests to the trade server and their replies ----

    /** Passes the trade server's replies on the app's message bus to onResponse, on the main thread. */
    private Consumer<Object> replies;

    /** Sends a G2 request on the trade connection; the replies come to onResponse while the screen lives. */
    public void sendRequest(ResponseMessage request, AccountEvent event) {
        AppContext app = (AppContext) AppContext.instance;
        listenForReplies(app);
        app.sendRequest(request, event);
    }

    private void listenForReplies(AppContext app) {
        if (replies == null) {
            replies = e -> {
                if (e instanceof AccountMessage) {
                    UiUtils.runOnUi(() -> onResponse((Event) e));
                    UiUtils.runOnUi(() -> onEventHideProgress((Event) e));
                } else if (e instanceof Event) {
                    UiUtils.runOnUi(() -> onInfoEvent((Event) e));
                }
            };
            app.messageBus.register(replies);
        }
    }

    /** A reply of the trade server (an AccountMessage). */
    public void onResponse(Event event) {
    }

    @Override
    public void o1() {
        super.o1();
        if (replies != null) {
            ((AppContext) AppContext.instance).messageBus.unregister(replies);
            replies = null;
        }
    }
    // ---- the market lists (issue 10) ----

    /** What the screen was opened with (the navigation's PlanInfo): the symbols, the screen that asked. */
    public PlanInfo plan;

    /**
     * Asks the price feed for a symbol's data or a list (request.symbol); its reply comes to
     * onInfoEvent as an Event naming the symbol. The feed is connected first when it is not.
     */
    public void sendRequest(FieldMessage request, PlanInfo state) {
        AppContext app = (AppContext) AppContext.instance;
        listenForReplies(app);
        if (!app.infoStream.isConnected()) {
            app.connect();
        }
        app.sendInfoRequest(request, state);
    }

    /** A reply of the price feed to a request of sendRequest(FieldMessage, PlanInfo). */
    public void onInfoEvent(Event event) {
        if (MarketData.EXCHANGE_KEY.equals(event.symbol)) {
            marketData.update();
            reloadContracts();
        }
    }
    // ---- the screens that draw their own view and list market data (HkexFuturesFragment) ----

    /** The screen's root view. */
    public static final class ViewHolder {
        public ViewGroup root;
    }

    /** The app's language and the display's metrics. */
    public static final class AppState {
        public Language language = Language.English;
        public android.util.DisplayMetrics displayMetrics;
    }

    public final ViewHolder viewHolder = new ViewHolder();
    public final AppState appState = new AppState();
    public final StockRegistry quoteCache = StockRegistry.getInstance();
    public final MarketData marketData = MarketData.getInstance();
    public MarketType market = MarketType.None;
    public String accountCode;
    /** The screen's data is stale: it is reloaded when the screen resumes. */
    public boolean dirty;

    @Override
    public View n1(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflateView(inflater, parent, savedInstanceState);
        return view != null ? view : super.n1(inflater, parent, savedInstanceState);
    }

    /** The screen's view; null leaves the fragment's own. */
    public View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void v1() {
        super.v1();
        onStartView();
    }

    @Override
    public void s1() {
        super.s1();
        onPauseView();
    }

    @Override
    public void w1() {
        super.w1();
        onStopView();
        onStopped();
    }

    public void onStartView() {
    }

    /** Resumed: stale market data is asked of the feed again; its reply reloads the contracts. */
    public void onResumeView() {
        appState.language = settings.language;
        appState.displayMetrics = context == null ? null : context.getResources().getDisplayMetrics();
        if (dirty) {
            dirty = false;
            FieldMessage request = new FieldMessage();
            request.symbol = MarketData.EXCHANGE_KEY;
            sendRequest(request, new PlanInfo(screenId));
        }
    }

    public void markResumed() {
    }

    public void onPauseView() {
    }

    public void onStopView() {
    }

    public void onStopped() {
    }

    public void onClearData() {
    }

    public void refreshData() {
    }

    public void refreshAll() {
    }

    public void resetView() {
    }

    public void releaseViews() {
    }

    public void hidePopup() {
    }

    public void resizePopup() {
    }

    public void reloadContracts() {
    }

    public void reapplySelected() {
    }

    /** A reply of the trade server that ends a wait (an AccountMessage). */
    public void onEventHideProgress(Event event) {
    }

    /** The feed answers every request; a screen asks as soon as it is shown. */
    public boolean isReady() {
        return true;
    }

    /** The codes of another market's feed (none here) and those of this feed (all). */
    public ArrayList filterQuotes(ArrayList codes) {
        return new ArrayList();
    }

    public ArrayList filterContracts(ArrayList codes) {
        return new ArrayList(codes);
    }

    public void updateSelection(ArrayList codes, boolean subscribed) {
    }

    public void dispatchEvent(QuoteAction action, PlanInfo info) {
        navigate(action, info);
    }
}
