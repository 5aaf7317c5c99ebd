/*
 * Holds the same two kinds of switch lookup tables, mapping Paint.Align and QuoteField ordinals to
 * case numbers, filled once in a static initializer. Each entry is set inside its own try block
 * that ignores NoSuchFieldError, so one missing constant does not stop the rest. Unset slots stay
 * 0.
 */
package app.chart.ui;

import android.graphics.Paint;

import types.QuoteField;

// Switch lookup tables; the QuoteField indices are enum ordinals.
public abstract class EnumSwitchMaps
{
    /**
     * RIGHT maps to 1 and CENTER to 2, while LEFT keeps 0.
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
        // Six QuoteField indices get case numbers 1 to 6 in listed order, for example index 398
        // maps to 4, so the enum must have more than 398 constants for the initializer to finish.
        $SwitchMap$quote$QuoteField = new int[QuoteField.values().length];
        try
        {
            QuoteField field = QuoteField.None;
            $SwitchMap$quote$QuoteField[206] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            QuoteField field = QuoteField.None;
            $SwitchMap$quote$QuoteField[221] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            QuoteField field = QuoteField.None;
            $SwitchMap$quote$QuoteField[228] = 3;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            QuoteField field = QuoteField.None;
            $SwitchMap$quote$QuoteField[398] = 4;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            QuoteField field = QuoteField.None;
            $SwitchMap$quote$QuoteField[133] = 5;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            QuoteField field = QuoteField.None;
            $SwitchMap$quote$QuoteField[135] = 6;
        }
        catch (NoSuchFieldError e)
        {
        }
    }
}
