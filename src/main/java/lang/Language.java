package lang;

/**
 * Display languages. ValueFormatter.getLanguageLabel switches on the ordinal, so the declaration
 * order is fixed: each constant sits at the ordinal in its trailing comment. SlotN constants hold
 * ordinals that no file names; the comment gives the label the code shows there.
 */
public enum Language {
    English, // 0: LANG_ENGLISH
    TraditionalChinese, // 1: LANG_T_CHINESE
    SimplifiedChinese, // 2: LANG_S_CHINESE
    Slot3, // 3: LANG_THAI
    Vietnam, // 4: LANG_VIETNAMESE
    Slot5, // 5: LANG_BAHASA
    Japanese, // 6: LANG_JAPANESE
    Korean, // 7: LANG_KOREAN
    Slot8, // 8: LANG_FRENCH
    Slot9, // 9: LANG_SPANISH
    None // 10: no label
}
