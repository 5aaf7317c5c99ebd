/*
 * Holds two static int tables that are filled once when the class loads. The first is sized to the
 * length of the table Codes.newTable(9) returns and stays all zero. The second has one slot per
 * QuoteField constant: 27 ordinals receive case numbers 1 to 27, and every other slot stays 0.
 * Indexing the second table by a field's ordinal gives a dense case number, with 0 meaning the
 * field has none.
 */
package app.orders.view;

import types.QuoteField;

import r.Codes;

public abstract class OrderStateMap {
    /**
     * Only the length comes from Codes.newTable(9), so every entry starts at 0, and nothing in
     * this class writes to it.
     */
    public static final int[] flags = new int[Codes.newTable(9).length];
    // Maps QuoteField ordinals to switch case indices
    public static final int[] $SwitchMap$model$QuoteField = new int[QuoteField.values().length];

    static {
        // The catch clauses handle only NoSuchFieldError, so an index at or past
        // QuoteField.values().length would throw ArrayIndexOutOfBoundsException and fail class
        // initialization. The largest index written is 836, so QuoteField needs at least 837
        // constants.
        try {
            // For example, ordinal 188 maps to case 1, while a lookup for an ordinal not written
            // here, such as 189, returns 0.
            $SwitchMap$model$QuoteField[188] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            QuoteField field = QuoteField.None;
            $SwitchMap$model$QuoteField[374] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            QuoteField field = QuoteField.None;
            $SwitchMap$model$QuoteField[192] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            QuoteField field = QuoteField.None;
            $SwitchMap$model$QuoteField[209] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            QuoteField field = QuoteField.None;
            $SwitchMap$model$QuoteField[162] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            QuoteField field = QuoteField.None;
            $SwitchMap$model$QuoteField[163] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            QuoteField field = QuoteField.None;
            $SwitchMap$model$QuoteField[489] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            QuoteField field = QuoteField.None;
            $SwitchMap$model$QuoteField[502] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            QuoteField field = QuoteField.None;
            $SwitchMap$model$QuoteField[525] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            QuoteField field = QuoteField.None;
            $SwitchMap$model$QuoteField[526] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            QuoteField field = QuoteField.None;
            // Ordinals such as 190 and 515 also appear as raw case labels in TradeExecutionRow,
            // which switches on the ordinal itself rather than on these case numbers.
            $SwitchMap$model$QuoteField[190] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            QuoteField field = QuoteField.None;
            $SwitchMap$model$QuoteField[532] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            QuoteField field = QuoteField.None;
            $SwitchMap$model$QuoteField[424] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            QuoteField field = QuoteField.None;
            $SwitchMap$model$QuoteField[237] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            QuoteField field = QuoteField.None;
            $SwitchMap$model$QuoteField[498] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            QuoteField field = QuoteField.None;
            $SwitchMap$model$QuoteField[499] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            QuoteField field = QuoteField.None;
            $SwitchMap$model$QuoteField[519] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            QuoteField field = QuoteField.None;
            $SwitchMap$model$QuoteField[500] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            QuoteField field = QuoteField.None;
            $SwitchMap$model$QuoteField[515] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            QuoteField field = QuoteField.None;
            $SwitchMap$model$QuoteField[501] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            QuoteField field = QuoteField.None;
            $SwitchMap$model$QuoteField[528] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            QuoteField field = QuoteField.None;
            // Slots are not written in ordinal order, and case numbers follow block order, so 836
            // gets 22 while the smaller 494 below gets 23.
            $SwitchMap$model$QuoteField[836] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            QuoteField field = QuoteField.None;
            $SwitchMap$model$QuoteField[494] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            QuoteField field = QuoteField.None;
            $SwitchMap$model$QuoteField[495] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            QuoteField field = QuoteField.None;
            $SwitchMap$model$QuoteField[509] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            QuoteField field = QuoteField.None;
            $SwitchMap$model$QuoteField[191] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            QuoteField field = QuoteField.None;
            // Slot 511 takes the last number, 27. No two blocks write the same slot, so each case
            // number comes from exactly one ordinal.
            $SwitchMap$model$QuoteField[511] = 27;
        } catch (NoSuchFieldError e) {}
    }
}
