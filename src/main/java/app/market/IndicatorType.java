package app.market;

/** A chart's indicator: the main chart's moving averages or the sub chart's volume or RSI. */
public enum IndicatorType {
    None,
    SMA,
    Volume,
    RSI
}
