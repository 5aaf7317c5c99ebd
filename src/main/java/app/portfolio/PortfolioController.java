package app.portfolio;

import android.content.Context;
import android.view.View;

import lang.Language;
import types.Theme;

/**
 * The order prompt of the portfolio: the order's text, whether the prompt shows and whether the
 * order may be changed, and the actions of its buttons (amend, cancel, details, back).
 */
public final class PortfolioController {
    public final Context context;
    public String message = "";
    public boolean confirmEnabled, alertEnabled;
    public View.OnClickListener firstAction, secondAction, thirdAction, cancelAction;
    /** The prompt's text as last shown. */
    public String shownText = "";

    public PortfolioController(Context context) {
        this.context = context;
    }

    public void refreshContent() {
        shownText = message;
    }

    // The prompt takes the language, font and theme in force when it is shown.
    public void applyLanguage(Language language) {
    }

    public void applyFontScale(float scale) {
    }

    public void applyTheme(Theme theme) {
    }
}
