package requests;

/** A requested item of a side (SettingsProvider.buySideItems/sellSideItems): its contract multiplier. */
public class RequestedItem {
    public Double multiplier = Double.NaN;
}
