/*
 * Runs the portfolio screen: a paged composite control that holds a cash summary, a menu,
 * positions, an order book and a history order book, all tied to one selected account. Account
 * changes arrive through applyDataContext, onAccountSelected or onResume and reach selectAccount.
 * selectAccount moves observers from the old account to the new one and pushes the account type
 * and id into each child view. The lifecycle order matters: onCreateView finds the views,
 * onViewCreated moves them into the composite control, onResume binds the pending account and
 * registers observers, and onPause undoes that binding. Session status changes, holdings changes
 * and a one-minute timer drive the data refreshes, while the theme, language and font callbacks
 * restyle each child view that exists.
 */
package app.portfolio;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.mxuicomponent.UCCashHoldingView;
import com.taltelin.mobilecore.mxworkspace.portfolio.PortfolioMiniView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcworkspace.trade.derivativesportfolio.TradebookView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.OrderbookView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.PositionView;

import base.BaseFragment;

import app.orderbook.ItemCallback;
import app.orderbook.OrderUpdateListener;

import cashholding.CashClickListener;
import cashholding.CashHoldingViews;
import cashholding.PortfolioTask;

import common.CommonUtils;

import g2.ColumnTask;
import data.DataSource;
import app.action.ImageUpdateTask;

import dialogs.DialogUtils;

import app.animation.ExpansionListener;

import holdings.HoldingKey;

import java.util.ArrayList;
import java.util.Timer;

import lang.Language;

import message.AccountMessage;
import message.Event;

import account.AccountContext;
import account.AccountInfo;
import o2.Order;
import account.Payee;

import event.AccountEvent;
import app.event.FillEvent;
import model.PlanInfo;

import protocol.ResponseMessage;

import ui.resources.ColorRes;
import ui.resources.DimenRes;
import ui.resources.LayoutRes;
import ui.resources.StringRes;
import ui.resources.ViewIds;

import data.ClientDataStore;
import app.format.UiUtils.ScreenMetrics;
import settings.SettingsProvider;

import streaming.SubscriptionFactory;

import subscriptions.Subscription;

import stream.HeartbeatTask;

import types.AccountType;
import types.OrderLocation;
import types.MarketType;
import types.QuoteAction;
import types.QuoteField;
import types.ScreenId;
import types.SessionStatus;
import types.Theme;

import app.format.FormatType;
import util.FontUtils;
import util.RequestFactory;
import app.format.UiUtils;

public class PortfolioFragment extends BaseFragment implements PortfolioCallback, ExpansionListener, ItemCallback, OrderUpdateListener {
  /**
   * Field list handed to addObservers for the current account. selectAccount refills it while
   * holding the list's own monitor, so it ends with exactly AcctType and Currency.
   */
  public final ArrayList accountFields = new ArrayList();
  /**
   * Holds every child view found in onCreateView. A field stays null when the layout lacks its id,
   * so later methods check each one before use.
   */
  public final PortfolioViews views = new PortfolioViews();
  /**
   * Created on first use in onViewCreated and kept, so the same fragment is added as the last page
   * each time the view is recreated.
   */
  public BaseFragment histOrderbookPanel = null;
  /**
   * AccountInfo of the current account, observed for CurrencyList. selectAccount replaces it only
   * when it resolves a different instance, and it is null when no account is selected.
   */
  public AccountInfo currencyList = null;
  /**
   * Account whose observers are attached. onPause clears it through selectAccount(null, true).
   */
  public AccountContext currentAccount = null;
  /**
   * Last account handed in by applyDataContext. It survives onPause, so onResume can bind it
   * again.
   */
  public AccountContext pendingAccount = null;
  /**
   * Content of the detail slot of compositeCtrl, either a BaseFragment or a RelativeLayout.
   * onPause resets it to null through showDetail(null), so onResume falls back to the position
   * view.
   */
  public Object currentDetail = null;
  public PortfolioController controller = null;
  /**
   * Non-null exactly while auto-refresh is on.
   */
  public Timer refreshTimer = null;
  /**
   * When true, cash amounts use the abbreviated KMBT format; when false, the full amount format.
   * Tapping the account already shown flips it.
   */
  public boolean cashAbbreviated = true;
  public static final int NO_SELECTION = 0;

  @Override
  public final void refreshData() {
    if (this.settings.equityStatus == SessionStatus.Connected) {
      showBusy(true);
      if (!tryOpenSymbol()) {
        showBusy(false);
      }
    }
  }

  @Override
  public final void onDataChanged(Object data) {
    // Data-source pushes always take the inactive path of applyDataContext.
    applyDataContext(data, false);
  }

  @Override
  public final void onExpanded(Boolean expanded) {
  }

  /**
   * pendingAccount is always recorded so onResume can rebind it. Unless both active and i1() hold, only
   * currentAccount is set and no observers are added; the forced selectAccount in onResume
   * completes the binding later.
   */
  @Override
  public final void applyDataContext(Object data, boolean active) {
    // Anything other than an AccountContext, including null, is ignored and leaves both account
    // fields as they are.
    if (data instanceof AccountContext) {
      AccountContext accountContext = (AccountContext) data;
      this.pendingAccount = accountContext;
      if (active && i1()) {
        selectAccount(accountContext, false);
      } else {
        this.currentAccount = accountContext;
      }
    }
  }

  @Override
  public final void onOrderUpdated(Order order) {
    // The order's detail is wrapped once and shared by all three dialog callbacks built below.
    PlanInfo planInfo = new PlanInfo();
    planInfo.payload = order.detail;
    PortfolioController portfolioController = this.controller;
    // With no controller, which is the case before onViewCreated or after onDestroyView, the
    // update is dropped and no dialog appears.
    if (portfolioController != null) {
      String message = order.message;
      boolean showAlert = order.showAlert;
      // Confirm is offered only when an alert is shown. For example, showAlert=false with
      // allowConfirm=true gives confirmEnabled=false.
      boolean confirmEnabled = showAlert && order.allowConfirm;
      // A null message becomes an empty string, so the controller receives text rather than null.
      portfolioController.message = message == null ? "" : message;
      portfolioController.confirmEnabled = confirmEnabled;
      portfolioController.alertEnabled = showAlert;
      // The message and flags are set before refreshContent, so the refresh sees the new values.
      portfolioController.refreshContent();
      UiUtils.postTask(new PortfolioControllerTask(portfolioController, 1));
      PortfolioController dialogController = this.controller;
      // The three callbacks differ only in their index (0, 1 or 2) and are each bound to this
      // fragment and the same PlanInfo. The cancel action is left null before the dialog is shown.
      AccountCallback firstCallback = new AccountCallback(this, planInfo, 0);
      AccountCallback secondCallback = new AccountCallback(this, planInfo, 1);
      AccountCallback thirdCallback = new AccountCallback(this, planInfo, 2);
      dialogController.firstAction = firstCallback;
      dialogController.secondAction = secondCallback;
      dialogController.thirdAction = thirdCallback;
      dialogController.cancelAction = null;
      DialogUtils.show(dialogController);
    }
  }

