package app.widget;

/** The panel of actions that a dialog shows; DialogHelper keeps the one shown. */
public final class ActionPanel {
}
