/*
 * Wraps a contract code string as a lookup key: equals and hashCode both use the string alone, and
 * toString gives it back unchanged.
 */
package app.contract;

/** A futures contract's code ("HSI"). */
public final class ContractCode {
    public final String code;

    public ContractCode(String code) {
        this.code = code;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ContractCode && ((ContractCode) o).code.equals(code);
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }

    @Override
    public String toString() {
        return code;
    }
}
