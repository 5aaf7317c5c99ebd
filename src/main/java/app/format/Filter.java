package app.format;

/** Says which items a list shows. */
public interface Filter {
    boolean accept(Object item);
}
