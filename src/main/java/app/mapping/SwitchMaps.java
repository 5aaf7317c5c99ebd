/*
 * Holds three static int tables, each sized to the number of constants in one enumeration and
 * filled once when the class loads: the slot at a constant's ordinal holds a small case number,
 * and every slot not set stays 0, so looking up an unlisted constant yields 0.
 */
package app.mapping;

import r.Codes;

import types.QuoteField;

public abstract class SwitchMaps {
    /**
     * Fifteen QuoteField ordinals map to the case numbers 1 to 15; the highest index, 339, needs
     * QuoteField to have more than 339 constants, or class initialisation fails with an index
     * error that these catches do not handle.
     */
    public static final int[] fieldMap  = new int[QuoteField.values().length];
    /**
     * Sized by the length of Codes.valuesOf(9); only ordinal 3 is set, to 1.
     */
    public static final int[] indexMap  = new int[Codes.valuesOf(9).length];
    public static final int[] kindMap   = new int[Codes.valuesOf(53).length];
    static {
        try { fieldMap[188] = 1; }
        catch (NoSuchFieldError nothing) { }

        try { fieldMap[192] = 2; }
        catch (NoSuchFieldError nothing) { }

        try { fieldMap[338] = 3; }
        catch (NoSuchFieldError nothing) { }

        try { fieldMap[339] = 4; }
        catch (NoSuchFieldError nothing) { }

        try { fieldMap[254] = 5; }
        catch (NoSuchFieldError nothing) { }

        try { fieldMap[297] = 6; }
        catch (NoSuchFieldError nothing) { }

        try { fieldMap[298] = 7; }
        catch (NoSuchFieldError nothing) { }

        try { fieldMap[243] = 8; }
        catch (NoSuchFieldError nothing) { }

        try { fieldMap[247] = 9; }
        catch (NoSuchFieldError nothing) { }

        try { fieldMap[299] = 10; }
        catch (NoSuchFieldError nothing) { }

        try { fieldMap[312] = 11; }
        catch (NoSuchFieldError nothing) { }

        try { fieldMap[301] = 12; }
        catch (NoSuchFieldError nothing) { }

        try { fieldMap[302] = 13; }
        catch (NoSuchFieldError nothing) { }

        try { fieldMap[300] = 14; }
        catch (NoSuchFieldError nothing) { }

        try { fieldMap[125] = 15; }
        catch (NoSuchFieldError nothing) { }

        try { indexMap[3] = 1; }
        catch (NoSuchFieldError nothing) { }

        // kindMap gets three entries: ordinal 22 maps to 1, 21 to 2 and 11 to 3.
        try { kindMap[22] = 1; }
        catch (NoSuchFieldError nothing) { }

        try { kindMap[21] = 2; }
        catch (NoSuchFieldError nothing) { }

        try { kindMap[11] = 3; }
        catch (NoSuchFieldError nothing) { }
    }
}
