package app.delegate;

/** Told of a search result line's taps (the result list). */
public interface PanelDelegate {
}
