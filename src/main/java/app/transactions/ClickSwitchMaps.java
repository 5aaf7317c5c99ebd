/*
 * Three static lookup tables, filled once when the class loads, that map an enumeration constant's
 * ordinal to a small case number; every slot not listed stays 0.
 */
package app.transactions;

import app.core.EventType;

import r.Codes;

import types.QuoteField;

public abstract class ClickSwitchMaps {
    /**
     * Sized like SwitchMaps.indexMap, but maps ordinals 4, 2 and 3 to 1, 2 and 3.
     */
    public static final int[] pickerIndexMap    = new int[Codes.valuesOf(9).length];
    public static final int[] eventTypeMap      = new int[EventType.values().length];
    /**
     * Seven QuoteField ordinals map to 1 to 7; the highest, 763, needs QuoteField to have at least
     * 764 constants or class loading fails.
     */
    public static final int[] fieldMap          = new int[QuoteField.values().length];
    static {
        try { pickerIndexMap[4] = 1; }
        catch (NoSuchFieldError nothing) { }

        try { pickerIndexMap[2] = 2; }
        catch (NoSuchFieldError nothing) {}

        try { pickerIndexMap[3] = 3; }
        catch (NoSuchFieldError nothing) { }

        try { eventTypeMap[45] = 1; }
        catch (NoSuchFieldError nothing) { }

        try { eventTypeMap[44] = 2; }
        catch (NoSuchFieldError nothing) { }

        try { fieldMap[9] = 1; }
        catch (NoSuchFieldError nothing) { }

        try { fieldMap[173] = 2; }
        catch (NoSuchFieldError nothing) { }

        try { fieldMap[172] = 3; }
        catch (NoSuchFieldError nothing) { }

        try { fieldMap[199] = 4; }
        catch (NoSuchFieldError nothing) { }

        try { fieldMap[751] = 5; }
        catch (NoSuchFieldError nothing) { }

        try { fieldMap[760] = 6; }
        catch (NoSuchFieldError nothing) { }

        try { fieldMap[763] = 7; }
        catch (NoSuchFieldError nothing) { }
    }
}
