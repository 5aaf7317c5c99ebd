/*
 * Sorts lists of several record kinds with one raw Comparator: sortKey chooses the class both
 * arguments are cast to, the column's ordinal chooses the field compared, and order chooses the
 * direction. Every comparison reads the second argument against the first, so Descending puts
 * larger values first and any other order negates the result. Columns a kind has no branch for
 * yield 0, leaving those records equal. compare() dispatches on sortKey and hands the count kinds
 * to compareByCount and the order kinds to compareByName, which also break ties by name or id.
 */
package app.ui3;

import java.util.Comparator;

import base.BaseFragment;
import app.model.QuoteData2;
import app.model.QuoteRecord;
import app.record.CashStatement;
import account.PendingTransaction;
import app.record.Order;
import app.data.RightsEntry;
import account.Payee;
import account.StockData;
import app.service.ServiceLocator;
import types.QuoteField;
import types.SortOrder;

/* Orders the records of the kind picked by sortKey by the given column and direction. */
public final class RecordComparator implements Comparator {
    /**
     * 0 locators, 1 and 3 quote data, 2 quote records, 4 stock data, 5 to 7 orders, 8 pending
     * transactions, 9 rights entries, 10 payees; any other value is treated as cash statements.
     */
    public final int sortKey;
    public final BaseFragment context;
    public final QuoteField column;
    public final SortOrder order;

    /**
     * The sort key is the last argument even though it is the first field.
     */
    public RecordComparator(BaseFragment baseFragment, QuoteField quoteField, SortOrder sortOrder, int i) {
        this.sortKey = i;
        this.context = baseFragment;
        this.column = quoteField;
        this.order = sortOrder;
    }

    /**
     * Used for sort keys 1 and 3, and both switch branches compute the same thing. Only ordinals
     * 188, 192, 493 and 525 compare count: counts 3 and 7 under Descending give Integer.compare(7,
     * 3) = 1, so the 7 record sorts first; any other order flips it to -1.
     */
    public final int compareByCount(QuoteData2 quoteData2, QuoteData2 quoteData22) {
        SortOrder descending = SortOrder.Descending;
        int i = this.sortKey;
        SortOrder sortOrder = this.order;
        QuoteField quoteField = this.column;
        switch (i) {
            case 1:
                int ordinal = quoteField.ordinal();
                int compare = (ordinal == 188 || ordinal == 192 || ordinal == 493 || ordinal == 525) ? Integer.compare(quoteData22.count, quoteData2.count) : 0;
                return sortOrder == descending ? compare : compare * (-1);
            default:
                int ordinal2 = quoteField.ordinal();
                int compare2 = (ordinal2 == 188 || ordinal2 == 192 || ordinal2 == 493 || ordinal2 == 525) ? Integer.compare(quoteData22.count, quoteData2.count) : 0;
                return sortOrder == descending ? compare2 : compare2 * (-1);
        }
    }

