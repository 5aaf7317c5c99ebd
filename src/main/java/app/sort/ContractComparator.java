/*
 * Compares two objects as contracts by label when kind is 3; for any other kind every pair
 * compares equal.
 */
package app.sort;

import java.util.Comparator;

import app.contract.Contract;

/** Kind 3: contracts by their label. */
public final class ContractComparator implements Comparator<Object> {
    private final int kind;
    private final Object owner;

    public ContractComparator(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public int compare(Object a, Object b) {
        // Under kind 3 a non-contract argument throws ClassCastException, and a null label throws
        // NullPointerException.
        return kind == 3 ? ((Contract) a).label.compareTo(((Contract) b).label) : 0;
    }
}