  @Override
  public final void handleSessionEvent(Event event) {
    // Every event is cast to AccountMessage, so callers must pass only that type. The test uses
    // the enum ordinal, so it shifts if the enum's constants are reordered. Only that one action
    // kind clears the busy indicator set by refreshData.
    if (((AccountMessage) event).actionKind.ordinal() == 35) {
      showBusy(false);
    }
  }

  @Override
  public final void onCollapsed(Boolean collapsed) {
    collapsed.booleanValue();
  }

  @Override
  public final void onRefresh(Language language) {
    // Reapplies the language in order: base texts, layout sizes, the account title, the child
    // views and finally the controller.
    applyBaseLanguage();
    updateLayoutSizes();
    updateAccountLabel();
    PortfolioMiniView portfolioMiniView = (PortfolioMiniView) this.views.portfolioMiniView;
    if (portfolioMiniView != null) {
      portfolioMiniView.refresh();
    }
    UCCashHoldingView cashHoldingView = (UCCashHoldingView) this.views.cashHoldingView;
    if (cashHoldingView != null) {
      CashHoldingViews holder = cashHoldingView.viewHolder;
      // Each caption is fetched again from string resources, so the labels follow the language
      // active at the time of the call. Value labels are not touched here.
      cashHoldingView.setCaption(holder.capStockMktVal, UiUtils.getString(StringRes.LBL_STOCK_MKT_VAL));
      cashHoldingView.setCaption(holder.capMaxBP, UiUtils.getString(StringRes.LBL_MAX_BUYING_POWER));
      cashHoldingView.setCaption(holder.capCash, UiUtils.getString(StringRes.LBL_WITHDRAWABLE_BAL));
      cashHoldingView.setCaption(holder.capAvailCash, UiUtils.getString(StringRes.LBL_AVAIL_BALANCE));
      cashHoldingView.setCaption(holder.capMaxWithdrawableAmt, UiUtils.getString(StringRes.LBL_BUY_SELL_CONSIDERATION));
      cashHoldingView.setCaption(holder.capAccruedInterest, UiUtils.getString(StringRes.LBL_ACCRUED_INTEREST));
      cashHoldingView.setCaption(holder.capCashOnHold, UiUtils.getString(StringRes.LBL_CASH_ON_HOLD));
      cashHoldingView.setCaption(holder.capBalance, UiUtils.getString(StringRes.LBL_REALIZED_PL));
      cashHoldingView.setCaption(holder.capPurchasePower, UiUtils.getString(StringRes.LBL_PURCHASING_POWER));
      cashHoldingView.setCaption(holder.capInitialMargin, UiUtils.getString(StringRes.LBL_INITIAL_MARGIN));
      cashHoldingView.setCaption(holder.capMaintenanceMargin, UiUtils.getString(StringRes.LBL_UNREALIZED_PL));
    }
    PortfolioController portfolioController = this.controller;
    if (portfolioController != null) {
      // The controller receives the language object itself, while this fragment's own texts come
      // only from resources.
      portfolioController.applyLanguage(language);
    }
  }

  @Override
  public final void applyFontScale(float scale) {
    // The tab labels and buttons share the large size and the title uses x_large. All sizes come
    // from dimension resources, and the scale argument is only passed on to the controller.
    float largeSize = UiUtils.getDimension(DimenRes.fontsize_large);
    TextView titleLabel = this.views.titleLabel;
    if (titleLabel != null) {
      FontUtils.setFontSize(titleLabel, UiUtils.getDimension(DimenRes.fontsize_x_large), true);
    }
    TextView orderbookLabel = this.views.orderbookLabel;
    if (orderbookLabel != null) {
      FontUtils.setFontSize(orderbookLabel, largeSize, true);
    }
    TextView positionLabel = this.views.positionLabel;
    if (positionLabel != null) {
      FontUtils.setFontSize(positionLabel, largeSize, true);
    }
    TextView histOrderLabel = this.views.histOrderLabel;
    if (histOrderLabel != null) {
      FontUtils.setFontSize(histOrderLabel, largeSize, true);
    }
    TextView tradeLabel = this.views.tradeLabel;
    if (tradeLabel != null) {
      FontUtils.setFontSize(tradeLabel, largeSize, true);
    }
    RelativeLayout positionButton = this.views.positionButton;
    if (positionButton != null) {
      FontUtils.setFontSize(positionButton, largeSize, true);
    }
    RelativeLayout orderbookButton = this.views.orderbookButton;
    if (orderbookButton != null) {
      FontUtils.setFontSize(orderbookButton, largeSize, true);
    }
    RelativeLayout histOrderButton = this.views.histOrderButton;
    if (histOrderButton != null) {
      FontUtils.setFontSize(histOrderButton, largeSize, true);
    }
    RelativeLayout tradeButton = this.views.tradeButton;
    if (tradeButton != null) {
      FontUtils.setFontSize(tradeButton, largeSize, true);
    }
    PortfolioMiniView portfolioMiniView = (PortfolioMiniView) this.views.portfolioMiniView;
    if (portfolioMiniView != null) {
      portfolioMiniView.refresh();
    }
    UCCashHoldingView cashHoldingView = (UCCashHoldingView) this.views.cashHoldingView;
    if (cashHoldingView != null) {
      // The cash panel uses x_small for captions and medium for values. Both sizes are read once
      // per call and applied to each caption and value label present in the inflated cash layout.
      float captionSize = UiUtils.getDimension(DimenRes.fontsize_x_small);
      float valueSize = UiUtils.getDimension(DimenRes.fontsize_medium);
      CashHoldingViews holder = cashHoldingView.viewHolder;
      TextView capStockMktVal = holder.capStockMktVal;
      if (capStockMktVal != null) {
        FontUtils.setFontSize(capStockMktVal, captionSize, true);
      }
      TextView valStockMktVal = holder.valStockMktVal;
      if (valStockMktVal != null) {
        FontUtils.setFontSize(valStockMktVal, valueSize, true);
      }
      TextView capMaxBP = holder.capMaxBP;
      if (capMaxBP != null) {
        FontUtils.setFontSize(capMaxBP, captionSize, true);
      }
      TextView valMaxBP = holder.valMaxBP;
      if (valMaxBP != null) {
        FontUtils.setFontSize(valMaxBP, valueSize, true);
      }
      TextView capAvailCash = holder.capAvailCash;
      if (capAvailCash != null) {
        FontUtils.setFontSize(capAvailCash, captionSize, true);
      }
      TextView valAvailCash = holder.valAvailCash;
      if (valAvailCash != null) {
        FontUtils.setFontSize(valAvailCash, valueSize, true);
      }
      TextView capCash = holder.capCash;
      if (capCash != null) {
        FontUtils.setFontSize(capCash, captionSize, true);
      }
      TextView valCash = holder.valCash;
      if (valCash != null) {
        FontUtils.setFontSize(valCash, valueSize, true);
      }
      TextView capAccruedInterest = holder.capAccruedInterest;
      if (capAccruedInterest != null) {
        FontUtils.setFontSize(capAccruedInterest, captionSize, true);
      }
      TextView valAccruedInterest = holder.valAccruedInterest;
      if (valAccruedInterest != null) {
        FontUtils.setFontSize(valAccruedInterest, valueSize, true);
      }
      TextView capMaxWithdrawableAmt = holder.capMaxWithdrawableAmt;
      if (capMaxWithdrawableAmt != null) {
        FontUtils.setFontSize(capMaxWithdrawableAmt, captionSize, true);
      }
      TextView valMaxWithdrawableAmt = holder.valMaxWithdrawableAmt;
      if (valMaxWithdrawableAmt != null) {
        FontUtils.setFontSize(valMaxWithdrawableAmt, valueSize, true);
      }
      TextView capCashOnHold = holder.capCashOnHold;
      if (capCashOnHold != null) {
        FontUtils.setFontSize(capCashOnHold, captionSize, true);
      }
      TextView valCashOnHold = holder.valCashOnHold;
      if (valCashOnHold != null) {
        FontUtils.setFontSize(valCashOnHold, valueSize, true);
      }
      TextView capInitialMargin = holder.capInitialMargin;
      if (capInitialMargin != null) {
        FontUtils.setFontSize(capInitialMargin, captionSize, true);
      }
      TextView valInitialMargin = holder.valInitialMargin;
      if (valInitialMargin != null) {
        FontUtils.setFontSize(valInitialMargin, valueSize, true);
      }
      TextView capPurchasePower = holder.capPurchasePower;
      if (capPurchasePower != null) {
        FontUtils.setFontSize(capPurchasePower, captionSize, true);
      }
      TextView valPurchasePower = holder.valPurchasePower;
      if (valPurchasePower != null) {
        FontUtils.setFontSize(valPurchasePower, valueSize, true);
      }
      TextView capBalance = holder.capBalance;
      if (capBalance != null) {
        FontUtils.setFontSize(capBalance, captionSize, true);
      }
      TextView valBalance = holder.valBalance;
      if (valBalance != null) {
        FontUtils.setFontSize(valBalance, valueSize, true);
      }
      TextView capMaintenanceMargin = holder.capMaintenanceMargin;
      if (capMaintenanceMargin != null) {
        FontUtils.setFontSize(capMaintenanceMargin, captionSize, true);
      }
      TextView valMaintenanceMargin = holder.valMaintenanceMargin;
      if (valMaintenanceMargin != null) {
        FontUtils.setFontSize(valMaintenanceMargin, valueSize, true);
      }
    }
    PortfolioController portfolioController = this.controller;
    if (portfolioController != null) {
      portfolioController.applyFontScale(scale);
    }
  }

