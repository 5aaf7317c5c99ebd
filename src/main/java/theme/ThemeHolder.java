package theme;

/** A screen's theme controller (not used by the screens built so far). */
public final class ThemeHolder {
}
