/*
 * Builds three static int tables when the class loads. Each table is sized by the length of an
 * enum value array and maps positions to small case numbers, with 0 wherever nothing is written.
 * modeMap and sizeMap take their lengths from Codes.values(3) and Codes.values(13); fieldTypeMap
 * takes its length from QuoteField.values(). The fields are assigned only in the static block, so
 * they are filled once class initialization ends.
 */
package app.ui.tasks2;

import r.Codes;

import types.QuoteField;

/** Lookup tables that map enum ordinals to switch case indices. */
public abstract class EnumSwitchMap {
    /**
     * Positions 1, 2 and 0 read cases 1, 2 and 3, so each of the first three positions gets a
     * non-zero case; the array needs at least 3 entries.
     */
    public static final int[] modeMap;
    /**
     * Positions 1 to 5 read their own number, then 8 reads 6, 6 reads 7, 7 reads 8, 11 reads 9, 10
     * reads 10, 12 reads 11 and 9 reads 12. Position 0 reads 0. The array needs at least 13
     * entries.
     */
    public static final int[] sizeMap;
    /**
     * Its lowest written position is 195 and its highest is 395.
     */
    public static final int[] fieldTypeMap;

    static {
        int[] modes = new int[Codes.values(3).length];
        modeMap = modes;
        // Only NoSuchFieldError is caught around each write. An index past an array's end throws
        // ArrayIndexOutOfBoundsException, which escapes the static block and fails class
        // initialization, so each table must be longer than its highest index.
        try {
            // modes and modeMap are the same array: this write goes through the local and the
            // later ones through the field.
            modes[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            modeMap[2] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            modeMap[0] = 3;
        } catch (NoSuchFieldError e) {
        }
        int[] sizes = new int[Codes.values(13).length];
        sizeMap = sizes;
        try {
            sizes[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            sizeMap[2] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            sizeMap[3] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            sizeMap[4] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            sizeMap[5] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            // The order breaks here: position 8 takes case 6, and positions 6 and 7 take 7 and 8
            // afterwards.
            sizeMap[8] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            sizeMap[6] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            sizeMap[7] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            sizeMap[11] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            sizeMap[10] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            sizeMap[12] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            sizeMap[9] = 12;
        } catch (NoSuchFieldError e) {
        }
        // The table is sized by QuoteField.values(), so it needs at least 396 constants to hold the
        // highest index written here. Only the 50 listed positions get a case, from 1 at position
        // 227 to 50 at position 327; each of cases 1 to 50 appears once, and all other positions
        // read 0.
        int[] fieldTypes = new int[QuoteField.values().length];
        fieldTypeMap = fieldTypes;
        try {
            fieldTypes[227] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[240] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[241] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[245] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[235] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[236] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[228] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[237] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[287] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[286] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[395] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[394] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[266] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[267] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[380] = 15;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[272] = 16;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[274] = 17;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[280] = 18;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[256] = 19;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[249] = 20;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[366] = 21;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[221] = 22;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[257] = 23;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[255] = 24;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[367] = 25;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[284] = 26;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[285] = 27;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[209] = 28;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[373] = 29;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[283] = 30;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[282] = 31;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[273] = 32;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[275] = 33;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[231] = 34;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[201] = 35;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[326] = 36;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[323] = 37;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[324] = 38;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[330] = 39;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[331] = 40;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[341] = 41;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[195] = 42;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[342] = 43;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[344] = 44;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[318] = 45;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[320] = 46;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[270] = 47;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[333] = 48;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[202] = 49;
        } catch (NoSuchFieldError e) {
        }
        try {
            fieldTypeMap[327] = 50;
        } catch (NoSuchFieldError e) {
        }
    }
}
