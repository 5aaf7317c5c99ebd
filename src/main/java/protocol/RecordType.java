package protocol;

import android.util.SparseArray;

/**
 * Type of a record block in a G2 message (also known in the sources as GroupType). No code reads
 * these ordinals; None marks an unknown block type and DEFAULT is the header-like block that carries
 * the return status.
 *
 * <p>The sources do not give the block-type codes; {@code BY_CODE} takes each type's ordinal as its
 * code.
 */
public enum RecordType {
    None,
    DEFAULT,
    AUTH_PERSON_INFO,
    AUTO_PORTFOLIO,
    BANK_ACCOUNT,
    BANK_ACCOUNT_CT,
    CASH_HOLDING,
    CASH_STATEMENT,
    CLIENT_INFO,
    CLIENT_INFO_SIMPLE,
    CLIENT_WATCHLIST,
    COMMISSION_DETAIL,
    CUSTOMER_INFO,
    GROUP_CLIENT_LIST,
    ORDER,
    ORDER_DETAIL,
    ORDER_INSTR,
    ORDER_REBUILD,
    ORDER_REBUILD_TRIGGER,
    ORDER_RESP,
    ORIGIN,
    PARAM_CODE,
    PENDING_TRANS,
    RIGHTS_FOR_SUB,
    SPREADTABLE_INFO,
    STOCK_HOLDING,
    STOCK_HOLDING_FOR_TRAN,
    STOCK_INSTRUMENT,
    STOCK_PEND_TRAN,
    STOCK_STATEMENT,
    TRADE_ACCOUNT;

    /** Wire code of each RecordType: its ordinal (ViewUtils reads it, ResponseMessage.toBytes writes it). */
    public static final SparseArray<RecordType> BY_CODE = new SparseArray<>();

    static {
        for (RecordType k : values()) {
            BY_CODE.put(k.ordinal(), k);
        }
    }

    public static int codeOf(RecordType k) {
        return k.ordinal();
    }
}
