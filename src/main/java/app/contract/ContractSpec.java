package app.contract;

/** The product and session codes of an exchange's futures contracts. */
public final class ContractSpec {
    public final short productCode, sessionCode;

    public ContractSpec(short productCode, short sessionCode) {
        this.productCode = productCode;
        this.sessionCode = sessionCode;
    }
}
