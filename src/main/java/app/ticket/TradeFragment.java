package app.ticket;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;


import app.event.FillEvent;
import app.format.RequestBuilder;
import app.format.UiUtils;
import app.message.FillMessage;
import app.message.HoldingMessage;
import app.ui.tasks2.TicketFragment;
import app.ui4.DialogHelper;
import base.BaseFragment;
import message.Event;
import message.ServerMessage;
import model.PlanInfo;
import orders.OrderRequest;
import protocol.ActionKind;
import protocol.ResponseMessage;
import types.MarketType;
import ui.resources.ColorRes;
import ui.resources.LayoutRes;
import ui.resources.StringRes;
import ui.resources.ViewIds;

/**
 * The order ticket screen (ScreenId.Ticket): it shows the ticket (host) in its frame, asks the
 * server for the order's consideration, slides the confirmation (tradeFragment) in with the
 * reply, and places the order when the confirmation's Confirm is tapped.
 */
public class TradeFragment extends BaseFragment {
    /** Read by the view tasks before they touch the screen. */
    public static int flag;

    public final MarketType market;
    public final TradeViews views = new TradeViews();
    public TicketFragment host;
    public TicketConfirmFragment tradeFragment;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public boolean deployed, compact, expandedMode, refreshing;
    /** The order of the last consideration request, placed on Confirm. */
    public OrderRequest pendingOrder;
    public FillEvent pendingEvent;
    /** What the screen was opened with (a prefilled order), if anything. */
    public PlanInfo plan;

    public TradeFragment(MarketType market) {
        this.market = market;
    }

    @Override
    public View n1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(LayoutRes.ticket_trade_view_ctrl, container, false);
        layoutRefs.rootView = (ViewGroup) layout;
        views.top = layout.findViewById(ViewIds.viewTitle);
        views.title = layout.findViewById(ViewIds.lblTitle);
        views.progress = layout.findViewById(ViewIds.progressBar);
        views.title.setText(UiUtils.getString(StringRes.TT_NEW_ORDER));
        layout.setBackgroundColor(UiUtils.getColor(ColorRes.BGCOLOR_APPLICATION));
        layout.findViewById(ViewIds.btnBack).setOnClickListener(v -> onBack());
        return layout;
    }

    @Override
    public void x1(View view, Bundle savedInstanceState) {
        super.x1(view, savedInstanceState);
        host = new TicketFragment(this, market);
        tradeFragment = new TicketConfirmFragment();
        showHost();
    }

    @Override
    public void setPlan(PlanInfo plan) {
        this.plan = plan;
    }

    /** Back: from the confirmation to the ticket, from the ticket out of the screen. */
    public void onBack() {
        if (deployed) {
            showHost();
        } else if (listener != null) {
            listener.onFragmentClosed(this);
        }
    }

    /** Puts the ticket into the frame (its refreshing ends shortly after); the confirmation, if shown, goes. */
    public void showHost() {
        new TradeFragmentTask(this, 2).run();
        if (deployed) {
            new TradeFragmentTask(this, 0).run();
        }
    }

    /** Slides the confirmation into the frame; it drops this screen when it leaves (q1), so it is handed it each time. */
    public void showConfirm() {
        tradeFragment.viewHolder = this;
        new TradeFragmentTask(this, 1).run();
        if (!deployed) {
            new TradeFragmentTask(this, 0).run();
        }
    }

    /** Asks the server what the order costs; the reply opens the confirmation. */
    public void requestConsideration(OrderRequest order, FillEvent event) {
        pendingOrder = order;
        pendingEvent = event;
        send(RequestBuilder.buildOrderRequest(true, order), event);
    }

    /** Places the confirmed order. */
    public void placeOrder() {
        if (pendingOrder != null) {
            FillEvent event = new FillEvent();
            event.isBuy = pendingEvent.isBuy;
            event.quantity = pendingEvent.quantity;
            event.price = pendingEvent.price;
            event.orderType = pendingEvent.orderType;
            event.account = pendingEvent.account;
            send(RequestBuilder.buildOrderRequest(false, pendingOrder), event);
        }
    }

    /** Sends an order request, a G2 message or, with the JSON API, a G2WS one. */
    public boolean send(Object request, FillEvent event) {
        if (request instanceof ResponseMessage) {
            setRefreshing(true);
            sendRequest((ResponseMessage) request, event);
            return true;
        }
        if (request instanceof ServerMessage) {
            setRefreshing(true);
            sendRequest((ServerMessage) request, event);
            return true;
        }
        return false;
    }

    @Override
    public void onResponse(Event event) {
        if (event instanceof FillMessage && pendingEvent != null && ((FillMessage) event).requestId == pendingEvent.requestId) {
            setRefreshing(false);
            FillMessage fill = (FillMessage) event;
            if (fill.success) {
                showConfirm();
                tradeFragment.onEvent(fill);
            } else {
                DialogHelper.showInfo(fill.errorMessage);
            }
        } else if (event instanceof HoldingMessage && ((HoldingMessage) event).messageType == ActionKind.NewOrder) {
            HoldingMessage reply = (HoldingMessage) event;
            setRefreshing(false);
            host.onOrderPlaced(reply.success);
            if (reply.success) {
                showHost();
                DialogHelper.showNewOrderResult(reply.orderRef, (int) reply.totalCount, (int) reply.successCount, false);
            } else {
                DialogHelper.showInfo(reply.errorMessage);
            }
        }
    }

    /** Shows the waiting indicator while a request is out. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (views.progress != null) {
            views.progress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        }
    }

    /** Lays the frame out again for the current state. */
    public void refreshLayout() {
        if (layoutRefs.rootView != null) {
            layoutRefs.rootView.requestLayout();
        }
    }

    public void updateDeployState(boolean deployed) {
        this.deployed = deployed;
        refreshLayout();
    }
}
