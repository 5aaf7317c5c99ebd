/*
 * Accepts only order-number strings whose order the view's store can find. The order's location
 * must match the view market, and outside futures and warrant modes its update time must not be
 * earlier than since, so an order updated exactly at since passes.
 */
package app.orderbook;

import app.format.Filter;
import app.format.UiUtils;

import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.OrderbookView;

import o2.Order;

import java.util.Date;

//Filters order numbers by the orderbook view's market and the orders' update date
public final class OrderbookFilter implements Filter {

    public final Date since;
    public final OrderbookView orderbookView;

    public OrderbookFilter(OrderbookView orderbookView, Date since) {

        this.orderbookView = orderbookView;
        this.since = since;
    }

    public final boolean accept(Object value) {

        if (value instanceof String) {
            String orderNum = (String) value;
            Order order = orderbookView.orderStore.findOrder(orderNum,false,orderbookView.futuresMode,orderbookView.warrantMode);
            return ( (order!=null) && (UiUtils.matches(order.location, orderbookView.market) &&
                    (orderbookView.futuresMode || orderbookView.warrantMode || order.updateTime.compareTo(since)!=-1)) );
        }
        return false;
    }
}
