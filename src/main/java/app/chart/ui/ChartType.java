package app.chart.ui;

/** How the chart draws its prices. */
public enum ChartType {
    Line,
    Bar,
    Stick
}
