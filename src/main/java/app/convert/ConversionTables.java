package app.convert;

/** Simplified Chinese characters (sourceTable) and their Traditional forms at the same index (targetTable). */
public final class ConversionTables {
    public static final String sourceTable = "汇丰腾讯证券交易所控股银行国际电讯业时发展";
    public static final String targetTable = "匯豐騰訊證券交易所控股銀行國際電訊業時發展";
}
