package app.row;

/** A header row of a list: its views, coloured by ColorApplier (mode 1). */
public class HeaderRow {
    public HeaderRowViews views;
}
