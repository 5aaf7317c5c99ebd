package types;

/**
 * Where an order or instrument trades. ValueFormatter.getMarketLabel and the RequestBuilder
 * region, destination and country switches use the ordinal, so the declaration order is fixed:
 * each constant sits at the ordinal in its trailing comment.
 */
public enum OrderLocation {
    None, // 0: no label, no region
    Local, // 1: BTN_MKT_HK, region HK (SEHK)
    SSE, // 2: BTN_MKT_SH, region CN (MAMK)
    SZSE, // 3: BTN_MKT_SZ, region CN (SZMK)
    US, // 4: BTN_MKT_US, region US
    Nasdaq, // 5: BTN_MKT_US, region US
    AMEX, // 6: BTN_MKT_US, region US
    OTC, // 7: BTN_MKT_US, region US only for holdings and cancels
    NYSE, // 8: BTN_MKT_US, region US
    JP, // 9: BTN_MKT_JP, region JP
    FUTU, // 10: BTN_MKT_GM_FUTU, region HK, destination FUTU
    PM, // 11: BTN_MKT_GM_PM, region HK, destination PHILLIP
    PT, // 12: BTN_MKT_GM_PT, region HK, destination OME
    AFE, // 13: BTN_MKT_GM_AFE, region HK, destination OME
    OME // 14: local market label, region HK, destination OME
}
