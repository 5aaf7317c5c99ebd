package n1;

import java.util.Date;

import app.format.Filter;
import app.format.UiUtils;
import app.orders.history.TradeHistoryFragment;
import o2.Order;
import types.OrderSide;
import types.StatusFilter;
import util.StringUtils;

/**
 * Which of the fetched orders (by reference) the trade history lists: the account's, of the
 * symbol when one is searched, input within the date range, of the chosen side and status.
 */
public final class SearchFilter implements Filter {
    public final TradeHistoryFragment owner;
    public final String symbol, accountId;

    public SearchFilter(TradeHistoryFragment owner, String symbol, String accountId) {
        this.owner = owner;
        this.symbol = symbol;
        this.accountId = accountId;
    }

    @Override
    public boolean accept(Object item) {
        Order order = owner.dataStore.getOrder((String) item, false, false, false);
        if (order == null) return false;
        if (accountId != null && order.clientId != null && !accountId.equals(order.clientId)) return false;
        if (symbol != null && !symbol.isEmpty() && !UiUtils.isSameStock(symbol, order.stockCode)) return false; // a search hit's symbol (00700.HK) is the order's code
        Date time = order.inputTime;
        // The range runs from the start of toDate's day to the end of fromDate's day; an order of unknown time is outside it.
        if (time == null || time.before(dayStart(owner.toDate, 0)) || !time.before(dayStart(owner.fromDate, 1))) return false;
        if (owner.sideFilter != OrderSide.All && order.side != owner.sideFilter) return false;
        return owner.statusFilter != StatusFilter.Completed || isCompleted(order);
    }

    /** Fully filled: the statuses labelled completed. */
    public static boolean isCompleted(Order order) {
        int status = order.status == null ? 0 : order.status.ordinal();
        return status >= 2 && status <= 4;
    }

    private static Date dayStart(Date day, int daysAfter) {
        Date start = new Date(day.getTime());
        StringUtils.applyDate(start, daysAfter, true);
        return start;
    }
}
