package app.chart.ui;

/** What a broker cell shows: the id only, or the id with the broker's name. */
public enum CellStyle {
    IDOnly,
    IDAndName
}
