/*
 * Holds a translation panel's state and rebuilds its text: refresh() fetches English and Chinese
 * names from the translator, marks in red the part of each that matches the search text, and
 * passes the formatted code, market label and both strings to a UiAction run on the activity's UI
 * thread. Its views holder is the one ColorApplier mode 0 recolours.
 */
package app.ui3;

import android.app.Activity;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import app.action.UiAction;
import app.convert.ConversionTables;
import text.NumberParser;
import app.delegate.PanelDelegate;
import app.format.UiUtils;
import app.format.ValueFormatter;
import lang.Language;
import app.match.MatchRange;
import app.service.ServiceLocator;
import types.OrderLocation;
import util.StringUtils;

public final class TranslationPanel {
    public PanelDelegate delegate;
    public final android.support.v4.media.c_2 views = new android.support.v4.media.c_2(0);
    public Activity activity = null;
    public Language language = Language.English;
    public ServiceLocator translator = null;
    public int errorIndex = -1;
    public String text = null;

    public final void refresh() {
        Activity currentActivity = this.activity;
        if (currentActivity == null) {
            return;
        }
        ServiceLocator locator = this.translator;
        if (locator == null) {
            // With no translator, a ServiceLocator built from null is used, so refresh still posts
            // an update.
            locator = new ServiceLocator(null);
        }
        Language language = this.language;
        // Any language other than SimplifiedChinese, English included, becomes TraditionalChinese
        // for the second line.
        if (language != Language.SimplifiedChinese) {
            language = Language.TraditionalChinese;
        }
        SpannableString spannableString = new SpannableString(locator.names.getText(Language.English, Language.English));
        SpannableString spannableString2 = new SpannableString(locator.names.getText(language, Language.English));
        if (!StringUtils.isEmpty(this.text)) {
            MatchRange range = locator.findMatch(Language.English, this.text);
            if (range.isFound()) {
                // -65536 is opaque red and 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text
                // inserted at either edge of the match is not coloured.
                spannableString.setSpan(new ForegroundColorSpan(-65536), range.start, range.end, 33);
            }
            // The Chinese search always uses TraditionalChinese, matching the text after
            // conversion through the ConversionTables source and target tables.
            MatchRange range2 = locator.findMatch(Language.TraditionalChinese, NumberParser.convert(ConversionTables.sourceTable, ConversionTables.targetTable, this.text));
            if (range2.isFound()) {
                spannableString2.setSpan(new ForegroundColorSpan(-65536), range2.start, range2.end, 33);
            }
        }
        String str = locator.code;
        OrderLocation location = UiUtils.getOrderLocation(str);
        UiUtils.runOnUiThread(new UiAction(this, UiUtils.formatCode(str, 2), ValueFormatter.getMarketLabel(location, false), spannableString, spannableString2, 1), currentActivity);
    }
}
