package r;

/**
 * Helpers for the app's int codes. A code n (1, 2, 3, ...) stands for case n - 1, and 0 or any
 * code the caller does not list falls to its default. Examples from the callers:
 * RootTCViewCtrl panelId 2 (equityPanel) is case 1; CashHoldingViewHolder displayMode 1 (row) is
 * case 0; LormeDorStockDataView mode 10 is case 9; TradeSyncHandler.mapProductCode "CPFCD" gives 2,
 * which TransactionRowView shows as case 1 (deposit).
 */
public final class Codes {
    private Codes() {
    }

    /** Case number of a code: code - 1. */
    public static int ordinal(int code) {
        return code - 1;
    }

    public static int ordinalOf(int code) { return ordinal(code); }

    public static int decode(int code) { return ordinal(code); }

    public static int toIndex(int code) { return ordinal(code); }

    public static int indexOf(int code) { return ordinal(code); }

    public static int categoryOf(int code) { return ordinal(code); }

    public static int toCode(int code) { return ordinal(code); }

    public static int codeOf(int code) { return ordinal(code); }

    /** The codes 1..count in order; callers size switch tables by its length. */
    public static int[] values(int count) {
        int[] codes = new int[count];
        for (int i = 0; i < count; i++) {
            codes[i] = i + 1;
        }
        return codes;
    }

    public static int[] valuesOf(int count) { return values(count); }

    public static int[] newTable(int count) { return values(count); }

    /** Whether two codes are the same. */
    public static boolean equal(int a, int b) {
        return a == b;
    }
}