  @Override
  public final void onLayoutChanged() {
    // Both controls re-measure themselves, and a missing control is skipped.
    View compositeCtrl = this.views.compositeCtrl;
    if (compositeCtrl != null) {
      ((CompositeCtrl) compositeCtrl).refreshLayout();
    }
    View cashHoldingView = this.views.cashHoldingView;
    if (cashHoldingView != null) {
      ((UCCashHoldingView) cashHoldingView).refreshLayout();
    }
  }

  @Override
  public final void applyTheme(Theme theme) {
    // Applies the base theme first, then the root, top bar and back button colors from the new
    // theme's resources.
    super.applyTheme(theme);
    View rootView = (ViewGroup) this.viewBinding.c;
    if (rootView != null) {
      rootView.setBackgroundColor(UiUtils.getColor(ColorRes.BGCOLOR_APPLICATION));
    }
    TextView titleLabel = this.views.titleLabel;
    if (titleLabel != null) {
      titleLabel.setTextColor(UiUtils.getColor(ColorRes.FGCOLOR_TEXT_TOP));
    }
    View topView = this.views.topView;
    if (topView != null) {
      topView.setBackgroundColor(UiUtils.getColor(ColorRes.BGCOLOR_VIEW_TOP));
    }
    // Three drawables from the theme are passed, one for each image state of the back button.
    CommonUtils.setButtonImages(this.views.backButton, UiUtils.getDrawableId(ColorRes.IMG_BTN_BACK_N), UiUtils.getDrawableId(ColorRes.IMG_BTN_BACK_H), UiUtils.getDrawableId(ColorRes.IMG_BTN_BACK_D));
    // Each tab gets setStateColor twice, once with its own color and once with this shared
    // highlight color, each time with a different state code.
    int highlightColor = UiUtils.getColor(ColorRes.BGCOLOR_BTN_DEF_H);
    RelativeLayout orderbookButton = this.views.orderbookButton;
    if (orderbookButton != null) {
      CommonUtils.setStateColor(orderbookButton, UiUtils.getColor(ColorRes.BGCOLOR_BTN_ORDERBOOK_D), 3);
      CommonUtils.setStateColor(this.views.orderbookButton, highlightColor, 2);
    }
    RelativeLayout positionButton = this.views.positionButton;
    if (positionButton != null) {
      CommonUtils.setStateColor(positionButton, UiUtils.getColor(ColorRes.BGCOLOR_BTN_POSITION_D), 3);
      CommonUtils.setStateColor(this.views.positionButton, highlightColor, 2);
    }
    RelativeLayout histOrderButton = this.views.histOrderButton;
    if (histOrderButton != null) {
      CommonUtils.setStateColor(histOrderButton, UiUtils.getColor(ColorRes.BGCOLOR_BTN_HISTORDER_D), 3);
      CommonUtils.setStateColor(this.views.histOrderButton, highlightColor, 2);
    }
    RelativeLayout tradeButton = this.views.tradeButton;
    if (tradeButton != null) {
      CommonUtils.setStateColor(tradeButton, UiUtils.getColor(ColorRes.BGCOLOR_BTN_HISTORDER_D), 3);
      CommonUtils.setStateColor(this.views.tradeButton, highlightColor, 2);
    }
    // Sizes are recomputed after the tab styling and before the composite control and child views
    // apply the theme.
    updateLayoutSizes();
    CompositeCtrl compositeCtrl = this.views.compositeCtrl;
    if (compositeCtrl != null) {
      compositeCtrl.applyTheme();
    }
    PortfolioMiniView portfolioMiniView = (PortfolioMiniView) this.views.portfolioMiniView;
    if (portfolioMiniView != null) {
      portfolioMiniView.refresh();
      // The page indicator drawable is set again so the mini view's indicator follows the theme as
      // well.
      CustPageIndicator pageIndicator = (CustPageIndicator) portfolioMiniView.viewHolder.pageIndicator;
      if (pageIndicator != null) {
        pageIndicator.setItemDrawable(UiUtils.getDrawableId(ColorRes.TC_DRAW_INDICATOR_LAYOUT_OVERLAY));
      }
    }
    UCCashHoldingView cashHoldingView = (UCCashHoldingView) this.views.cashHoldingView;
    if (cashHoldingView != null) {
      // Only caption labels are recolored, all with the value color. Each background image then
      // gets the same box drawable.
      int valueColor = UiUtils.getColor(ColorRes.FGCOLOR_TEXT_VAL);
      CashHoldingViews holder = cashHoldingView.viewHolder;
      TextView capStockMktVal = holder.capStockMktVal;
      if (capStockMktVal != null) {
        capStockMktVal.setTextColor(valueColor);
      }
      TextView capMaxBP = holder.capMaxBP;
      if (capMaxBP != null) {
        capMaxBP.setTextColor(valueColor);
      }
      TextView capCash = holder.capCash;
      if (capCash != null) {
        capCash.setTextColor(valueColor);
      }
      TextView capAvailCash = holder.capAvailCash;
      if (capAvailCash != null) {
        capAvailCash.setTextColor(valueColor);
      }
      TextView capMaxWithdrawableAmt = holder.capMaxWithdrawableAmt;
      if (capMaxWithdrawableAmt != null) {
        capMaxWithdrawableAmt.setTextColor(valueColor);
      }
      TextView capAccruedInterest = holder.capAccruedInterest;
      if (capAccruedInterest != null) {
        capAccruedInterest.setTextColor(valueColor);
      }
      TextView capCashOnHold = holder.capCashOnHold;
      if (capCashOnHold != null) {
        capCashOnHold.setTextColor(valueColor);
      }
      TextView capInitialMargin = holder.capInitialMargin;
      if (capInitialMargin != null) {
        capInitialMargin.setTextColor(valueColor);
      }
      TextView capPurchasePower = holder.capPurchasePower;
      if (capPurchasePower != null) {
        capPurchasePower.setTextColor(valueColor);
      }
      TextView capBalance = holder.capBalance;
      if (capBalance != null) {
        capBalance.setTextColor(valueColor);
      }
      TextView capMaintenanceMargin = holder.capMaintenanceMargin;
      if (capMaintenanceMargin != null) {
        capMaintenanceMargin.setTextColor(valueColor);
      }
      int boxImage = UiUtils.getDrawableId(ColorRes.IMG_BG_BOX);
      ImageView bgMktVal = holder.bgMktVal;
      if (bgMktVal != null) {
        bgMktVal.setImageResource(boxImage);
      }
      ImageView bgBP = holder.bgBP;
      if (bgBP != null) {
        bgBP.setImageResource(boxImage);
      }
      ImageView bgAvailCash = holder.bgAvailCash;
      if (bgAvailCash != null) {
        bgAvailCash.setImageResource(boxImage);
      }
      ImageView bgCash = holder.bgCash;
      if (bgCash != null) {
        bgCash.setImageResource(boxImage);
      }
      ImageView bgAmt = holder.bgAmt;
      if (bgAmt != null) {
        bgAmt.setImageResource(boxImage);
      }
      ImageView bgInterest = holder.bgInterest;
      if (bgInterest != null) {
        bgInterest.setImageResource(boxImage);
      }
      ImageView bgCashHold = holder.bgCashHold;
      if (bgCashHold != null) {
        bgCashHold.setImageResource(boxImage);
      }
      ImageView bgIntMargin = holder.bgIntMargin;
      if (bgIntMargin != null) {
        bgIntMargin.setImageResource(boxImage);
      }
      ImageView bgPP = holder.bgPP;
      if (bgPP != null) {
        bgPP.setImageResource(boxImage);
      }
      ImageView bgBalance = holder.bgBalance;
      if (bgBalance != null) {
        bgBalance.setImageResource(boxImage);
      }
      ImageView bgMainMargin = holder.bgMainMargin;
      if (bgMainMargin != null) {
        bgMainMargin.setImageResource(boxImage);
      }
    }
    PortfolioController portfolioController = this.controller;
    if (portfolioController != null) {
      // The controller is themed last, after every view this fragment owns.
      portfolioController.applyTheme(theme);
    }
  }

