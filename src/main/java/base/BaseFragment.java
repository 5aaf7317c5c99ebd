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
import app.trading.StockRegistry;

/**
 * The base of the app's screens: each time it resumes it applies the user's language, theme and
 * font scale through the hooks that each screen overrides.
 */
public abstract class BaseFragment extends v_2 implements BrokerListener {
    /** The views a screen keeps. */
    public static class LayoutRefs {
        public ViewGroup rootView;
        /** The screen's root view, under the names the order screens use. */
        public ViewGroup container, view, root;
    }

    public Context context;
    public final LayoutRefs layoutRefs = new LayoutRefs();
    public final SettingsProvider settings = SettingsProvider.getInstance();

    @Override
    public void l1(Context context) {
        super.l1(context);
        this.context = context;
        this.hostContext = context;
        hostActivity = context instanceof android.app.Activity ? (android.app.Activity) context : null;
    }

    @Override
    public void t1() {
        super.t1();
        applyLanguage(settings.language);
        applyTheme(settings.theme);
        applyFontScale(settings.fontScale);
        markResumed();
        onResumeView();
        onLanguageChanged(settings.language);
        onThemeChanged(settings.theme);
        applyStyle(settings.language);
        if (!loaded) {
            refreshOnStart();
        }
        onPageShow();
        onStartSession();
    }

    public void applyLanguage(Language lang) {
        onRefresh(lang);
        setLanguageTexts(lang);
        updateTitle(lang);
    }

    public void applyTheme(Theme theme) {
        applyColors(theme);
    }

    public void applyFontScale(float zoomFactor) {
        applyFontSizes(zoomFactor);
    }

    /** The status bar's Refresh: the screen asks the server again and reloads as its pull to refresh does. */
    public void refreshContent() {
        refreshData();
        onRefresh();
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
        setInitialValue(url);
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

    // ---- what the OTP screen uses of its base ----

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
        onEvent(event);
        handleSessionEvent(event);
        onMessage(event);
    }

    @Override
    public void o1() {
        super.o1();
        if (replies != null) {
            ((AppContext) AppContext.instance).messageBus.unregister(replies);
            replies = null;
        }
    }
    // ---- the market lists ----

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

