package app.format;

/** Which items of a list to keep (UiUtils.filter). */
public interface Filter {
    boolean accept(Object item);
}
