package app.ui.tasks;

import android.view.View;

/** A themed panel: its container view and the refresh of its views. */
public abstract class ThemeType {
    public final Views views = new Views();

    public static final class Views {
        public View container;
    }

    public abstract void refreshViews();
}