    /**
     * Serves sort keys 5, 6 and 7. Direction applies only to the column comparison; the name and
     * id tie-breaks always run second-argument-first, so the larger id comes first whatever the
     * order.
     */
    public final int compareByName(Order order, Order order2) {
        SortOrder descending = SortOrder.Descending;
        int i = this.sortKey;
        SortOrder sortOrder = this.order;
        QuoteField quoteField = this.column;
        int i2 = 0;
        switch (i) {
            case 5: {
                Boolean bool = Boolean.TRUE;
                int ordinal = quoteField.ordinal();
                if (ordinal != 192 && ordinal != 493) {
                    if (ordinal == 500) {
                        i2 = order2.date.compareTo(order.date);
                    } else if (ordinal == 525) {
                        i2 = order2.value.compareTo(order.value);
                    }
                } else {
                    i2 = order2.value.compareTo(order.value);
                }
                // Reached on a real tie and on a column with no branch; equal values with ids 4
                // and 9 give 1, placing id 9 first in both directions since bool becomes FALSE.
                if (i2 == 0) {
                    i2 = Long.valueOf(order2.id).compareTo(Long.valueOf(order.id));
                    bool = Boolean.FALSE;
                }
                // bool stays TRUE only when the column decided the result, so only then does the
                // order change the sign.
                return bool.booleanValue() ? sortOrder == descending ? i2 : i2 * (-1) : i2;
            }
            case 6: {
                int directed = 0;
                int ordinal = quoteField.ordinal();
                if (ordinal == 192 || ordinal == 493 || ordinal == 525) {
                    i2 = Integer.compare(order2.rank, order.rank);
                }
                if (i2 == 0) {
                    i2 = order2.id.compareTo(order.id);
                } else {
                    directed = 1;
                }
                return directed != 0 ? sortOrder == descending ? i2 : i2 * (-1) : i2;
            }
            default: {
                int directed = 0;
                int ranked;
                int ordinal = quoteField.ordinal();
                if (ordinal == 192 || ordinal == 493 || ordinal == 525) {
                    i2 = Integer.compare(order2.rank, order.rank);
                }
                // A rank tie falls back to name and then id; ranked stays 0 on that path, so
                // directed becomes 1 only when the ranks differed.
                if (i2 == 0) {
                    i2 = order2.name.compareTo(order.name);
                    ranked = 0;
                } else {
                    ranked = 1;
                }
                if (i2 == 0) {
                    i2 = order2.id.compareTo(order.id);
                } else {
                    directed = ranked;
                }
                return directed != 0 ? sortOrder == descending ? i2 : i2 * (-1) : i2;
            }
        }
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        SortOrder descending = SortOrder.Descending;
        int i = this.sortKey;
        SortOrder sortOrder = this.order;
        QuoteField quoteField = this.column;
        switch (i) {
            case 0:
                ServiceLocator locator = (ServiceLocator) obj;
                ServiceLocator locator2 = (ServiceLocator) obj2;
                int ordinal = quoteField.ordinal();
                int compareTo = (ordinal == 192 || ordinal == 493 || ordinal == 525) ? Integer.valueOf(locator2.code).compareTo(Integer.valueOf(locator.code)) : 0;
                return sortOrder == descending ? compareTo : compareTo * (-1);
            case 1:
                return compareByCount((QuoteData2) obj, (QuoteData2) obj2);
            case 2:
                QuoteRecord quoteRecord = (QuoteRecord) obj;
                QuoteRecord quoteRecord2 = (QuoteRecord) obj2;
                int ordinal2 = quoteField.ordinal();
                // Only ordinal 436 compares anything; multiplying by -1 for any non-Descending
                // order matches the negation used in the other branches.
                return (ordinal2 == 436 ? quoteRecord2.value.compareTo(quoteRecord.value) : 0) * (sortOrder == descending ? 1 : -1);
            case 3:
                return compareByCount((QuoteData2) obj, (QuoteData2) obj2);
            case 4:
                StockData stockData = (StockData) obj;
                StockData stockData2 = (StockData) obj2;
                int ordinal3 = quoteField.ordinal();
                // A column other than 192 or 525 returns 0 directly, without the direction factor.
                return (ordinal3 == 192 ? true : ordinal3 == 525) ? stockData2.value.compareTo(stockData.value) * (sortOrder == descending ? 1 : -1) : 0;
            case 5:
                // Keys 5 to 7 make the same call; compareByName switches on sortKey again to pick
                // its fields.
                return compareByName((Order) obj, (Order) obj2);
            case 6:
                return compareByName((Order) obj, (Order) obj2);
            case 7:
                return compareByName((Order) obj, (Order) obj2);
            case 8:
                PendingTransaction pending = (PendingTransaction) obj;
                PendingTransaction pending2 = (PendingTransaction) obj2;
                int ordinal4 = quoteField.ordinal();
                int i2 = 0;
                // Each column picks one date or id field. Any other column leaves all
                // transactions equal.
                if (ordinal4 != 760) {
                    if (ordinal4 != 764) {
                        if (ordinal4 == 765) {
                            i2 = pending2.valueDate.compareTo(pending.valueDate);
                        }
                    } else {
                        i2 = pending2.tradeDate.compareTo(pending.tradeDate);
                    }
                } else {
                    i2 = pending2.refNum.compareTo(pending.refNum);
                }
                return sortOrder == descending ? i2 : i2 * (-1);
            case 9:
                // A right subscription: by the value of the column, like the other kinds.
                Comparable value = ((RightsEntry) obj).sortValue(quoteField);
                Comparable value2 = ((RightsEntry) obj2).sortValue(quoteField);
                // A null sort value counts as smallest: null against a value gives 1, so nulls go
                // last under Descending and first otherwise.
                int compared = value == null ? (value2 == null ? 0 : 1) : value2 == null ? -1 : value2.compareTo(value);
                return sortOrder == descending ? compared : compared * (-1);
            case 10:
                Payee payee = (Payee) obj;
                Payee payee2 = (Payee) obj2;
                int ordinal5 = quoteField.ordinal();
                int compare = (ordinal5 == 192 || ordinal5 == 493 || ordinal5 == 525) ? Integer.compare(payee2.priority, payee.priority) : 0;
                return sortOrder == descending ? compare : compare * (-1);
            default:
                CashStatement cashStatement = (CashStatement) obj;
                CashStatement cashStatement2 = (CashStatement) obj2;
                int ordinal6 = quoteField.ordinal();
                int i3 = 0;
                // Cash statements use 199 for trade date, 751 for value date, 760 for type and 763
                // for amount; any other column leaves them equal.
                if (ordinal6 != 199) {
                    if (ordinal6 != 751) {
                        if (ordinal6 != 760) {
                            if (ordinal6 == 763) {
                                i3 = Long.valueOf(cashStatement2.amount).compareTo(Long.valueOf(cashStatement.amount));
                            }
                        } else {
                            i3 = Integer.valueOf(cashStatement2.type).compareTo(Integer.valueOf(cashStatement.type));
                        }
                    } else {
                        i3 = cashStatement2.valueDate.compareTo(cashStatement.valueDate);
                    }
                } else {
                    i3 = cashStatement2.tradeDate.compareTo(cashStatement.tradeDate);
                }
                return sortOrder == descending ? i3 : i3 * (-1);
        }
    }
}
