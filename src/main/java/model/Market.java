package model;

/**
 * The app's home market. RequestBuilder.countryCodeOf switches on the ordinal, so the declaration
 * order is fixed: each constant sits at the ordinal in its trailing comment (country code). SlotN
 * constants hold ordinals that no file names.
 */
public enum Market {
    HK, // 0: "HK"
    VN, // 1: "VN"
    Slot2, // 2: "ID"
    Slot3 // 3: "TH"
}
