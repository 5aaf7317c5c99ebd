/*
 * Holds two static lookup tables that turn an enum constant's ordinal into a small case number for
 * switch statements: one for Paint.Align and one for QuoteField. Both arrays are filled once in
 * the static initializer. Any slot not assigned stays 0, which is outside the assigned case
 * numbers 1 to 11. Each assignment sits in its own try block that swallows NoSuchFieldError, so a
 * missing constant leaves only that slot at 0 while the rest still load.
 */
package app.chart.ui;

import android.graphics.Paint;

import types.QuoteField;

// Switch lookup tables; the QuoteField indices are enum ordinals.
public abstract class ChartEnumSwitchMaps
{
    /**
     * Sized from Paint.Align.values(), so there is one slot per alignment; LEFT is never assigned
     * and keeps 0, while RIGHT maps to 1 and CENTER to 2.
     */
    public static final int[] $SwitchMap$android$graphics$Paint$Align = new int[Paint.Align.values().length];
    public static final int[] $SwitchMap$quote$QuoteField;

    static
    {
        try
        {
            $SwitchMap$android$graphics$Paint$Align[Paint.Align.RIGHT.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$android$graphics$Paint$Align[Paint.Align.CENTER.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
        // Sized by the number of QuoteField constants, so every fixed index below, from 132 up to
        // 367, must be less than that count or the uncaught ArrayIndexOutOfBoundsException stops
        // class loading.
        $SwitchMap$quote$QuoteField = new int[QuoteField.values().length];
        try
        {
            QuoteField field = QuoteField.None;
            // Case numbers run 1 to 11 in the order listed, not in index order; for example index
            // 367 maps to 8 and index 366 maps to 9.
            $SwitchMap$quote$QuoteField[199] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            QuoteField field = QuoteField.None;
            $SwitchMap$quote$QuoteField[240] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            QuoteField field = QuoteField.None;
            $SwitchMap$quote$QuoteField[241] = 3;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            QuoteField field = QuoteField.None;
            $SwitchMap$quote$QuoteField[245] = 4;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            QuoteField field = QuoteField.None;
            $SwitchMap$quote$QuoteField[227] = 5;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            QuoteField field = QuoteField.None;
            $SwitchMap$quote$QuoteField[255] = 6;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            QuoteField field = QuoteField.None;
            $SwitchMap$quote$QuoteField[249] = 7;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            QuoteField field = QuoteField.None;
            $SwitchMap$quote$QuoteField[367] = 8;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            QuoteField field = QuoteField.None;
            $SwitchMap$quote$QuoteField[366] = 9;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            QuoteField field = QuoteField.None;
            $SwitchMap$quote$QuoteField[206] = 10;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            QuoteField field = QuoteField.None;
            $SwitchMap$quote$QuoteField[132] = 11;
        }
        catch (NoSuchFieldError e)
        {
        }
    }
}