    /** Subscribes the quotes of the request (Logger's) on the price feed; the quotes then stream in. */
    public void sendRequest(orders.OrderRequest request, PlanInfo state) {
        app.subscription.Logger.send(request);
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

    // ---- what the order screens use of their base ----

    /** The alternative (mx) layouts of the screens that have one. */
    public static boolean useMxLayout;
    public boolean mxLayout = useMxLayout;
    /** The same views, under the names the order screens use (container, view: the screen's root). */
    public final LayoutRefs rootHolder = layoutRefs, contentHolder = layoutRefs;
    public final AppConfig config = appConfig;
    public final data.ClientDataStore orderCache = data.ClientDataStore.getInstance();
    public final app.trading.StockRegistry quoteCache = app.trading.StockRegistry.getInstance();
    /** The account the screen shows, the symbol it is filtered by, and a search result kept until the screen starts. */
    public String accountId, symbol = "", pendingSearch;
    public boolean suspended;
    public android.app.Activity activity;

    /** The screen starts (each time it resumes): it registers for its data. */
    public void onStartSession() {
    }

    // The language, font and colour hooks, under the names each screen overrides; each hands on to the next.
    public void setLanguageTexts(Language lang) { updateLabels(lang); }
    public void updateLabels(Language lang) { onLocaleChanged(lang); }
    public void onLocaleChanged(Language lang) { }
    public void refreshLabels() { updateCommonLabels(); }
    public void applyFontSizes(float size) { applyFontSize(size); }
    public void applyTextSizes(float size) { }

    // A trade server reply, under the names each screen overrides; each hands on to the next.
    public void onAsyncTaskEvent(Event event) { onOrderUpdated(event); }
    public void onOrderUpdated(Event event) { }

    public void onAttachCompat() { }
    public void onPauseCompat() { }
    public void onStopCompat() { }
    public void onSuspend() { suspended = true; }

    /** Shows the spinner of the screen's pull-to-refresh list. */
    public void setRefreshing(boolean refreshing) { }
    /** Pull to refresh asks the server again. */
    public void onRefresh() { reloadOrders(); }
    public void reloadOrders() { }
    public void resetPaging() { }

    /** Hands the screen the item it opens with (an order, or its reference); refresh applies it now. */
    public void setDataAndRefresh(Object data, boolean refresh) { applyData(data, refresh); }

    /** A message from a screen this one opened (a picked stock code); immediate applies it now. */
    public void handleMessage(Object message, boolean immediate) { }

    public void setLabel(TextView view, String text) { setTextSafe(view, text); }
    public void setText(TextView view, String text) { setTextSafe(view, text); }

    /** Sets the text and colours it by kind and value, as table cells do. */
    public void setStyledText(TextView view, String text, app.format.StyleKind kind, Object value) {
        setTextSafe(view, text);
        if (view != null) UiUtils.runOnMain(() -> view.setTextColor(UiUtils.getColor(table.RowHolder.colorKey(kind, value))));
    }
    public void applyStyledLabel(TextView view, String text, app.format.StyleKind kind, Object value) { setStyledText(view, text, kind, value); }

    /** Opens the action with its item, through the navigation controller. */
    public void openQuoteAction(QuoteAction action, PlanInfo info) { navigate(action, info); }

    /** Closes the screen: the navigation controller goes back. */
    public void onBack() {
        if (listener != null) listener.onFragmentClosed(this);
    }

    /** Shows the view in a popup below anchor, widthDp by heightDp. */
    public void showPopup(android.view.View view, android.view.View anchor, int widthDp, int heightDp, popup.PopupDirection direction, boolean modal) {
        app.popup.Dialog2 popup = new app.popup.Dialog2(anchor.getContext());
        popup.setContentView(view);
        popup.setAnchor(anchor, 0);
        popup.show();
        if (popup.getWindow() != null) popup.getWindow().setLayout(UiUtils.toPx(widthDp), UiUtils.toPx(heightDp));
        shownPopup = popup;
        if (view instanceof p4.DatePicker) ((p4.DatePicker) view).dialog = popup;
    }
    /** The popup showPopup shows, until it is dismissed. */
    public android.app.Dialog shownPopup;

    // ---- what the amend and cancel screens use of their base ----

    public boolean altStyle = useMxLayout;
    public final app.trading.StockRegistry quoteStore = quoteCache;
    public final SettingsProvider settingsProvider = settings;
    /** The market of the screen (the factory's). */
    public types.MarketType marketType = types.MarketType.None;

    public void updateBaseLabels() { refreshLabels(); }
    public void refreshLayout() { refreshLabels(); }

    /** Shows the screen's texts, colours and sizes again (after a reply changed what it shows). */
    public void refreshViews() {
        applyLanguage(settings.language);
        applyTheme(settings.theme);
        applyFontScale(settings.fontScale);
    }

    /** Sends a request in whichever form the builder made it: G2, or G2WS JSON. */
    public void sendRequest(Object request, AccountEvent event) {
        if (request instanceof ResponseMessage) sendRequest((ResponseMessage) request, event);
        else if (request instanceof message.ServerMessage) ((AppContext) AppContext.instance).sendRequest((message.ServerMessage) request, event);
    }

    /** A field of the screen's form changed (its caption, and the market it is for). */
    public void onFieldChanged(String label, types.OrderLocation location) { }
    // ---- what the portfolio screens use of their base ----

    public final AppServices appServices = services;
    public final data.ClientDataStore accountManager = data.ClientDataStore.getInstance();
    /** The screen's root view, in slot c. */
    public final android.support.v4.media.c_2 viewBinding = new android.support.v4.media.c_2(0);
    /** The activity that hosts the screen, for its dialogs. */
    public Context hostContext;
    /** The account whose data the screen shows. */
    public String currentAccountId;
    /** The symbols whose prices the screen asked for. */
    public final ArrayList<Object> subscribedItems = new ArrayList<>();

    /** Hands the screen the data it opens with (an account, an order, a symbol). */
    public void applyDataContext(Object data, boolean active) {
    }

    public void onDataChanged(Object data) {
        applyDataContext(data, false);
    }

    /** Asks the server again for the screen's data. */
    public void refreshData() {
        requestData();
    }

    /** A reply of the trade server to the screen's request. */
    public void handleSessionEvent(Event event) {
    }

    /** The user's language changed, or the screen resumes. */
    public void onRefresh(Language language) {
        applyLabels(language);
    }

    public void onLayoutChanged() {
    }

    public void applyBaseLanguage() {
        applyLanguage();
    }

    public void setLabelText(TextView view, String text) {
        setTextSafe(view, text);
    }

    public void showBusy(boolean busy) {
        setLoading(busy);
    }

    public void openScreen(QuoteAction action, PlanInfo info) {
        navigate(action, info);
    }

    public void openTicket(QuoteAction action, PlanInfo info) {
        navigate(action, info);
    }

    /** The items of list not asked for yet. */
    public ArrayList getNewItems(ArrayList list) {
        ArrayList out = new ArrayList(list);
        out.removeAll(subscribedItems);
        return out;
    }

    /** The items asked for that list no longer holds. */
    public ArrayList getStaleItems(ArrayList list) {
        ArrayList out = new ArrayList(subscribedItems);
        out.removeAll(list);
        return out;
    }

    public void resetSubscriptionState() {
    }

    /** The price feed pushes every symbol's prices unasked, so no subscription goes out. */
    public boolean isPriceFeedEnabled() {
        return false;
    }

    public boolean isStreamEnabled() {
        return false;
    }

    public void setSubscribedItems(ArrayList list, boolean replace) {
        if (replace) {
            subscribedItems.clear();
        }
        subscribedItems.addAll(list);
    }

    public void sendSubscription(subscriptions.Subscription subscription, AccountEvent event) {
    }

    // ---- the order tickets ----

    /** The activity that shows this screen, once attached. */
    public android.app.Activity hostActivity;

    /** A trade server reply that the screen's host hands on (the order screens' names follow). */
    public void onEvent(Event event) {
        onAsyncTaskEvent(event);
    }

    // ---- what the quote screens use of their base ----

    /** The quote-usage meter and the server's texts. */
    public final data.DataCenter dataCenter = data.DataCenter.instance;
    /** The same views, under the names the quote screens use. */
    public final LayoutRefs layoutHolder = layoutRefs;
    public final RootViews rootViews = new RootViews();
    /** The screen's mode (MarketType.Detail shows a screen's details only). */
    public types.MarketType displayMode = types.MarketType.None;
    /** Set when a redraw is asked for while one is pending. */
    public boolean pendingRefresh;

    public static class RootViews {
        public ViewGroup root;
    }

    /** The data the navigation opens the screen with (a PlanInfo; an order for the order screens). */
    public void setData(Object data) {
        setDataAndRefresh(data, false);
    }

    public void applyData(Object data, boolean forceUpdate) {
    }

    public void bindData(Object data, boolean notifyChange) {
    }

    public void clearData() {
    }

    public void reset() {
    }

    /** The screen's texts in the language (by default its title). */
    public void onLanguageChanged(Language language) {
        applyTitle(language);
    }

    public void onThemeChanged(Theme theme) {
    }

    public void applyTitle(Language language) {
    }

    public void applyFontSize(float density) {
        applyTextSizes(density);
    }

    public void updateBaseLanguage() {
    }

    public void onBaseLanguageChanged() {
    }

    public void onViewShown() {
    }

    public void onViewHidden() {
    }

    public void onBackPressed() {
        closeView();
    }

    /** Closes the screen: the navigation controller goes back. */
    public void closeView() {
        if (listener != null) {
            listener.onFragmentClosed(this);
        }
    }

    public static void setViewText(TextView view, String text) {
        if (view != null) {
            UiUtils.runOnMain(() -> view.setText(text));
        }
    }

    /** Applies the user's language again. */
    public void reloadLanguage() {
        applyLanguage(settings.language);
    }

    /** What the navigation opened this screen with (by default handed to setData). */
    public void setPlan(PlanInfo plan) {
        setData(plan);
    }

    // ---- the page cycle of the account service screens ----

    /** The store of the clients' data. */
    public final data.ClientDataStore dataStore = data.ClientDataStore.getInstance();
    /** The client the screen shows. */
    public String clientId;
    public boolean pageVisible, initialized;
    /** The super-call check under the name some screens set. */
    public boolean calledSuper;

    /** The page shows (each resume) or hides (each pause). */
    public void onPageShow() {
    }

    public void onPageHide(boolean clear) {
        pageVisible = false;
    }

    @Override
    public void s1() {
        super.s1();
        onPauseView();
        onPageHide(false);
    }

    @Override
    public void w1() {
        super.w1();
        onStopView();
        onStopped();
        clearDataContext(true);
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

    /** The first show: the labels and colours, then the data when load is set. */
    public void initialize(boolean load) {
        initialized = true;
        setLabels(appConfig.language);
        applyColors(settings.theme);
        if (load) {
            loadClient();
        }
    }

    public void setLabels(Language lang) {
    }

    public void prepareLabels() {
    }

    public void applyColors(Theme theme) {
    }

    /** Asks the server for the client's data. */
    public void loadClient() {
    }

    public void showProgress(boolean show) {
        setLoading(show);
    }

    /** A reply of the trade server, under the name some screens use. */
    public void onMessage(Event event) {
        onQueryResponse(event);
    }

    /** Sets the text, or hides the view when there is no text. */
    public void setTextOrHide(TextView view, String text) {
        if (view != null) {
            UiUtils.runOnMain(() -> {
                view.setVisibility(text == null ? android.view.View.GONE : android.view.View.VISIBLE);
                view.setText(text);
            });
        }
    }

    public static void setTextColor(android.view.View view, int color) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
    }

    public static void setTextColorRes(android.view.View view, int colorKey) {
        setTextColor(view, UiUtils.getColor(colorKey));
    }

    public static void setBackgroundColor(android.view.View view, int color) {
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    public static void setBackgroundRes(android.view.View view, int imageKey) {
        if (view != null) {
            view.setBackgroundResource(UiUtils.getDrawableId(imageKey));
        }
    }

    /** Draws the cell's border in the style. */
    public static void setBorder(android.view.View view, core.ProductType style) {
        if (view != null) {
            view.setBackground(style.drawable());
        }
    }

    // ---- the stock transfer screen ----

    /** The activity the screen is attached to, for its popups; set before the screen's own onAttach goes on. */
    public android.app.Activity uiContext;
    public final AppConfig deviceConfig = appConfig;
    public final SettingsProvider clientSettings = settings;
    /** Cleared while a screen applies many fields at once. */
    public boolean notifyEnabled = true;
    /** The popup that showPopup shows. */
    public app.popup.Dialog2 popup;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        uiContext = context instanceof android.app.Activity ? (android.app.Activity) context : null;
    }

    public void markLoaded() {
        loaded = true;
    }

    /** The screen's captions in the language; each resume applies them. */
    public void applyLabels(Language lang) {
    }

    public void applyQtyText(String text) {
    }

    public void onTextClicked(CustEditText field) {
    }

    public void onTextBegin(CustEditText field) {
    }

    public void onTextReleased(CustEditText field) {
    }

    public void onPopupDismissed(popup.PopupEvent event) {
    }

    /** The field the user works in is highlighted. */
    public void activateField(CustEditText field) {
        if (field != null) {
            field.setHighlight(true);
        }
    }

    public void setFieldFocused(CustEditText field, boolean focused) {
        if (field != null) {
            field.setHighlight(focused);
        }
    }

    public void setValueText(TextView view, String text) {
        setTextSafe(view, text);
    }

    public void applyBackground(android.view.View view, int imageKey) {
        setBackgroundRes(view, imageKey);
    }

    public void applyTextColor(TextView view, int color) {
        setTextColor(view, color);
    }

    public void applyBackgroundColor(android.view.View view, int color) {
        setBackgroundColor(view, color);
    }

    public void updateInputState() {
    }

    public void resetInputState() {
    }

    public void hideOrderSection() {
    }

    /** Shows content in a popup of width by height dp below the anchor; its closing goes to onPopupDismissed. */
    public void showPopup(android.view.View content, android.view.View anchor, int width, int height, popup.AnchorMode mode, boolean modal) {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        popup = new app.popup.Dialog2(uiContext);
        popup.setContentView(content);
        popup.setAnchor(anchor, 0);
        popup.setCanceledOnTouchOutside(!modal);
        popup.setOnDismissListener(d -> onPopupDismissed(new popup.PopupEvent(content)));
        popup.show();
        popup.getWindow().setLayout(UiUtils.dpToPx(width), UiUtils.dpToPx(height));
    }

    // ---- the table screens (rights subscription, statements): start, query, stop ----

    /** Set once the screen has started its data (refreshOnStart); cleared by clearDataContext. */
    public boolean loaded, loadStarted;
    /** The screen's layout variant: 5, 6 and 8 are the compact (phone) ones. */
    public int viewMode;
    public String title = "";
    public Object pendingRequest;
    public final AppContext appContext = (AppContext) AppContext.instance;
    public final AppContext appHost = appContext;
    public final StockRegistry quoteProvider = StockRegistry.getInstance();
    /** The codes whose quotes the screen shows. */
    public final ArrayList<String> quoteCodes = new ArrayList<>();

    /** Starts the screen's data: its listeners and its first query. */
    public void refreshOnStart() {
    }

    /** The screen's query to the server. */
    public void clearOnStop() {
    }

    public void loadData(boolean show) {
        clearOnStop();
    }

    /** Stops the screen's data: its listeners go. */
    public void clearDataContext(boolean cons) {
        loaded = false;
        loadStarted = false;
    }

    /** A reply of the trade server to the screen's query. */
    public void onQueryResponse(Event response) {
    }

    public void setSubscription(Object data) {
    }

    public void resetStyle() {
    }

    /** The labels in the language. */
    public void applyStyle(Language language) {
    }

    public void onInit() {
    }

    public void onDataChanged(QuoteAction action, PlanInfo data) {
    }

    public void onPrepareState() {
    }

    public void onSiblingChanged(BaseFragment sibling) {
    }

    public void onRecycle() {
    }

    public void updateTableSize() {
    }

    public void onDetachedAll() {
    }

    public void onUnused() {
    }

    public void setTitleText(TextView view, int resId) {
        setTextSafe(view, UiUtils.getString(resId));
    }

    /** Tells the user the server's message, if any. */
    public void showMessage(String message) {
        if (!util.StringUtils.isEmpty(message)) {
            app.ui4.DialogHelper.showInfo(message);
        }
    }

    /** Opens a screen where the plan says (a quote opens on the quote screen). */
    public void openScreen(PlanInfo info) {
        navigate(QuoteAction.QuoteL1, info);
    }

    /** Opens the screen (a ticket) for the event's subscription over this one. */
    public void navigate(android.view.View view, ScreenId screen, Object a, Object b, navigation.TicketEvent event) {
        BaseFragment fragment = appHost.fragmentFactory.create(screen, types.MarketType.None, true);
        fragment.setSubscription(event.subscription);
        showFragment(fragment);
    }

    /** Shows the screen in a popup of width x height dp by the anchor view; it stops when the popup closes. */
    public void showView(int width, int height, android.view.View anchor, BaseFragment fragment, popup.PopupAnchor side, boolean modal) {
        Context context = anchor.getContext();
        android.widget.FrameLayout frame = new android.widget.FrameLayout(context);
        frame.setId(android.view.View.generateViewId());
        app.popup.Dialog2 dialog = new app.popup.Dialog2(context);
        dialog.setContentView(frame);
        float dp = context.getResources().getDisplayMetrics().density;
        dialog.getWindow().setLayout((int) (width * dp), (int) (height * dp));
        androidx.fragment.app.o0_2 manager = new androidx.fragment.app.o0_2(context, () -> frame);
        new androidx.fragment.app.a_2(manager).i(frame.getId(), fragment).e(false);
        dialog.setOnDismissListener(d -> new androidx.fragment.app.a_2(manager).h(fragment).e(false));
        dialog.show();
    }

    // The quotes of the screen's codes (the price feed sends every quote; StockRegistry keeps them).

    public boolean isRealtime() {
        return false;
    }

    public boolean hasActiveQuotes() {
        return !quoteCodes.isEmpty();
    }

    public ArrayList getQuoteCodes() {
        return quoteCodes;
    }

    /** The stock codes of the rows, once each. */
    public ArrayList extractCodes(ArrayList items) {
        ArrayList<String> codes = new ArrayList<>();
        for (Object item : items) {
            String code = item instanceof app.data.RightsEntry ? ((app.data.RightsEntry) item).stockCode : null;
            if (code != null && !codes.contains(code)) {
                codes.add(code);
            }
        }
        return codes;
    }

    public ArrayList extractIds(ArrayList items) {
        return extractCodes(items);
    }

    public void subscribe(ArrayList codes, boolean snapshot) {
        for (Object code : codes) {
            quoteProvider.register((String) code, true);
        }
    }

    public void unsubscribe(ArrayList codes) {
    }

    public void subscribeQuotes(ArrayList codes, int kind) {
        quoteCodes.clear();
        quoteCodes.addAll(codes);
    }

    /** The codes' quotes leave the screen. */
    public void updateRows(ArrayList codes, int kind) {
        quoteCodes.removeAll(new ArrayList<Object>(codes));
    }

    public void clearTable() {
        quoteCodes.clear();
    }

    // ---- what the order details screen reads ----
    /** Set once the screen has shown; off while a screen fills all its fields at once. */
    public boolean started, refreshEnabled = true;
    /** The layout version (6 = compact) and where the screen's data comes from. */
    public int screenVersion;
    public r2.DataMode dataMode = r2.DataMode.Historical;

    /** Whether a quote handed to the screen is copied before the screen listens to it. */
    public boolean isCloneRequired() { return false; }

    /** The quote a request of the screen brought, and the end of such a request. */
    public void setQuoteData(m2.QuoteRequest request, app.model.QuoteData2 quote) { }

    public void onQuoteRequestEnded(m2.QuoteRequest request) { }

    /** Drops the screen's data; hide also hides its views. */
    public void resetView(boolean hide) { }

    /** An index-type image shows only for an index type. */
    public void setStyledImage(android.widget.ImageView view, app.format.StyleKind kind, short value, boolean animate) {
        if (view != null) view.setVisibility(value > 0 ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
    }

    public static void setBackgroundDrawable(android.view.View view, android.graphics.drawable.Drawable drawable) {
        if (view != null) view.setBackground(drawable);
    }

    /** The screen's size changed; the screen shows its data again. */
    public void onViewResized() { }

    public void refreshView() { }

    // ---- the e-service screen ----

    /** The tablet layouts (the mx ones). */
    public static boolean IS_TABLET = useMxLayout;
    /** The screen sits in a menu (the tablet's side menu); its page loads with its title. */
    public boolean menuVisible;
    /** The page has been loaded once. */
    public boolean mLoaded;

    /** The value the screen opens with (its address); setUrl hands it. */
    public void setInitialValue(Object value) { }

    public void setInitialValueAndLoad(Object value, boolean reload) { }

    public void loadUrl() { }

    /** The screen's title in the language; applyLanguage calls it. */
    public void updateTitle(Language language) { }

    public void prepareMenu() { }

    public void onInflate(data.DataSource dataSource, types.QuoteField field) { }

    public void setTitleText(TextView view, String text) { setTextSafe(view, text); }

    public void dispatchAction(QuoteAction action, PlanInfo info) { navigate(action, info); }

    /** Sends a G2WS (JSON API) request; its reply comes to onResponse as the G2 ones do. */
    public void sendRequest(message.ServerMessage request, AccountEvent event) {
        AppContext app = (AppContext) AppContext.instance;
        listenForReplies(app);
        app.sendRequest(request, event);
    }

    public static void setButtonVisibility(android.view.View button, int visibility) {
        if (button != null) button.setVisibility(visibility);
    }
}
