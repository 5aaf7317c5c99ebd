/*
 * Sorts two objects in one of two modes fixed by kind: the no-argument constructor (kind 0) treats
 * them as PriceQuote and orders by lastTradeDate in a fixed direction, while the two-argument
 * constructor (kind 1) treats them as MatchRecord and orders by timestamp. In kind 1 the direction
 * is read from the panel on each comparison, so changing the panel's sortDirection takes effect
 * without a new comparator. In both modes the field's ordinal decides whether any comparison
 * happens at all.
 */
package app.futures.hkex;

import app.contract.PriceQuote;

import java.util.Comparator;

import model.MatchRecord;

import types.QuoteField;
import types.SortOrder;

import app.tortavo.TortaVoPanel;

/**
 * Raw Comparator, so the casts in compare throw ClassCastException if the elements do not match
 * the type expected for kind.
 */
public final class FieldComparator implements Comparator {

    public final int kind;
    public final QuoteField field;
    /**
     * Holds a SortOrder when kind is 0 and a TortaVoPanel when kind is 1; compare casts it
     * according to kind.
     */
    public final Object order;

    public FieldComparator() {
        this.kind = 0;
        this.field = QuoteField.LastTradeDate;
        this.order = SortOrder.Ascending;
    }

    @Override
    public final int compare(Object oA, Object oB) {
        int result = 0;
        switch (kind) {
            case 0: {
                // order holds the sort direction itself
                SortOrder order = (SortOrder) this.order;
                PriceQuote quoteA = (PriceQuote) oA;
                PriceQuote quoteB = (PriceQuote) oB;
                // For any other field ordinal result stays 0, so every pair ties and a stable sort
                // keeps the input order.
                if (field.ordinal() == 201) {
                    result = quoteA.lastTradeDate.compareTo(quoteB.lastTradeDate);
                }
                // Descending flips the sign, e.g. a compareTo result of -1 becomes 1.
                return result * (order == SortOrder.Descending ? -1 : 1);
            }
            default: {
                // order holds the page whose current sort direction applies
                TortaVoPanel page = (TortaVoPanel) this.order;
                MatchRecord recordA = (MatchRecord) oA;
                MatchRecord recordB = (MatchRecord) oB;
                if (field.ordinal() == 516) {
                    result = recordA.timestamp.compareTo(recordB.timestamp);
                }
                // The panel's direction is read at call time, not captured when the comparator is
                // built.
                return result * (page.sortDirection == SortOrder.Descending ? -1 : 1);
            }
        }
    }

    public FieldComparator(TortaVoPanel order, QuoteField field) {
        this.kind = 1;
        this.order = order;
        this.field = field;
    }
}