  @Override
  public final void onAccountSelected(AccountContext accountContext) {
    // Selecting the account already shown acts as a toggle. With cashAbbreviated true, a second
    // tap sets it to false, and updateCashFormat switches the cash panel from the KMBT format to
    // the full amount format. Any other account is selected normally.
    if (this.currentAccount == accountContext) {
      this.cashAbbreviated ^= true;
      updateCashFormat();
    } else {
      selectAccount(accountContext, false);
    }
  }

  @Override
  public final void onPositionUpdated(Payee payee) {
    OrderLocation market = payee.location;
    // The symbol is built from the position's code and market. A null or empty result opens no
    // ticket.
    String symbol = UiUtils.formatSymbol(payee.code, market, 2);
    if (!CommonUtils.isNullOrEmpty(symbol)) {
      FillEvent fillEvent = new FillEvent();
      fillEvent.symbol = symbol;
      // The price is NaN and autoFill is false, so only the symbol is supplied to the ticket.
      fillEvent.price = Double.NaN;
      fillEvent.autoFill = false;
      PlanInfo action = new PlanInfo();
      action.payload = fillEvent;
      // Opens the equity ticket unless the current account is derivatives or stock options. With
      // no current account both checks are false, so the equity ticket is chosen.
      openTicket(!isDerivatives() && !isStockOpts() ? QuoteAction.EquityTicket : QuoteAction.DerivativesTicket, action);
    }
  }

