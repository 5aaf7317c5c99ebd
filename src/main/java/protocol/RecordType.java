package protocol;

/**
 * Type of a record block in a G2 message (also known in the sources as GroupType). No code reads
 * these ordinals; None marks an unknown block type and DEFAULT is the header-like block that carries
 * the return status.
 *
 * <p>Not here yet: the code table {@code BY_CODE} (an android.util.SparseArray from the decimal
 * block-type code to the type, read by ViewUtils.parseMessage); the codes are not in the sources.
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
    TRADE_ACCOUNT
}