  @Override
  public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
    // Inflated without attaching to the container, because the fragment framework attaches the
    // returned view itself.
    View inflate = layoutInflater.inflate(LayoutRes.mx_portfolio_view_ctrl, viewGroup, false);
    this.viewBinding.c = (ViewGroup) inflate;
    // Each lookup returns null when the id is missing from this layout, and later methods check
    // for that.
    this.views.titleLabel = (TextView) inflate.findViewById(ViewIds.lblTitle);
    this.views.iconView = (ImageView) inflate.findViewById(ViewIds.imgIcon);
    this.views.backButton = (ImageButton) inflate.findViewById(ViewIds.btnBack);
    this.views.positionButton = (RelativeLayout) inflate.findViewById(ViewIds.btnPosition);
    this.views.orderbookButton = (RelativeLayout) inflate.findViewById(ViewIds.btnOrderbook);
    this.views.tradeButton = (RelativeLayout) inflate.findViewById(ViewIds.btnTrade);
    this.views.histOrderButton = (RelativeLayout) inflate.findViewById(ViewIds.btnHistOrder);
    this.views.positionLabel = (TextView) inflate.findViewById(ViewIds.lblPosition);
    this.views.orderbookLabel = (TextView) inflate.findViewById(ViewIds.lblOrderbook);
    this.views.tradeLabel = (TextView) inflate.findViewById(ViewIds.lblTrade);
    this.views.histOrderLabel = (TextView) inflate.findViewById(ViewIds.lblHistOrder);
    this.views.topView = (ViewGroup) inflate.findViewById(ViewIds.viewTop);
    this.views.menuView = (RelativeLayout) inflate.findViewById(ViewIds.viewMenu);
    this.views.compositeCtrl = (CompositeCtrl) inflate.findViewById(ViewIds.compCtrl);
    this.views.portfolioMiniView = (PortfolioMiniView) inflate.findViewById(ViewIds.viewPortfolio);
    this.views.cashHoldingView = (UCCashHoldingView) inflate.findViewById(ViewIds.viewCashHold);
    this.views.positionView = (PositionView) inflate.findViewById(ViewIds.viewPosition);
    this.views.orderbookView = (OrderbookView) inflate.findViewById(ViewIds.viewOrderbook);
    this.views.tradebookView = (TradebookView) inflate.findViewById(ViewIds.viewTradebook);
    return inflate;
  }

  /**
   * Binds the screen to one account. Without force, selecting the same instance does nothing.
   * onPause and onResume pass force so that a full teardown or rebind happens even when the
   * instance is unchanged. A null account leaves the child views with AccountType.None and a null
   * id.
   */
  public final void selectAccount(AccountContext account, boolean force) {
    if (!force && account == this.currentAccount) {
      return;
    }
    DataSource previousAccount = this.currentAccount;
    String accountId = null;
    if (previousAccount != null) {
      // Observers on the old account are removed and the field cleared first, so a null argument
      // ends with no current account.
      previousAccount.removeObservers(this);
      this.currentAccount = null;
    }
    if (account != null) {
      this.currentAccount = account;
      account.addObservers(this, this.accountFields);
      // The list is refilled while holding its own lock. For example, after two calls it still
      // holds only AcctType and Currency, because earlier entries are cleared first.
      synchronized (this.accountFields) {
        if (this.accountFields.size() > 0) {
          this.accountFields.clear();
        }
        this.accountFields.add(QuoteField.AcctType);
        this.accountFields.add(QuoteField.Currency);
      }
    }
    AccountContext selectedAccount = this.currentAccount;
    int index = 0;
    AccountInfo accountInfo;
    if (selectedAccount != null) {
      // Looks the AccountInfo up by type and id. The currency observer, auto-refresh and currency
      // list are redone only when this returns a different instance than before. For a null
      // account the lookup is skipped and the info becomes null.
      accountInfo = this.accountManager.getAccountInfo(selectedAccount.accountType, selectedAccount.accountId, false);
    } else {
      accountInfo = null;
    }
    DataSource previousInfo = this.currencyList;
    if (accountInfo != previousInfo) {
      if (previousInfo != null) {
        previousInfo.removeObservers(this);
        this.currencyList = null;
      }
      if (accountInfo != null) {
        this.currencyList = accountInfo;
        accountInfo.addObserver(this, QuoteField.CurrencyList);
      }
      // With no account both type checks are false, so this branch turns auto-refresh on.
      setAutoRefresh(!isDerivatives() && !isStockOpts());
      refreshCurrencies();
    }
    // The equity flag for the column task is computed from the newly selected account's type.
    boolean isEquity = !isDerivatives() && !isStockOpts();
    UiUtils.postTask(new ColumnTask(this, isEquity, 3));
    updateAccountLabel();
    updateCashFormat();
    UCCashHoldingView cashHoldingView = (UCCashHoldingView) this.views.cashHoldingView;
    if (cashHoldingView != null) {
      cashHoldingView.setDataContext(this.currentAccount);
    }
    PortfolioMiniView portfolioMiniView = (PortfolioMiniView) this.views.portfolioMiniView;
    if (portfolioMiniView != null) {
      // index starts at 0, so an account missing from the mini view's list still posts an image
      // update for index 0 when the list has entries. For example, accounts [A, B] with current
      // account C post index 0, while an empty list posts nothing.
      AccountContext shownAccount = this.currentAccount;
      ArrayList accounts = portfolioMiniView.accounts;
      if (accounts.contains(shownAccount)) {
        index = accounts.indexOf(shownAccount);
      }
      if (index >= 0 && index < accounts.size()) {
        UiUtils.postTask(new ImageUpdateTask(portfolioMiniView, index, true, 1));
      }
    }
    AccountContext activeAccount = this.currentAccount;
    AccountType accountType;
    // With no account, the child views receive AccountType.None and a null id.
    if (activeAccount != null) {
      accountType = activeAccount.accountType;
    } else {
      accountType = AccountType.None;
    }
    if (activeAccount != null) {
      accountId = activeAccount.accountId;
    }
    // The order book and position view receive the type before the id, and the trade book takes
    // only the id.
    OrderbookView orderbookView = (OrderbookView) this.views.orderbookView;
    if (orderbookView != null) {
      orderbookView.setAccountType(accountType);
      ((OrderbookView) this.views.orderbookView).setDataContext(accountId);
    }
    PositionView positionView = (PositionView) this.views.positionView;
    if (positionView != null) {
      positionView.setAccountType(accountType);
      ((PositionView) this.views.positionView).setDataContext(accountId);
    }
    TradebookView tradebookView = (TradebookView) this.views.tradebookView;
    if (tradebookView != null) {
      tradebookView.setDataContext(accountId);
    }
  }

  /**
   * Replaces the single detail slot of compositeCtrl. It needs the views from onViewCreated, since
   * compositeCtrl is used without a null check. A detail that is not a BaseFragment is cast to
   * RelativeLayout, and null just clears the slot. The control is rebuilt and laid out before the
   * sizes are recomputed.
   */
  public final void showDetail(Object detail) {
    if (this.currentDetail != null) {
      this.views.compositeCtrl.removePanels(3);
      this.currentDetail = null;
    }
    if (detail != null) {
      this.currentDetail = detail;
      if (detail instanceof BaseFragment) {
        this.views.compositeCtrl.addFragmentPanel((BaseFragment) detail, 0, Integer.MAX_VALUE);
      } else {
        this.views.compositeCtrl.addPanel((RelativeLayout) detail);
      }
    }
    this.views.compositeCtrl.rebuild();
    this.views.compositeCtrl.refreshLayout();
    updateLayoutSizes();
    // For derivatives or stock-option accounts, a holdings field is chosen from the shown detail.
    // The position view or any other detail gives StockHoldings, the order book gives
    // FuturesOrders and the trade book gives TradeBooks. Equity accounts skip this step.
    if (isDerivatives() || isStockOpts()) {
      QuoteField quoteField = QuoteField.StockHoldings;
      Object shownDetail = this.currentDetail;
      if (shownDetail != (PositionView) this.views.positionView) {
        if (shownDetail == (OrderbookView) this.views.orderbookView) {
          quoteField = QuoteField.FuturesOrders;
        } else if (shownDetail == (TradebookView) this.views.tradebookView) {
          quoteField = QuoteField.TradeBooks;
        }
      }
      updateHoldings(quoteField, this.accountManager);
    }
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    // The subscription set is moved to an empty list before the views are torn down.
    sendSubscriptions(null);
    if (this.controller != null) {
      this.controller = null;
    }
    CompositeCtrl compositeCtrl = this.views.compositeCtrl;
    if (compositeCtrl != null) {
      // Page removal and clearing the listener undo the setup done in onViewCreated.
      compositeCtrl.removePages();
      CompositeCtrl pageCtrl = this.views.compositeCtrl;
      pageCtrl.listener = null;
      pageCtrl.dispose();
    }
  }

  // Refreshes the portfolio every minute while enabled.
  public final void setAutoRefresh(boolean enabled) {
    // Enabling twice keeps the running timer rather than adding a second one. The first run fires
    // at once (delay 0), and the task runs on the timer's own background thread, not the UI
    // thread.
    if (enabled) {
      if (this.refreshTimer == null) {
        this.refreshTimer = new Timer("portfolio_auto");
        this.refreshTimer.schedule(new HeartbeatTask(7, this), 0, 60000);
      }
    } else if (this.refreshTimer != null) {
      // A cancelled Timer cannot accept new tasks, so it is dropped and the next enable builds a
      // new one.
      this.refreshTimer.cancel();
      this.refreshTimer = null;
    }
  }

  /**
   * Sends one account request for the client id. Returns true only when the request was built and
   * sent. Returns false when the equity session is not connected, the client id is null or empty,
   * or the factory returns null. refreshData uses this result to decide whether to hide its busy
   * indicator.
   */
  public final boolean tryOpenSymbol() {
    SettingsProvider settings = this.settings;
    if (settings.equityStatus != SessionStatus.Connected) {
      return false;
    }
    String accountId = settings.clientId;
    if (CommonUtils.isNullOrEmpty(accountId)) {
      return false;
    }
    ResponseMessage request = RequestFactory.createAccountRequest(accountId, this.appConfig.requestSource);
    boolean requestSent = false;
    if (request != null) {
      sendRequest(request, new AccountEvent(accountId));
      requestSent = true;
    }
    return requestSent;
  }

  /**
   * Returns false with no account, so this class treats a null account as equity.
   */
  public final boolean isDerivatives() {
    AccountContext accountContext = this.currentAccount;
    return accountContext != null && accountContext.accountType == AccountType.Derivatives;
  }

  @Override
  public final void onPause() {
    super.onPause();
    // The teardown order matters. selectAccount(null, true) detaches the account observers and can
    // turn auto-refresh on through its info-change branch, so setAutoRefresh(false) must come
    // after it. showDetail(null) clears the slot, which is why onResume reopens the position view.
    // pendingAccount is left untouched.
    selectAccount(null, true);
    setAutoRefresh(false);
    showDetail(null);
    sendSubscriptions(null);
    DataSource settings = this.settings;
    // These removals match, field by field, the observers added in onResume.
    settings.removeObserver(this, QuoteField.TradeReqStatus);
    settings.removeObserver(this, QuoteField.G2FFConnStatus);
    settings.removeObserver(this, QuoteField.G2SOFConnStatus);
    this.accountManager.removeObservers(this);
  }

  public final boolean isStockOpts() {
    AccountContext accountContext = this.currentAccount;
    return accountContext != null && accountContext.accountType == AccountType.StockOpts;
  }

  @Override
  public final void onResume() {
    super.onResume();
    // Must run before currentAccountId is chosen below, because that choice reads the account type
    // set here.
    selectAccount(this.pendingAccount, true);
    boolean derivatives = isDerivatives();
    SettingsProvider settings = this.settings;
    // Chooses the id used for holdings lookups and subscription events. It is the derivatives id
    // for derivatives accounts, the stock-options id for stock-option accounts, and otherwise the
    // client id, including when there is no account.
    this.currentAccountId = derivatives ? settings.derivativesAccountId : isStockOpts() ? settings.stockOptsAccountId : settings.clientId;
    settings.addObserver(this, QuoteField.TradeReqStatus);
    settings.addObserver(this, QuoteField.G2FFConnStatus);
    settings.addObserver(this, QuoteField.G2SOFConnStatus);
    // Holdings changes from the account manager arrive in onStatusChanged and are passed on to
    // updateHoldings.
    this.accountManager.addObserver(this, QuoteField.StockHoldings);
    Object detail = this.currentDetail;
    // Falls back to the position view when no detail is set, which is always the case after a
    // pause.
    showDetail(detail == null ? (PositionView) this.views.positionView : detail);
  }

  /**
   * Rebuilds the mini view's account list from the currency ids of currencyList. Each id is
   * resolved with getAccount, and ids that resolve to null are skipped. With no info or no
   * currencies the list is empty. The list is pushed before the current account is looked up in
   * it, and the cash format is reapplied last.
   */
  public final void refreshCurrencies() {
    ArrayList accounts = new ArrayList();
    AccountInfo accountInfo = this.currencyList;
    int index = 0;
    if (accountInfo != null && accountInfo.currencies.size() > 0) {
      for (String accountId : this.currencyList.currencies) {
        AccountContext account = this.currencyList.getAccount(accountId, false);
        if (account != null) {
          accounts.add(account);
        }
      }
    }
    PortfolioMiniView portfolioMiniView = (PortfolioMiniView) this.views.portfolioMiniView;
    if (portfolioMiniView != null) {
      portfolioMiniView.setDataContext(accounts);
      PortfolioMiniView miniView = (PortfolioMiniView) this.views.portfolioMiniView;
      AccountContext shownAccount = this.currentAccount;
      ArrayList shownAccounts = miniView.accounts;
      // Uses the same index rule as selectAccount: a missing account falls back to index 0 if the
      // list has entries.
      if (shownAccounts.contains(shownAccount)) {
        index = shownAccounts.indexOf(shownAccount);
      }
      if (index >= 0 && index < shownAccounts.size()) {
        UiUtils.postTask(new ImageUpdateTask(miniView, index, true, 1));
      }
    }
    updateCashFormat();
  }

  /**
   * Moves the subscribed set to items, with null meaning an empty set. New and stale items are
   * computed against the current state before it is reset. Nothing is sent unless the price feed
   * or stream is enabled. In that case stale items are removed before new ones are added, and each
   * request carries an AccountEvent for currentAccountId that lists its items.
   */
  public final void sendSubscriptions(ArrayList items) {
    if (items == null) {
      items = new ArrayList();
    }
    ArrayList newItems = getNewItems(items);
    ArrayList staleItems = getStaleItems(items);
    resetSubscriptionState();
    if (isPriceFeedEnabled() || isStreamEnabled()) {
      if (staleItems.size() != 0) {
        Subscription subscription = SubscriptionFactory.createRemoveRequest(staleItems);
        if (subscription != null) {
          AccountEvent accountEvent = new AccountEvent(this.currentAccountId);
          accountEvent.addItems(staleItems);
          sendSubscription(subscription, accountEvent);
        }
      }
      // The new set is recorded between the remove and the add, and only when a feed is enabled.
      setSubscribedItems(items, true);
      if (newItems.size() != 0) {
        Subscription subscription = SubscriptionFactory.createAddRequest(newItems);
        if (subscription != null) {
          AccountEvent accountEvent = new AccountEvent(this.currentAccountId);
          accountEvent.addItems(newItems);
          sendSubscription(subscription, accountEvent);
        }
      }
    }
  }

  @Override
  public final void onStart() {
    super.onStart();
  }

  /**
   * Collects the distinct non-empty symbol codes of the current account's positions, in first-seen
   * order. For example, positions with codes A, A and an empty code give [A]. Keys without a
   * position are skipped, and quoteField only guards against None. Nothing happens for
   * QuoteField.None or a null store. Otherwise the list, possibly empty, is posted to the
   * activity.
   */
  public final void updateHoldings(QuoteField quoteField, ClientDataStore manager) {
    if (quoteField != QuoteField.None && manager != null) {
      ArrayList symbols = new ArrayList();
      ArrayList holdingKeys = manager.getHoldingKeys(this.currentAccountId);
      if (holdingKeys != null && holdingKeys.size() > 0) {
        for (HoldingKey holdingKey : (ArrayList<HoldingKey>) holdingKeys) {
          Payee position = manager.getPosition(holdingKey, false);
          if (position != null) {
            String symbolCode = position.code;
            if (!CommonUtils.isNullOrEmpty(symbolCode) && !symbols.contains(symbolCode)) {
              symbols.add(symbolCode);
            }
          }
        }
      }
      UiUtils.postActivityRunnable(new androidx.activity.p_2(this, 11, symbols));
    }
  }

  /**
   * Only settings, AccountInfo and ClientDataStore sources are handled. Holdings changes go
   * to updateHoldings and return without refreshing currencies.
   */
  @Override
  public final void onStatusChanged(DataSource dataSource, QuoteField quoteField) {
    super.onStatusChanged(dataSource, quoteField);
    // Settings branches go by QuoteField ordinal, so they depend on that enum's order. Ordinal 28
    // checks the derivatives status and 29 the stock-option status, and each refreshes currencies
    // only when that status is Connected or End. Any other settings field except 26 returns at
    // once.
    if (dataSource instanceof SettingsProvider) {
      SettingsProvider provider = (SettingsProvider) dataSource;
      int ordinal = quoteField.ordinal();
      SessionStatus connected = SessionStatus.Connected;
      if (ordinal != 26) {
        SessionStatus ended = SessionStatus.End;
        SettingsProvider settings = this.settings;
        if (ordinal != 28) {
          if (ordinal != 29) {
            return;
          }
          SessionStatus stockOptsStatus = settings.stockOptsStatus;
          if (stockOptsStatus != connected && stockOptsStatus != ended) {
            return;
          }
        } else {
          SessionStatus futuresStatus = settings.derivativesStatus;
          if (futuresStatus != connected && futuresStatus != ended) {
            return;
          }
        }
      } else {
        // Reads the equity status from the notifying provider. Auto-refresh runs only while that
        // status is connected on an equity account, so a disconnect stops the timer.
        boolean isConnected = provider.equityStatus == connected;
        refreshData();
        setAutoRefresh(isConnected && !isDerivatives() && !isStockOpts());
      }
    } else {
      // AccountInfo changes refresh currencies only for CurrencyList.
      if (!(dataSource instanceof AccountInfo)) {
        if (dataSource instanceof ClientDataStore) {
          updateHoldings(quoteField, (ClientDataStore) dataSource);
        }
        return;
      }
      if (quoteField != QuoteField.CurrencyList) {
        return;
      }
    }
    refreshCurrencies();
  }

  @Override
  public final void onStop() {
    super.onStop();
  }

  /**
   * Both sizes are 30dp converted to pixels for the current screen, and the resize is posted as a
   * task.
   */
  public final void updateLayoutSizes() {
    ScreenMetrics screenMetrics = UiUtils.screenMetrics;
    int primarySize = screenMetrics.dpToPx(30);
    int secondarySize = screenMetrics.dpToPx(30);
    UiUtils.postTask(new PortfolioTask(this, primarySize, secondarySize, 1));
  }

  @Override
  public final void onViewCreated(View view, Bundle bundle) {
    // The sub-views inflated in onCreateView are first detached from the root, because an Android
    // view that has a parent cannot be added to another container. compositeCtrl then takes them
    // back as panels and pages.
    super.onViewCreated(view, bundle);
    RelativeLayout menuView = this.views.menuView;
    android.support.v4.media.c_2 binding = this.viewBinding;
    if (menuView != null) {
      ((ViewGroup) binding.c).removeView(menuView);
    }
    UCCashHoldingView cashHoldingView = (UCCashHoldingView) this.views.cashHoldingView;
    if (cashHoldingView != null) {
      ((ViewGroup) binding.c).removeView(cashHoldingView);
    }
    PositionView positionView = (PositionView) this.views.positionView;
    if (positionView != null) {
      ((ViewGroup) binding.c).removeView(positionView);
    }
    OrderbookView orderbookView = (OrderbookView) this.views.orderbookView;
    if (orderbookView != null) {
      ((ViewGroup) binding.c).removeView(orderbookView);
    }
    TradebookView tradebookView = (TradebookView) this.views.tradebookView;
    if (tradebookView != null) {
      ((ViewGroup) binding.c).removeView(tradebookView);
    }
    View positionButton = this.views.positionButton;
    if (positionButton != null) {
      // Each tab and the back button share one listener class, told apart by the index 0 to 4.
      positionButton.setOnClickListener(new PortfolioClickListener(this, 0));
    }
    View orderbookButton = this.views.orderbookButton;
    if (orderbookButton != null) {
      orderbookButton.setOnClickListener(new PortfolioClickListener(this, 1));
    }
    View tradeButton = this.views.tradeButton;
    if (tradeButton != null) {
      tradeButton.setOnClickListener(new PortfolioClickListener(this, 2));
    }
    View histOrderButton = this.views.histOrderButton;
    if (histOrderButton != null) {
      histOrderButton.setOnClickListener(new PortfolioClickListener(this, 3));
    }
    View backButton = this.views.backButton;
    if (backButton != null) {
      backButton.setOnClickListener(new PortfolioClickListener(this, 4));
    }
    CompositeCtrl compositeCtrl = this.views.compositeCtrl;
    if (compositeCtrl != null) {
      // Sets up paging, and this fragment becomes the control's listener until onDestroyView
      // clears it.
      compositeCtrl.setFragmentManager(Y0());
      CompositeCtrl pageCtrl = this.views.compositeCtrl;
      pageCtrl.pagingEnabled = true;
      pageCtrl.pageMode = 1;
      pageCtrl.listener = this;
    }
    PortfolioMiniView portfolioMiniView = (PortfolioMiniView) this.views.portfolioMiniView;
    if (portfolioMiniView != null) {
      portfolioMiniView.callback = this;
    }
    UCCashHoldingView cashView = (UCCashHoldingView) this.views.cashHoldingView;
    if (cashView != null) {
      // The cash layout is chosen once here from the account type at this moment: the detailed
      // layout for equity or no account, the derivatives layout otherwise. selectAccount does not
      // re-inflate it. Any id the chosen layout lacks leaves its holder field null, which is why
      // the styling methods check each field.
      cashView.showDetailed = !isDerivatives() && !isStockOpts();
      UCCashHoldingView cashPanel = (UCCashHoldingView) this.views.cashHoldingView;
      cashPanel.removeAllViews();
      View content = ((LayoutInflater) cashPanel.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
          .inflate(cashPanel.showDetailed ? LayoutRes.uc_cash_holding_view : LayoutRes.uc_derivatives_cash_holding_view, cashPanel, true);
      CashHoldingViews holder = cashPanel.viewHolder;
      holder.capStockMktVal = (TextView) content.findViewById(ViewIds.lblCapStockMktVal);
      holder.valStockMktVal = (TextView) content.findViewById(ViewIds.lblValStockMktVal);
      holder.capMaxBP = (TextView) content.findViewById(ViewIds.lblCapMaxBP);
      holder.valMaxBP = (TextView) content.findViewById(ViewIds.lblValMaxBP);
      holder.capAvailCash = (TextView) content.findViewById(ViewIds.lblCapAvailCash);
      holder.valAvailCash = (TextView) content.findViewById(ViewIds.lblValAvailCash);
      holder.capCash = (TextView) content.findViewById(ViewIds.lblCapCash);
      holder.valCash = (TextView) content.findViewById(ViewIds.lblValCash);
      holder.capMaxWithdrawableAmt = (TextView) content.findViewById(ViewIds.lblCapMaxWithdrawableAmt);
      holder.valMaxWithdrawableAmt = (TextView) content.findViewById(ViewIds.lblValMaxWithdrawableAmt);
      holder.capAccruedInterest = (TextView) content.findViewById(ViewIds.lblCapAccruedInterest);
      holder.valAccruedInterest = (TextView) content.findViewById(ViewIds.lblValAccruedInterest);
      holder.capCashOnHold = (TextView) content.findViewById(ViewIds.lblCapCashOnHold);
      holder.valCashOnHold = (TextView) content.findViewById(ViewIds.lblValCashOnHold);
      holder.bgMktVal = (ImageView) content.findViewById(ViewIds.imgBGMktVal);
      holder.bgBP = (ImageView) content.findViewById(ViewIds.imgBGBP);
      holder.bgCash = (ImageView) content.findViewById(ViewIds.imgBGCash);
      holder.bgAvailCash = (ImageView) content.findViewById(ViewIds.imgBGAvailCash);
      holder.bgAmt = (ImageView) content.findViewById(ViewIds.imgBGAmt);
      holder.bgInterest = (ImageView) content.findViewById(ViewIds.imgBGInterest);
      holder.bgCashHold = (ImageView) content.findViewById(ViewIds.imgBGCashHold);
      holder.capInitialMargin = (TextView) content.findViewById(ViewIds.lblCapInitialMargin);
      holder.valInitialMargin = (TextView) content.findViewById(ViewIds.lblValInitialMargin);
      holder.capPurchasePower = (TextView) content.findViewById(ViewIds.lblCapPurchasePower);
      holder.valPurchasePower = (TextView) content.findViewById(ViewIds.lblValPurchasePower);
      holder.capBalance = (TextView) content.findViewById(ViewIds.lblCapBalance);
      holder.valBalance = (TextView) content.findViewById(ViewIds.lblValBalance);
      holder.capMaintenanceMargin = (TextView) content.findViewById(ViewIds.lblCapMaintenanceMargin);
      holder.valMaintenanceMargin = (TextView) content.findViewById(ViewIds.lblValMaintenanceMargin);
      holder.bgIntMargin = (ImageView) content.findViewById(ViewIds.imgBGIntMargin);
      holder.bgPP = (ImageView) content.findViewById(ViewIds.imgBGPP);
      holder.bgBalance = (ImageView) content.findViewById(ViewIds.imgBGBalance);
      holder.bgMainMargin = (ImageView) content.findViewById(ViewIds.imgBGMainMargin);
      // A tap on the cash content goes to CashClickListener with the cash panel, and the panel's
      // events come back to this fragment.
      content.setOnClickListener(new CashClickListener(0, cashPanel));
      UCCashHoldingView cashHolding = (UCCashHoldingView) this.views.cashHoldingView;
      cashHolding.eventListener = this;
      // Panels are added as the cash panel then the menu; pages as positions, the order book, then
      // the history order book fragment.
      this.views.compositeCtrl.addPanel(cashHolding);
    }
    RelativeLayout menuPanel = this.views.menuView;
    if (menuPanel != null) {
      this.views.compositeCtrl.addPanel(menuPanel);
    }
    PositionView positionPage = (PositionView) this.views.positionView;
    if (positionPage != null) {
      positionPage.callback = this;
      CompositeCtrl pageCtrl = this.views.compositeCtrl;
      if (pageCtrl != null) {
        pageCtrl.addPage(positionPage);
      }
    }
    OrderbookView orderbookPage = (OrderbookView) this.views.orderbookView;
    if (orderbookPage != null) {
      orderbookPage.callback = this;
      CompositeCtrl pageCtrl = this.views.compositeCtrl;
      if (pageCtrl != null) {
        pageCtrl.addPage(orderbookPage);
      }
    }
    if (this.histOrderbookPanel == null) {
      // Built once with the view factory and kept, so later view recreations reuse the same
      // fragment.
      this.histOrderbookPanel = this.appServices.viewFactory.createView(ScreenId.HistOrderbook, MarketType.Compact, true);
      // An order tapped there opens its details through the portfolio's own navigation.
      this.histOrderbookPanel.listener = this.listener;
    }
    CompositeCtrl fragmentCtrl = this.views.compositeCtrl;
    if (fragmentCtrl != null) {
      fragmentCtrl.addFragmentPage(this.histOrderbookPanel);
    }
    if (this.controller == null) {
      // Created once per view lifetime: onDestroyView nulls it and the next onViewCreated builds a
      // new one.
      this.controller = new PortfolioController(this.hostContext);
    }
    // Applies 10dp of vertical padding to each tab.
    int padding = UiUtils.screenMetrics.dpToPx(10);
    RelativeLayout positionTab = this.views.positionButton;
    if (positionTab != null) {
      CommonUtils.setVerticalPadding(positionTab, padding);
    }
    RelativeLayout orderbookTab = this.views.orderbookButton;
    if (orderbookTab != null) {
      CommonUtils.setVerticalPadding(orderbookTab, padding);
    }
    RelativeLayout histOrderTab = this.views.histOrderButton;
    if (histOrderTab != null) {
      CommonUtils.setVerticalPadding(histOrderTab, padding);
    }
    RelativeLayout tradeTab = this.views.tradeButton;
    if (tradeTab != null) {
      CommonUtils.setVerticalPadding(tradeTab, padding);
    }
    CompositeCtrl layoutCtrl = this.views.compositeCtrl;
    if (layoutCtrl != null) {
      // The rebuild runs last so that every panel and page added above is included.
      layoutCtrl.rebuild();
    }
  }

  /**
   * The mini view is updated through a posted task with the flag, while the cash panel switches
   * its format and refreshes its values right away.
   */
  public final void updateCashFormat() {
    View miniView = this.views.portfolioMiniView;
    if (miniView != null) {
      PortfolioMiniView portfolioMiniView = (PortfolioMiniView) miniView;
      boolean abbreviated = this.cashAbbreviated;
      UiUtils.postTask(new ColumnTask(portfolioMiniView, abbreviated, 4));
    }
    View cashView = this.views.cashHoldingView;
    if (cashView != null) {
      UCCashHoldingView cashHoldingView = (UCCashHoldingView) cashView;
      boolean abbreviated = this.cashAbbreviated;
      cashHoldingView.amountFormat = abbreviated ? FormatType.FormatCashAmtKMBT : FormatType.FormatCashAmount;
      cashHoldingView.refreshValues();
    }
  }

  public final void updateAccountLabel() {
    AccountContext accountContext = this.currentAccount;
    // The label follows the AccountType ordinal, so it depends on that enum's order, and a null
    // account is treated as AccountType.None. Any ordinal other than 1, 2 or 3 leaves labelId at
    // 0, which shows "-".
    int ordinal = (accountContext != null ? accountContext.accountType : AccountType.None).ordinal();
    int labelId;
    switch (ordinal) {
      case 1:
        labelId = StringRes.LBL_ACCOUNT_EQUITY;
        break;
      case 2:
        labelId = StringRes.LBL_ACCOUNT_DERIVATIVES;
        break;
      case 3:
        labelId = StringRes.LBL_ACCOUNT_STOCKOPTS;
        break;
      default:
        labelId = 0;
    }
    setLabelText(this.views.titleLabel, labelId != 0 ? UiUtils.getString(labelId) : "-");
  }

  /** The request code the order book actions pass on. */
  public static int requestCode;

  /** The page shown (0 first, 1 second). */
  public int currentPage;
}
